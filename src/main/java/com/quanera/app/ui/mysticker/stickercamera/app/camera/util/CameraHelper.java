/*
 * Answers the sticker camera's questions by asking android.hardware.Camera directly: the camera
 * count, opening one by index, and whether a front- or back-facing one exists.
 */
package com.quanera.app.ui.mysticker.stickercamera.app.camera.util;

import android.app.Activity;
import android.hardware.Camera;

public class CameraHelper {

    /** android.hardware.Camera answers every query statically, so the activity is not kept. */
    public CameraHelper(Activity activity) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        // One CameraInfo is refilled for each index; the first match returns true, and no cameras
        // gives false.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
