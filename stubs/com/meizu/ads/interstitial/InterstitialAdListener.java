package com.meizu.ads.interstitial;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the callbacks the channel implements.
 */
public interface InterstitialAdListener extends PlainAd.Listener {
    void onNoAd(int code, String msg);

    void onAdClosed();
}
