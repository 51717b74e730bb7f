/*
 * Converts between dp and px with the display density, rounding to the nearest whole pixel.
 */
package com.dalvilix.utils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, int dp) {
        // With density 1.5 and 11 dp, 16.5 + 0.5 = 17.0 truncates to 17 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
