package com.meizu.ads.rewardvideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): a reward video shown as a plain view over the
 * activity's window.
 */
public class RewardVideoAd extends PlainAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String blockId, RewardVideoAdListener listener) {
        super(activity, blockId, listener);
        this.listener = listener;
    }

    public void showAd() {
        if (isReady()) {
            show((ViewGroup) mActivity.getWindow().getDecorView(), "Close");
        }
    }

    @Override
    protected void onClosed() {
        listener.onAdClosed(true);
    }
}
