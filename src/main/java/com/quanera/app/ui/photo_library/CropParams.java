package com.quanera.app.ui.photo_library;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CropParams {

    /** The camera's output and the cropped picture, a file on external storage. */
    public Uri outputUri;

    /** Size of the cropped picture in pixels. */
    public int outputX = 300;
    public int outputY = 300;

    public CropParams(String fileName) {
        outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
    }
}
