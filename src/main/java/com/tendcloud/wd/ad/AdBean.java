/*
 * Reads three ad-switch settings once, at construction, from the application meta-data, putting in
 * defaults when a key is absent or empty; later meta-data changes reach only ads created
 * afterwards.
 */
package com.tendcloud.wd.ad;

import android.content.Context;
import android.text.TextUtils;

import com.tendcloud.wd.util.WdUtils;

/**
 * The ad-switch settings, read from the application meta-data "ad_limit" (shows a day; -1 no
 * cap, -2 in free mode: 3 free uses a day), "ad_free" (true when the ad switch is off: the reward
 * is granted without an ad) and "ad_show_rate" (0..1). Absent: -1, false, 1.
 */
public class AdBean {
    private final int limit;
    private final boolean free;
    private final float showRate;

    public AdBean(Context context) {
        // A value that is not an integer makes parseInt throw NumberFormatException, and
        // parseFloat below does the same for the rate.
        limit = Integer.parseInt(valueOf(context, "ad_limit", "-1"));
        // parseBoolean never throws: anything but "true", in any case, gives false.
        free = Boolean.parseBoolean(valueOf(context, "ad_free", "false"));
        showRate = Float.parseFloat(valueOf(context, "ad_show_rate", "1"));
    }

    private static String valueOf(Context context, String key, String absent) {
        String value = WdUtils.getMETA_Data(context, key);
        // An empty string counts as absent, the same as null.
        return TextUtils.isEmpty(value) ? absent : value;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isFree() {
        return free;
    }

    public float getShowRate() {
        return showRate;
    }
}
