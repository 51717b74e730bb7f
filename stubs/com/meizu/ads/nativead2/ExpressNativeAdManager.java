package com.meizu.ads.nativead2;

import com.meizu.ads.AdSlot;
import com.meizu.ads.PlainAd;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Meizu ad SDK (not the real SDK): loads the slot's count of express native ads.
 */
public class ExpressNativeAdManager extends PlainAd {
    private final int adCount;
    private final ExpressNativeAd.NativeAdLoadListener listener;

    public ExpressNativeAdManager(Activity activity, AdSlot adSlot, ExpressNativeAd.NativeAdLoadListener listener) {
        super(activity, adSlot.getBlockId(), null);
        this.adCount = adSlot.getAdCount();
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        List<ExpressNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < adCount; i++) {
            ads.add(new ExpressNativeAd(mActivity));
        }
        listener.onAdLoaded(ads);
    }

    @Override
    protected void onError(int code, String msg) {
        listener.onAdError(code, msg);
    }

    @Override
    protected void onClosed() {
    }
}
