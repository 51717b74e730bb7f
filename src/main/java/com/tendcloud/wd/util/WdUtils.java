/*
 * Small helpers for the ads: meta-data lookup, banner gravity, a day key for daily counts, and a
 * random draw for the show rate.
 */
package com.tendcloud.wd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WdUtils {
    /**
     * Banner position code for the top of the screen; any other code puts the banner at the
     * bottom.
     */
    public static final int BANNER_TOP = 1;

    /**
     * Returns the application meta-data value as text, or null when it is absent. aapt stores
     * numbers and booleans as such, so they come back as their text ("30", "true").
     */
    public static String getMETA_Data(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and then every key counts as
            // absent.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated like a missing key.
            return null;
        }
    }

    public static int getGravity(int position) {
        // Position 1 gives TOP | CENTER_HORIZONTAL, and 0 or 2 give BOTTOM | CENTER_HORIZONTAL.
        return (position == BANNER_TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
    }

    public static String getCurrentDay() {
        // Locale.US keeps the digits ASCII whatever the device language; the day follows the
        // default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * True with the given probability: 1 always, 0 never.
     */
    public static boolean rate(float probability) {
        // Math.random is uniform in [0, 1), so a probability of 0.25 passes about one draw in
        // four.
        return Math.random() < probability;
    }
}
