/*
 * Banner callbacks; unlike interstitial ones, show and click carry no ad param.
 */
package com.tendcloud.wd.listener;

public interface WBannerListener {
    void onAdReady();

    void onAdShow();

    void onAdClick(boolean isClick);

    void onAdClose();

    void onAdFailed(String msg);
}
