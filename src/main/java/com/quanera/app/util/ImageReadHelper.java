/*
 * Loads a picture from a content uri in two passes. The first reads only its size; the second
 * decodes it, reduced by a power of two so it is no larger than the screen.
 */
package com.quanera.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.quanera.app.ui.mysticker.util.IOUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageReadHelper {

    private ImageReadHelper() {
    }

    /**
     * Decodes the picture at uri, halved until it fits the screen. Throws when the uri cannot be
     * opened; returns null when its content is not a picture.
     */
    public static Bitmap decodeUri(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode returns no bitmap and only fills outWidth and
        // outHeight.
        decode(context, uri, options);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Take a 4000 x 3000 picture on a 1080 x 1920 screen: 4000/2 = 2000 is still too wide,
        // while 4000/4 = 1000 and 3000/4 = 750 both fit, so inSampleSize ends at 4.
        while (options.outWidth / options.inSampleSize > metrics.widthPixels
                || options.outHeight / options.inSampleSize > metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
