package com.quanera.app.ui.mysticker.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    private IOUtil() {
    }

    /** Closes c if it is not null; a failure to close is ignored. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // nothing left to do with a stream that will not close
        }
    }
}
