/*
 * Banner base: adds the screen edge the banner sits on and a closeBanner action.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

public abstract class BannerWrapper extends AdWrapper {
    /**
     * An android.view.Gravity value: the screen edge the banner sits on.
     */
    protected int mGravity;

    /**
     * The width is the banner's param.
     */
    public void init(Activity activity, String adId, String openId, int width, int height, int gravity) {
        // Stored first; the width then goes on as param and the height as code.
        mGravity = gravity;
        init(activity, adId, openId, width, height);
    }

    public abstract void closeBanner();
}
