package com.meizu.ads.splash;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the splash callbacks the channel implements.
 */
public interface SplashAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onTick(long millisUntilFinished);

    void onAdClosed(int reason);
}
