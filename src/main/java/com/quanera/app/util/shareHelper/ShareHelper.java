/*
 * Picks one share entry out of an API share response by type, and sends it to WeChat as a web
 * page, either to a chat session or to the timeline. getShareData returns the first entry whose
 * type matches, or null. shareInfo shows a failure toast for a null entry, an empty url, or any
 * type other than the two WeChat codes.
 */
package com.quanera.app.util.shareHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanera.app.business.dataapi.APIShare;
import com.quanera.app.business.datamaster.ShareInfo;
import com.quanera.app.globe.ShareTypeEnum;

public class ShareHelper {


    public static ShareInfo getShareData(APIShare apiShare,String type){
        if(apiShare != null && apiShare.shareList != null){
            // Entries are checked in list order, so if two share a type the earlier one wins.
            for (ShareInfo shareInfo:apiShare.shareList) {
                if(shareInfo.type.equals(type)){
                    return shareInfo;
                }
            }
        }
        return null;
    }

    /**
     * 分享信息，目前暂时只支持微信分享，
     */
    public static void shareInfo(Activity activity,ShareInfo shareInfo){
        if(shareInfo == null || TextUtils.isEmpty(shareInfo.url)){
            Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
            return;
        }
        if(ShareTypeEnum.WX_Friend.getCodeStr().equals(shareInfo.type)){
            // The API is registered before each send because sendWebPageWx reads the static api
            // field that registWxApi sets.
            WXShareHelper.registWxApi(activity);
            WXShareHelper.sendWebPageWx(activity,shareInfo.url,shareInfo.title,
                    TextUtils.isEmpty(shareInfo.content)?"欢迎":shareInfo.content,shareInfo.icon,WXShareHelper.SHARE_SCENESESSION);
        }else if(ShareTypeEnum.WX_Circle.getCodeStr().equals(shareInfo.type)){
            WXShareHelper.registWxApi(activity);
            WXShareHelper.sendWebPageWx(activity,shareInfo.url,shareInfo.title,
                    TextUtils.isEmpty(shareInfo.content)?"欢迎":shareInfo.content,shareInfo.icon,WXShareHelper.SHARE_SCENETIMELINE);
        }else{
            Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
        }
    }
}
