package com.meizu.ads.rewardvideo;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): a reward video shown as a plain view over the
 * activity's window; the reward is verified once the video has run for VIDEO_MILLIS.
 */
public class RewardVideoAd extends PlainAd {
    private static final long VIDEO_MILLIS = 15000;
    private final RewardVideoAdListener listener;
    private long shownAt;

    public RewardVideoAd(Activity activity, String blockId, RewardVideoAdListener listener) {
        super(activity, blockId, listener);
        this.listener = listener;
    }

    public void showAd() {
        if (isReady()) {
            shownAt = SystemClock.uptimeMillis();
            show((ViewGroup) mActivity.getWindow().getDecorView(), "Close");
        }
    }

    @Override
    protected void onClosed() {
        listener.onAdClosed(SystemClock.uptimeMillis() - shownAt >= VIDEO_MILLIS);
    }
}
