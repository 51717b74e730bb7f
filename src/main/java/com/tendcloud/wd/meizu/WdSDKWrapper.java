/*
 * Adapts splash, banner, interstitial, native interstitial and rewarded ads from com.meizu.ads to
 * the WdWrapper contract. init starts the ad library with an app key from manifest meta-data, and
 * initSDK reports readiness to the registered listener. Each get…Wrapper method fills a builder,
 * attaches the caller's listener and calls initAD before returning the wrapper. Permission
 * requests and results go through PermissionsManager.
 */
package com.tendcloud.wd.meizu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meizu.ads.AdSDK;
import com.dalvilix.utils.LogUtils;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

public class WdSDKWrapper extends WdWrapper {
    public static final String TAG = "WdSDKWrapper";

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onQuitGame(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Ads are released through the inherited destroy methods before AdSDK.onAppExit is called,
        // which stays the final step.
        onBannerDestroy(activity);
        onInterstitialAdDestroy(activity);
        onRewardDestroy(activity);
        AdSDK.onAppExit();
    }

    @Override
    public void init(Application application, boolean isLog) {
        // super.init runs first so the base class is set up before logging is switched and the
        // library is started.
        super.init(application, isLog);
        LogUtils.isLog = isLog;
        String value = WdUtils.getMETA_Data(application, "mz_appKey");
        // Without mz_appKey the library is never initialised and only an error is logged; the
        // callbacks below also only log, so a failed init is not reported to callers.
        if (TextUtils.isEmpty(value)) {
            LogUtils.e(TAG, "魅族SDK初始化失败,检查 AndroidManifest.xml 的 mz_appKey 参数");
            return;
        }
        AdSDK.init(application, value, new AdSDK.InitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.e(TAG, "魅族SDK初始化成功!");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "魅族SDK初始化失败--code:" + code + ", msg:" + msg);
            }
        });
    }

    @Override
    public void initSDK() {
        // hasInitAdSDK is set before the listener is told, and onShowMsg(true, -1, "") is what
        // SplashAdActivity's listener takes as the go-ahead to load the splash.
        hasInitAdSDK = true;
        if (null != _Listener) {
            _Listener.onShowMsg(true, -1, "");
        }
        LogUtils.e(TAG, "魅族SDK初始化成功");
    }

    @Override
    public void showSplash() {
        // true marks the launch as hand-invoked, so SplashAdActivity loads the ad without asking
        // for permissions and afterwards only finishes.
        SplashAdActivity.start(mActivity.get(), true);
    }

    @Override
    public String[] getPermissionsArrays() {
        // Phone state, both storage permissions and both location permissions; this is the list
        // getPermissions requests.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
    }

    @Override
    public void getPermissions(Activity activity) {
        try {
            LogUtils.e(TAG,"WdSDKWrapper--getPermissions");
            // The inherited mPermission is the callback for this request; a failure while asking
            // is logged, not thrown.
            PermissionsManager
                    .getInstance()
                    .requestPermissionsIfNecessaryForResult(activity, getPermissionsArrays(), mPermission);
        } catch (Exception e) {
            LogUtils.e(TAG, "getPermissions", e);
        }
    }

    @Override
    public BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int gravity, int width, WDListener listener) {
        BannerManager.BannerBuilder builder = new BannerManager.BannerBuilder();
        builder.setActivity(activity);
        builder.setPlacementId(adId);
        builder.setWidth(width);
        // The caller's gravity code is converted by WdUtils.getGravity before it reaches the
        // builder.
        builder.setGravity(WdUtils.getGravity(gravity));
        // An empty openId only logs a reminder; the wrapper is still built without one.
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            LogUtils.e(TAG, "请设置openId");
        }
        BannerWrapper wrapper = builder.build();
        // The listener is attached before initAD, so the wrapper already has it when loading
        // starts.
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public InterstitialWrapper getInterstitialWrapper(Activity activity, String adId, String openId, int width, int height, WDListener listener) {
        InterstitialManager.InterstitialBuilder builder = new InterstitialManager.InterstitialBuilder();
        builder.setActivity(activity);
        builder.setPlacementId(adId);
        builder.setHeight(height);
        builder.setWidth(width);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            LogUtils.e(TAG, "请设置openId");
        }
        InterstitialWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public InterstitialWrapper getNativeInterstitialWrapper(Activity activity, String adId, String openId, int width, int height, WDListener listener) {
        NativeInterstitialManager.NativeInterstitialBuilder builder = new NativeInterstitialManager.NativeInterstitialBuilder();
        builder.setActivity(activity);
        builder.setAdId(adId);
        // Unlike getInterstitialWrapper, the id goes to setAdId, height to setParam and width to
        // setCode.
        builder.setParam(height);
        builder.setCode(width);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            LogUtils.e(TAG, "请设置openId");
        }
        InterstitialWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int width, int height, WDListener listener) {
        RewardManager.RewardBuilder builder = new RewardManager.RewardBuilder();
        builder.setActivity(activity);
        builder.setAdId(adId);
        // Same mapping as the native interstitial: height as param, width as code.
        builder.setParam(height);
        builder.setCode(width);
        if (!TextUtils.isEmpty(openId)) {
            builder.setOpenId(openId);
        } else {
            LogUtils.e(TAG, "请设置openId");
        }
        RewardWrapper wrapper = builder.build();
        wrapper.setAdListener(listener);
        wrapper.initAD();
        return wrapper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go straight to PermissionsManager, through which getPermissions made the
        // request.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

}
