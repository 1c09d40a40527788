/*
 * Uploads images as multipart form posts through a Retrofit client. One path sends a bitmap as the
 * user's avatar; the other sends a published photo with a device id and a description. Both build
 * the same common text parts from the GLRequestApi singleton, add a method name and an image part,
 * and enqueue the call. Outcomes are reported asynchronously as GLEvents posted on the default
 * EventBus. A body code of 12 instead sends a local token_invalid broadcast, and other codes or an
 * empty body post nothing.
 */
package com.quanera.app.business.manage.filemanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIUploadImg;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.ui.BitmapMgnt;
import com.quanera.app.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class ImageUploadMgnt {

    private static String TAG = ImageUploadMgnt.class.getSimpleName();

    /**
     * Built once when the class loads and shared by both uploads. The Gson converter turns
     * response bodies into APIUploadImg, and the endpoint paths below resolve against this base
     * URL.
     */
    private static final Retrofit retrofit =
            new Retrofit.Builder()
                    .baseUrl("https://api.service.example:3000/appapi/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

    /**
     * The generated service implementation, created once from the interface below.
     */
    private static final FileUploadService uploadService = retrofit.create(FileUploadService.class);

    public interface FileUploadService {

        @Multipart
        @POST("useruploadpersonalavataricon")
        Call<APIUploadImg> uploadPersonalAvatarIcon(@Part("app_id") RequestBody appId, @Part("app_version") RequestBody appVersion, @Part("interface_version") RequestBody interfaceVersion,
                                                 @Part("app_system_type") RequestBody appSystemType, @Part("sign") RequestBody sign, @Part("token") RequestBody token,
                                                 @Part("method") RequestBody method, @Part MultipartBody.Part img);

        /**
         * Takes the same fields as the avatar call plus user_device_id and user_describe, posted
         * to a different path.
         */
        @Multipart
        @POST("discoverypublishuploadpicture")
        Call<APIUploadImg> uploadDiscoveryPicture(@Part("app_id") RequestBody appId, @Part("app_version") RequestBody appVersion, @Part("interface_version") RequestBody interfaceVersion,
                                                  @Part("user_device_id") RequestBody userDeviceId, @Part("app_system_type") RequestBody appSystemType, @Part("sign") RequestBody sign,
                                                  @Part("token") RequestBody token, @Part("method") RequestBody method, @Part("user_describe") RequestBody userdescribe, @Part MultipartBody.Part img);
    }

    /**
     * Results arrive later on a Retrofit callback: event 20503 with the returned picture URL, or
     * event 20504 with the failure message.
     */
    public static void uploadPersonalAvatar(final Context context, Bitmap bitmap) {
        // Each text field is wrapped as a multipart/form-data RequestBody, with values read from
        // GLRequestApi at call time.
        RequestBody appid = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getAppId());
        RequestBody appversion = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getAppVersion());
        RequestBody interfaceversion = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getInterfaceVersion());
        RequestBody apptype = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getAppSystemType());
        RequestBody sign = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getSign());
        RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getUserToken());

        RequestBody method = RequestBody.create(MediaType.parse("multipart/form-data"), "bbair.user.upload_personal_avatar_icon");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 compresses the whole bitmap into memory. The resulting byte array is the
        // upload body, so no file is written for avatars.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bs = baos.toByteArray();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bs);
        // Sent under form field personal_avatar_icon, with the current timestamp plus "_.jpg" as
        // the file name.
        MultipartBody.Part parts = MultipartBody.Part.createFormData("personal_avatar_icon", DateUtil.getCurrentTimeStamp() + "_.jpg", requestBody);

        retrofit2.Call<APIUploadImg> responseBodyCall = uploadService.uploadPersonalAvatarIcon(appid, appversion, interfaceversion, apptype, sign, token, method, parts);

        responseBodyCall.enqueue(new Callback<APIUploadImg>() {

            @Override
            public void onFailure(Call<APIUploadImg> call, Throwable t) {
                // Network or conversion failures post 20504 with the throwable's message, which
                // may be null.
                EventBus.getDefault().post(GLEventFactory.create(20504, t.getMessage()));
            }

            @Override
            public void onResponse(Call<APIUploadImg> call, Response<APIUploadImg> response) {
                // body() is null for non-2xx statuses, so those responses post no event.
                APIUploadImg data = response.body();

                if (data != null) {
                    if (data.code == 0) {
                        // Success forwards the url from the nested data.picture object as a string
                        // event.
                        EventBus.getDefault().post(GLEventFactory.create(20503, data.data.picture.url));
                    } else if (data.code == 12) {
                        // Code 12 sends the app-local token_invalid broadcast through the captured
                        // context, and no upload event is posted.
                        Intent intent = new Intent("com.quanera.app.token_invalid");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /**
     * With isThumb set, the file at picturePath is sent unchanged. Otherwise the bitmap held by
     * BitmapMgnt is saved to storage and the gallery, then sent from memory. Success posts 20501
     * with arg1 0; failure posts 20502 with the message.
     */
    public static void uploadPicture(final Context context, String picturePath, String user_device_id, String describe, boolean isThumb) {

        RequestBody appid = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getAppId());
        RequestBody appversion = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getAppVersion());
        RequestBody interfaceversion = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getInterfaceVersion());
        RequestBody user_device = RequestBody.create(MediaType.parse("multipart/form-data"), user_device_id);
        RequestBody apptype = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getAppSystemType());
        RequestBody sign = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getSign());
        RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), GLRequestApi.getInstance().getUserToken());
        RequestBody method = RequestBody.create(MediaType.parse("multipart/form-data"), "bbair.discovery.publish.upload_picture");
        RequestBody userDescribe = RequestBody.create(MediaType.parse("multipart/form-data"), describe);

        MultipartBody.Part parts;
        if (isThumb) {
            File file = new File(picturePath);
            // The file is the request body, and its own name becomes the part's file name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts = MultipartBody.Part.createFormData("user_publish_photo", file.getName(), requestBody);
        } else {
            Bitmap bm = BitmapMgnt.getInstance().getBitmap();

            try {

                // The copy is saved in a directory named after the package under /sdcard. Its file
                // name is the current thread's CPU time in milliseconds.
                File f = new File("/sdcard/" + context.getPackageName(),
                        String.valueOf(SystemClock.currentThreadTimeMillis())
                                + ".jpg");
                // mkdirs creates the directory if needed. createNewFile leaves an existing file in
                // place, and the stream below overwrites it.
                f.getParentFile().mkdirs();
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                // Quality 70 is used for both the saved copy and the upload bytes.
                bm.compress(Bitmap.CompressFormat.JPEG, 70, fo);
                fo.flush();
                fo.close();
                // 把相片保存到系统相册
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), f.getName(), null);
                // Asks the media scanner to index the saved file's path.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(f)));
            } catch (FileNotFoundException e) {
                // Save errors are only printed; the upload below still proceeds.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The bitmap is compressed again into memory rather than read back from the saved
            // file, so the upload does not depend on the save succeeding.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] bs = baos.toByteArray();

            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bs);
            // The file name is the current timestamp plus "_.jpg", under form field
            // user_publish_photo.
            parts = MultipartBody.Part.createFormData("user_publish_photo", DateUtil.getCurrentTimeStamp() + "_.jpg", requestBody);
        }

        // The nine text parts and the photo are passed in the order the interface declares them.
        retrofit2.Call<APIUploadImg> responseBodyCall = uploadService.uploadDiscoveryPicture(appid, appversion, interfaceversion,
                user_device, apptype, sign, token, method, userDescribe, parts);

        responseBodyCall.enqueue(new Callback<APIUploadImg>() {
            @Override
            public void onFailure(Call<APIUploadImg> call, Throwable t) {
                // Failures post 20502 with the throwable's message, which may be null.
                EventBus.getDefault().post(GLEventFactory.create(20502, t.getMessage()));
            }

            @Override
            public void onResponse(Call<APIUploadImg> call, Response<APIUploadImg> response) {
                APIUploadImg data = response.body();

                if (data != null) {
                    if (data.code == 0) {
                        // Success posts an int event with arg1 0; unlike the avatar upload, no
                        // response data is forwarded.
                        EventBus.getDefault().post(GLEventFactory.create(20501, 0));
                    } else if (data.code == 12) {
                        // Code 12 sends the same token_invalid broadcast as the avatar path and
                        // posts no upload event.
                        Intent intent = new Intent("com.quanera.app.token_invalid");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            }
        });
    }
}
