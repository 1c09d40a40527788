package com.quanera.app.ui.activity.commonActivity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.quanera.app.R;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.ui.BitmapMgnt;
import com.quanera.app.util.ImageReadHelper;
import com.quanera.app.util.ToastUtil;

import java.io.FileNotFoundException;

/**
 * Shows one picture on the whole screen; a tap or back closes it. The extra is either "cache", the
 * camera photo held by BitmapMgnt, or the picture's uri. The uri is read anew each time rather than
 * through the image loader's cache, because the avatar keeps one file name across crops.
 */
public class PhotoViewActivity extends AppCompatActivity {

    public static final String EXTRA_PHOTO_URI = "photo_uri";
    /** The account screen's name for the same extra. */
    public static final String EXTRA_URL = EXTRA_PHOTO_URI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ImageView photo = (ImageView) findViewById(R.id.photo_iv);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String uri = getIntent().getStringExtra(EXTRA_PHOTO_URI);
        Bitmap bitmap = null;
        try {
            if ("cache".equals(uri)) {
                bitmap = BitmapMgnt.getInstance().getBitmap();
            } else if (uri != null) {
                bitmap = ImageReadHelper.decodeUri(this, Uri.parse(uri));
            }
        } catch (FileNotFoundException e) {
            // shown below as an unreadable picture
        }
        if (bitmap == null) {
            ToastUtil.showShortToast(getApplicationContext(), "读取图片失败!");
            finish();
            return;
        }
        photo.setImageBitmap(bitmap);
    }
}
