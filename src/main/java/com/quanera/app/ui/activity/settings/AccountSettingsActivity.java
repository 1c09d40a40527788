/*
 * Shows the signed-in user's name, phone and avatar, and lets the user log out, open the password
 * screen or replace the avatar. onCreate binds views, registers with EventBus, asks the server for
 * fresh user info and builds the avatar-source popup. Picking from the album or camera goes
 * through onActivityResult into CropHelper, with this activity as the CropHandler. onPhotoCropped
 * then shows the image and uploads it. The upload outcome comes back as a GLEvent in
 * onEventMainThread, which ends the loading indicator that onPhotoCropped started.
 */
package com.quanera.app.ui.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetUserInfo;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.business.manage.filemanage.ImageUploadMgnt;
import com.quanera.app.ui.activity.commonActivity.PhotoViewActivity;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.ui.photo_library.CropHandler;
import com.quanera.app.ui.photo_library.CropHelper;
import com.quanera.app.ui.photo_library.CropParams;
import com.quanera.app.util.ImageReadHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class AccountSettingsActivity extends BaseActivity implements CropHandler {
    public static final String TAG = AccountSettingsActivity.class.getSimpleName();

    LinearLayout mRootView;

    TextView mTitle;
    TextView mPhoneTv;
    TextView mNameTv;
    CircleImageView mHeadIv;

    /**
     * Set in onPhotoCropped before the null-bitmap check, so a crop whose decode returns null
     * still sets it. Until a crop happens in this activity's lifetime, OnClickHeadImg does
     * nothing.
     */
    private Uri mHeadUri;
    /**
     * The one CropParams instance is shared: the camera intent writes to its outputUri, and
     * getCropParams hands the same object to the crop code.
     */
    private CropParams mCropParams = new CropParams("bbair_avator.png");
    /**
     * Created by initPopupWindow in onCreate; onClickAvatarRow dereferences it, so it must not run
     * before onCreate.
     */
    private PopupWindow mPopupWindow;

    void onClickLeft() {
        finish();
    }

    void onClickLogout() {
        // The cached user data is cleared before LoginActivity starts. CLEAR_TOP with SINGLE_TOP
        // reuses an existing LoginActivity in the task and removes the activities above it. This
        // activity does not call finish itself.
        BuProcessor.getInstance().clearUserInfo();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("need_clear_activities", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    void onClickPhoneRow() {

    }

    void onClickNameRow() {

    }

    void onClickChangePassWd() {
        Intent intent = new Intent(this, ChangePasswdActivity.class);
        startActivity(intent);
    }

    void onClickAvatarRow(){
        // Anchored on the root view and shown at the bottom of the window with zero offsets.
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    // 查看已选择的头像
    void OnClickHeadImg(){
        if(mHeadUri != null){
            String url = mHeadUri.toString();
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra(PhotoViewActivity.EXTRA_URL, url);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFlag = true;
        // The layout is set and views injected before super.onCreate, so the bound fields are
        // already filled when the base class's onCreate runs.
        setContentView(R.layout.activity_account_settings);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. While registered, onEventMainThread
        // receives the avatar upload events.
        EventBus.getDefault().register(this);

        // Refreshes the values cached in BuProcessor and the name and phone views filled from that
        // cache in initViews.
        requestUserInfo();

        // Must run in onCreate because the head_con click shows mPopupWindow directly.
        initPopupWindow();
    }

    // 选择头像来源的弹出菜单
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pickup_picture, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A PopupWindow needs a background drawable for setOutsideTouchable to dismiss it on a
        // touch outside; the empty BitmapDrawable provides one without drawing anything.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        Button headAlbum = (Button) view.findViewById(R.id.button_headalbum);
        Button headCamera = (Button) view.findViewById(R.id.button_headcamera);
        Button headQuit = (Button) view.findViewById(R.id.button_headquit);

        headAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // The request code comes back in onActivityResult, which passes it unchanged to
                // CropHelper.handleResult.
                startActivityForResult(photoPickerIntent, CropHelper.REQUEST_PICK);
                mPopupWindow.dismiss();
            }
        });

        headCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is told to write its photo to mCropParams.outputUri, the same params
                // that getCropParams returns later.
                Intent intent = CropHelper.buildCaptureIntent(mCropParams.outputUri);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                mPopupWindow.dismiss();
            }
        });

        headQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // A tap on the popup's own background, outside the three buttons, also closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded, whatever its request or result code; CropHelper receives this
        // activity as the CropHandler.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onCropCancel() {
    }

    private void requestUserInfo() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().getUserInfo(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // The cache and the views are updated only when code is 0 and the data parses;
                // other codes are dropped without a message.
                if (response.code == 0) {
                    // parseData fills response.parsedData, which is read back and cast on the next
                    // line.
                    response.parseData(APIGetUserInfo.class);
                    APIGetUserInfo apiData = (APIGetUserInfo) response.parsedData;
                    if (apiData != null) {
                        BuProcessor.getInstance().setForumInfo(apiData.forum_info);
                        BuProcessor.getInstance().setUserName(apiData.user_info.user_name);
                        BuProcessor.getInstance().setLoginPhone(apiData.user_info.user_mobile);
                        mNameTv.setText(apiData.user_info.user_name);
                        mPhoneTv.setText(apiData.user_info.user_mobile);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures only call hideLoading, although this request never shows one. The name
                // and phone views keep the cached values set in initViews.
                hideLoading();
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        Bitmap bitmap;
        try {
            // A FileNotFoundException from decoding is caught below and shown as a toast, and the
            // upload is skipped.
            bitmap = ImageReadHelper.decodeUri(this, uri);

            mHeadUri = uri;
            if(bitmap != null) {
                mHeadIv.setImageBitmap(bitmap);
                // The loading indicator stays up until onEventMainThread receives command 20503 or
                // 20504.
                showLoading();
                ImageUploadMgnt.uploadPersonalAvatar(getApplicationContext(), bitmap);
            }
        } catch (FileNotFoundException e) {
            showToast("读取图片失败!");
        }
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        // On command 20503, event.arg2 is stored as the avatar value and a new event with command
        // 20505 and argument 0 is posted. On 20504, arg2 is shown as the toast text. Any other
        // command is ignored.
        switch (event.command) {
            // 头像上传成功
            case 20503:
                BuProcessor.getInstance().setAvatar(event.arg2);
                EventBus.getDefault().post(GLEventFactory.create(20505, 0));
                hideLoading();
                showToast("上传成功");
                break;
            // 头像上传失败
            case 20504:
                hideLoading();
                showToast(event.arg2);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        // Name and phone are filled from BuProcessor's cache here and may be blank until
        // requestUserInfo is answered.
        mTitle.setText("账户与安全");
        mPhoneTv.setText(BuProcessor.getInstance().getLoginPhone());
        mNameTv.setText(BuProcessor.getInstance().getUserName());

        // All values come from BuProcessor's cache; requestUserInfo puts the fetched name and phone
        // in place when it is answered.
        ImageLoader.getInstance().displayImage(BuProcessor.getInstance().getAvatar(), mHeadIv);
    }
}
