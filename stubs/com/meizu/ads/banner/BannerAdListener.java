package com.meizu.ads.banner;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the callbacks the channel implements.
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onNoAd(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
