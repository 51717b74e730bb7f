package com.meizu.ads.interstitial;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the callbacks the channel implements.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onNoAd(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
