/*
 * Sends a web-page link to WeChat through the Tencent SDK, with an optional thumbnail fetched over
 * the network. registWxApi must run first: it creates the API object, registers the app id, and
 * stores the object in the static api field that sendWebPageWx reads. sendWebPageWx checks that
 * WeChat is installed and, for the timeline scene, that the installed version supports the API. It
 * then builds and sends the request on a background thread. With no picture url, the thumbnail
 * falls back to the launcher icon.
 */
package com.quanera.app.util.shareHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanera.app.R;
import com.quanera.app.util.BitmapUtil;
import com.quanera.app.util.DLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

public class WXShareHelper {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Shared by all callers; it is null until the first registWxApi call and is replaced on each
     * later one.
     */
    public static IWXAPI api;
    /**
     * Scene values passed to sendWebPageWx and copied into the request's scene field.
     */
    public static final int SHARE_SCENESESSION = 0;
    public static final int SHARE_SCENETIMELINE = 1;

    public static IWXAPI registWxApi(Context applicationContext) {
        api = WXAPIFactory.createWXAPI(applicationContext, APP_ID, false);//在要使用的地方调用这行代码即可
        api.registerApp(APP_ID);
        return api;
    }

    /**
     * 发送url 文本分享
     */
    public static void sendWebPageWx(final Context context,final String url, final String title, final String content, final String pictureUrl, final int WX_SCENE_SHARE) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "当前没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the timeline scene needs the support check; a chat share goes ahead on any
        // installed version.
        if (WX_SCENE_SHARE == SHARE_SCENETIMELINE && !api.isWXAppSupportAPI()) {
            Toast.makeText(context, "当前微信版本过低不支持分享朋友圈", Toast.LENGTH_SHORT).show();
            return;
        }

        // The thumbnail is downloaded over the network, which Android forbids on the main thread,
        // so the whole request is built on a new thread. A failure is shown back on the calling
        // (main) thread, since a toast needs a looper.
        final Handler handler = new Handler();
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        };
        new Thread(){
            @Override
            public void run() {
                try {
                    Bitmap thumb=null;
                    if(!TextUtils.isEmpty(pictureUrl)) {
                        InputStream in = new URL(pictureUrl).openStream();
                        thumb = BitmapFactory.decodeStream(in);
                        in.close();
                        // A url that downloads but doesn't decode as an image fails the share,
                        // rather than falling back to the launcher icon.
                        if (thumb == null) {
                            handler.post(failed);
                            return;
                        }
                        // Scaled to 100 by 100 pixels for the message thumbnail, with filtering to
                        // smooth the result.
                        thumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = content;
                    // thumb is null here only when pictureUrl was empty, since a failed decode has
                    // already returned.
                    if(thumb==null) {
                        Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
                    }else {
                        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction tag is the send time in milliseconds, turned into a string.
                    req.transaction = "" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = WX_SCENE_SHARE;
                    api.sendReq(req);
                    DLog.e("result","");
                }catch (Exception e){
                    DLog.e("WXShareHelper",e.getMessage());
                    e.printStackTrace();
                    handler.post(failed);
                }
            }
        }.start();
    }


}
