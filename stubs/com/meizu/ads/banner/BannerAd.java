package com.meizu.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): a plain banner shown inside its container.
 */
public class BannerAd extends PlainAd {
    private final ViewGroup container;
    private final BannerAdListener listener;

    public BannerAd(Activity activity, ViewGroup container, AdSlot adSlot, BannerAdListener listener) {
        super(activity, adSlot.getBlockId(), listener);
        this.container = container;
        this.listener = listener;
    }

    public void showAd() {
        if (isReady()) {
            container.removeAllViews();
            show(container, "Close");
        }
    }

    public void destroy() {
        container.removeAllViews();
        mView = null;
    }

    @Override
    protected void onClosed() {
        listener.onAdClosed();
    }
}
