package com.quanera.app.ui.mysticker.stickercamera.app.camera.ui;

import android.graphics.Bitmap;

/**
 * Holds the last photo taken by SelfCameraActivity, for the publish screen to show and upload.
 */
public class BitmapMgnt {

    private static final BitmapMgnt instance = new BitmapMgnt();

    // Set on the camera's decoding thread, read on the main thread.
    private volatile Bitmap bitmap;

    private BitmapMgnt() {
    }

    public static BitmapMgnt getInstance() {
        return instance;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Drops the reference only: a view may still be drawing the old bitmap, so it is not recycled. */
    public void clear() {
        bitmap = null;
    }
}
