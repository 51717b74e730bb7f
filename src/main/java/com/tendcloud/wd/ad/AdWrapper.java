/*
 * Base of every ad kind: init stores one ad's settings and registers it with the shared channel,
 * setAdListener says where callbacks go, and subclasses load, show and tear the ad down. showMsg
 * turns a show outcome into an onShowMsg call tagged with the ad's param.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.listener.WDListener;

import java.lang.ref.WeakReference;

/**
 * What banners, interstitials and rewards share: the settings of one ad, its listener and the
 * ad-switch settings.
 */
public abstract class AdWrapper {
    /**
     * Weak, so a held ad does not keep its activity alive; get() returns null once the reference
     * is cleared, and showAd then fails.
     */
    protected WeakReference<Activity> mActivity;
    protected String mAdId;
    protected String mOpenId;
    protected int mParam;
    protected WDListener mListener;
    protected boolean isAdReady;
    /**
     * Set once the ad-switch settings are read into mAdBean.
     */
    protected boolean canShow;
    protected AdBean mAdBean;

    /**
     * Stores the settings, reads the ad-switch settings and registers the ad with WdManager, so
     * that its onDestroy tears it down.
     */
    public void init(Activity activity, String adId, String openId, int param, int code) {
        mActivity = new WeakReference<>(activity);
        mAdId = adId;
        mOpenId = openId;
        mParam = param;
        mAdBean = new AdBean(activity);
        canShow = true;
        // Each call adds the object again, so calling init twice puts it in the list twice.
        WdManager.$().mAdWrappers.add(this);
    }

    public void setAdListener(WDListener listener) {
        mListener = listener;
    }

    /**
     * Tells the listener onShowMsg(shown, mParam, code): "1" shown, "2" not ready, "3" daily
     * limit reached.
     */
    public void showMsg(boolean shown, String code) {
        // Without a listener the outcome is dropped.
        if (mListener != null) {
            mListener.onShowMsg(shown, mParam, code);
        }
    }

    public abstract void initAD();

    public abstract void loadAd();

    public abstract boolean showAd();

    public abstract void destroyAd(Activity activity);
}
