/*
 * Converts dp to pixels by screen density.
 */
package com.quanera.app.util;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp转px，四舍五入，同GlApplication.dp2px
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
