/*
 * Implements both listener interfaces in one class. Methods with the same signature in both, such
 * as onAdReady, onAdClose and onAdFailed, have one body that serves banners and interstitials
 * alike.
 */
package com.tendcloud.wd.listener;

/**
 * The one listener a caller hands in. Every callback has an empty body, so a caller overrides
 * only what it needs.
 */
public abstract class WDListener implements WBannerListener, WInterstitialAdListener {
    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdShow() {
    }

    /**
     * Interstitial and reward shows carry the ad's param, while banners use the no-argument
     * onAdShow.
     */
    @Override
    public void onAdShow(int param) {
    }

    @Override
    public void onAdClick(boolean isClick) {
    }

    @Override
    public void onAdClick(boolean isClick, int param) {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    /**
     * code "1": shown, "2": not ready, "3": daily limit reached.
     */
    public void onShowMsg(boolean isShow, int param, String code) {
    }
}
