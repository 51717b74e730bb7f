/*
 * Base of an ad channel: it holds the game's activity and listener, every ad created, and the
 * permission callback. Ad factories, splash, permissions and lifecycle hooks are left to the
 * subclass. The three destroy hooks here tear down all ads of one kind by walking mAdWrappers,
 * which AdWrapper.init fills. After the fields are set, init runs and then initSDK.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What an ad channel implements. WD.initAdSDK sets mActivity and _Listener.
 */
public abstract class WdWrapper {
    public boolean hasInitAdSDK;
    public WDListener _Listener;
    public WeakReference<Activity> mActivity;
    /**
     * Every ad handed out, registered by AdWrapper.init, until its kind is destroyed.
     */
    public final List<AdWrapper> mAdWrappers = new ArrayList<>();
    /**
     * Tells _Listener the outcome of getPermissions: true when all are granted, else false with
     * the denied permission.
     */
    public PermissionsResultAction mPermission = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            if (_Listener != null) {
                // Param -1 and an empty code: no ad and no refused permission.
                _Listener.onShowMsg(true, -1, "");
            }
        }

        @Override
        public void onDenied(String permission) {
            if (_Listener != null) {
                _Listener.onShowMsg(false, -1, permission);
            }
        }
    };

    /**
     * Empty here; a subclass may override it.
     */
    public void init(Application application, boolean isLog) {
    }

    public void onBannerDestroy(Activity activity) {
        destroyAds(activity, BannerWrapper.class);
    }

    public void onInterstitialAdDestroy(Activity activity) {
        destroyAds(activity, InterstitialWrapper.class);
    }

    public void onRewardDestroy(Activity activity) {
        destroyAds(activity, RewardWrapper.class);
    }

    /**
     * Class.isInstance also matches subclasses, so every ad built on BannerWrapper counts as a
     * banner; ads of other kinds stay registered.
     */
    private void destroyAds(Activity activity, Class<? extends AdWrapper> kind) {
        for (Iterator<AdWrapper> it = mAdWrappers.iterator(); it.hasNext(); ) {
            AdWrapper ad = it.next();
            if (kind.isInstance(ad)) {
                ad.destroyAd(activity);
                // Removal goes through the iterator, because removing from the list inside the
                // loop would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onQuitGame(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void initSDK();

    public abstract void showSplash();

    public abstract String[] getPermissionsArrays();

    public abstract void getPermissions(Activity activity);

    public abstract BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int gravity, int width, WDListener listener);

    public abstract InterstitialWrapper getInterstitialWrapper(Activity activity, String adId, String openId, int width, int height, WDListener listener);

    public abstract InterstitialWrapper getNativeInterstitialWrapper(Activity activity, String adId, String openId, int width, int height, WDListener listener);

    public abstract RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int width, int height, WDListener listener);

    public abstract void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
