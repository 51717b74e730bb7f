package com.meizu.ads.banner;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the callbacks the channel implements.
 */
public interface BannerAdListener extends PlainAd.Listener {
    void onNoAd(int code, String msg);

    void onAdClosed();
}
