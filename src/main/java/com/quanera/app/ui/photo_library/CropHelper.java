package com.quanera.app.ui.photo_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.quanera.app.ui.mysticker.util.IOUtil;
import com.quanera.app.util.ImageReadHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the result of a gallery pick (request 127) or a camera capture (request 128) into a
 * picture cropped in the centre to the params' output size, written to the params' outputUri.
 */
public class CropHelper {

    public static final int REQUEST_PICK = 127;
    public static final int REQUEST_CAMERA = 128;

    private CropHelper() {
    }

    public static Intent buildCaptureIntent(Uri output) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    /**
     * Called with every result of the handler, an Activity; results of other requests are ignored.
     * A picture that cannot be read leaves no output file, so the handler's read of outputUri fails.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA) {
            return;
        }
        CropParams params = handler.getCropParams();
        Uri source = requestCode == REQUEST_CAMERA ? params.outputUri : (data == null ? null : data.getData());
        if (resultCode != Activity.RESULT_OK || source == null) {
            handler.onCropCancel();
            return;
        }
        crop((Context) handler, source, params);
        handler.onPhotoCropped(params.outputUri);
    }

    private static void crop(Context context, Uri source, CropParams params) {
        File output = new File(params.outputUri.getPath());
        Bitmap bitmap = null;
        try {
            bitmap = ImageReadHelper.decodeUri(context, source);
        } catch (FileNotFoundException e) {
            // handled below as an unreadable picture
        }
        if (bitmap == null) {
            output.delete();
            return;
        }
        // The largest centred part with the output's proportions, scaled to the output size.
        float scale = Math.max((float) params.outputX / bitmap.getWidth(), (float) params.outputY / bitmap.getHeight());
        int width = Math.min(bitmap.getWidth(), Math.round(params.outputX / scale));
        int height = Math.min(bitmap.getHeight(), Math.round(params.outputY / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, params.outputX, params.outputY, true);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            output.delete();
        } finally {
            IOUtil.closeQuietly(out);
        }
    }
}
