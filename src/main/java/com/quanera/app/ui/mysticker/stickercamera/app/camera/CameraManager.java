/*
 * Opens the sticker camera screen through one shared instance, created when the class loads.
 */
package com.quanera.app.ui.mysticker.stickercamera.app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanera.app.ui.mysticker.stickercamera.app.camera.ui.SelfCameraActivity;

public class CameraManager {

    private static final CameraManager instance = new CameraManager();

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /** Opens the camera screen; its photo comes back through BitmapMgnt and event 20307. */
    public void openCamera(Context context) {
        Intent intent = new Intent(context, SelfCameraActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
