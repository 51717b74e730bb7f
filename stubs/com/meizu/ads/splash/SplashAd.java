package com.meizu.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.meizu.ads.PlainAd;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): a splash that loads at once, shows in its
 * container, ticks each second and closes itself after 5 s, or at once through its skip button.
 */
public class SplashAd extends PlainAd {
    private static final long SHOW_MILLIS = 5000;
    private final ViewGroup container;
    private final SplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Activity activity, ViewGroup container, String blockId, SplashAdListener listener) {
        super(activity, blockId, listener);
        this.container = container;
        this.listener = listener;
        loadAd();
    }

    private void tick(long left) {
        if (mView == null) {
            return;
        }
        if (left <= 0) {
            close();
            return;
        }
        listener.onTick(left);
        handler.postDelayed(() -> tick(left - 1000), 1000);
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        show(container, "Skip");
        tick(SHOW_MILLIS);
    }

    @Override
    protected void onClosed() {
        listener.onAdClosed(0);
    }
}
