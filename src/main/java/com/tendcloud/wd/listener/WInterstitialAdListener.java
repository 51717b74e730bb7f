/*
 * Here show and click carry the ad's param, so one listener can tell several interstitials or
 * rewards apart.
 */
package com.tendcloud.wd.listener;

/**
 * Interstitial and reward callbacks. A reward reaches onAdClick(true, param).
 */
public interface WInterstitialAdListener {
    void onAdReady();

    void onAdShow(int param);

    void onAdClick(boolean isClick, int param);

    void onAdClose();

    void onAdFailed(String msg);
}
