package com.meizu.ads.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): an interstitial shown as a plain view over the
 * activity's window.
 */
public class InterstitialAd extends PlainAd {
    private final InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String blockId, InterstitialAdListener listener) {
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
        listener.onAdClosed();
    }
}
