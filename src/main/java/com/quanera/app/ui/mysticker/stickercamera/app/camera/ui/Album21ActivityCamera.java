package com.quanera.app.ui.mysticker.stickercamera.app.camera.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.ui.mysticker.util.IOUtil;
import com.quanera.app.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera's gallery button: lets the user pick a picture, hands its file path to the publish
 * screen (event 20304) and closes the camera (event 20305). Back from the gallery returns to the
 * camera.
 */
public class Album21ActivityCamera extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The publish screen shows and uploads a file path, so the picture is copied into the
            // cache under a new name (the image loader caches by path).
            File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            if (copy(data.getData(), file)) {
                EventBus.getDefault().post(GLEventFactory.create(20304, file.getAbsolutePath()));
                EventBus.getDefault().post(GLEventFactory.create(20305, 0));
            } else {
                ToastUtil.showShortToast(getApplicationContext(), "读取图片失败!");
            }
        }
        finish();
    }

    private boolean copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }
}
