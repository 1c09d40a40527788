/*
 * Computes an MD5 digest of a file's bytes as a 32-character lowercase hex string and compares it
 * with an expected digest. verifyMd5 checks its inputs, calls computeMd5, and treats a null result
 * as a failed check. computeMd5 streams the file through MessageDigest in 8 KB chunks.
 */
package com.quanera.app.ui.activity.deviceData;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final String TAG = "MD5";

    /**
     * Returns null if MD5 is unavailable or the file can't be opened, but an I/O error while
     * reading escapes as a RuntimeException, which verifyMd5 does not catch; the finally block
     * closes the stream on both the return and the throw.
     */
    public static String computeMd5(File file) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            Log.e(TAG, "Exception while getting digest", e1);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest read as an unsigned number; toString(16) then drops
            // leading zeros, so a digest starting with byte 0x0a yields 31 digits until the
            // padding below restores "0a..." at 32.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Compares the given MD5 string (case-insensitive) with the digest of the file.
     */
    public static boolean verifyMd5(String md5, File updateFile) {
        boolean isSuccess = false;

        if (TextUtils.isEmpty(md5) || updateFile == null) {
            Log.e(TAG, "MD5 string empty or updateFile null");
            return false;
        }

        String calculatedDigest = computeMd5(updateFile);
        if (calculatedDigest == null) {
            Log.e(TAG, "calculatedDigest null");
            return false;
        }
        Log.v(TAG, "Calculated digest: " + calculatedDigest);
        Log.v(TAG, "Provided digest: " + md5);

        // computeMd5 always emits lowercase, so ignoring case lets an uppercase expected digest
        // match.
        isSuccess = calculatedDigest.equalsIgnoreCase(md5);
        return isSuccess;
    }
}
