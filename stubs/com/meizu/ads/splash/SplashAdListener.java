package com.meizu.ads.splash;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the splash callbacks the channel implements.
 */
public interface SplashAdListener extends PlainAd.Listener {
    void onTick(long millisUntilFinished);

    void onAdClosed(int reason);
}
