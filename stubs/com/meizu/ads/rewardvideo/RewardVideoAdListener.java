package com.meizu.ads.rewardvideo;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): the callbacks the channel implements.
 */
public interface RewardVideoAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onNoAd(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed(boolean rewardVerify);
}
