package com.quanera.app.ui.photo_library;

import android.net.Uri;

/**
 * The Activity that asks for a picture and gets it back, cropped, through CropHelper.handleResult.
 */
public interface CropHandler {

    CropParams getCropParams();

    void onCropCancel();

    /** uri is getCropParams().outputUri, now holding the cropped picture. */
    void onPhotoCropped(Uri uri);
}
