/*
 * Shows a native template ad as an interstitial. The constructor measures the screen's shorter
 * side and attaches an empty, centered FrameLayout to the activity's decor view. loadAd requests
 * one express native ad sized to that width. showAd checks a per-day counter in SharedPreferences,
 * and then renderAd puts the ad's view in that container and renders it. The load callback and
 * showAd share nativeAd and the inherited isAdReady flag, and closing a shown ad clears the flag
 * and starts the next load. init must run first, because every later step reads mActivity, mAdId
 * and mParam.
 */
package com.tendcloud.wd.meizu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;
import com.meizu.ads.nativead2.ExpressNativeAdManager;
import com.dalvilix.utils.DensityUtils;
import com.dalvilix.utils.LogUtils;
import com.dalvilix.utils.ScreenUtils;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.util.WdUtils;

import java.util.List;

public class NativeInterstitialManager extends InterstitialWrapper {

    private static final String TAG = "NativeInterstitialManager";
    /**
     * 原生插屏view容器
     */
    private FrameLayout container;
    /**
     * 原生插屏相关
     */
    private ExpressNativeAd nativeAd;
    /**
     * Ad width in dp, computed once in the constructor and sent with every ad request.
     */
    private int widthDp = 0;

    public NativeInterstitialManager(NativeInterstitialBuilder builder) {
        // Unpacks the builder through its static getters, so any field never set on the builder
        // arrives here as null or 0.
        this(NativeInterstitialBuilder.getActivity(builder), NativeInterstitialBuilder.getAdId(builder),
                NativeInterstitialBuilder.getOpenId(builder), NativeInterstitialBuilder.getParam(builder),
                NativeInterstitialBuilder.getCode(builder));
    }


    public NativeInterstitialManager(Activity activity, String adId, String openId, int param, int code) {
        init(activity, adId, openId, param, code);

        int[] screenSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
        // The smaller of the two screen dimensions is the portrait width whatever the current
        // orientation, so an ad requested in landscape is not sized to the long side.
        int widthPix = Math.min(screenSize[0], screenSize[1]);
        widthDp = DensityUtils.px2dp(activity.getApplicationContext(), widthPix);

        container = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);
        // The container stays in the decor view, above the activity's content, for the life of
        // this object. It is wrap-content and empty until renderAd adds the ad view.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(container);
    }

    @Override
    public void initAD() {
        // Initialization is only a first load, so an ad can be ready before the first showAd.
        loadAd();
    }

    @Override
    public void loadAd() {
        LogUtils.e(TAG, "--loadNativeAd");
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
            return;
        }

        // Each call builds a fresh slot and manager, and the result reaches this object only
        // through the listener below.
        AdSlot adSlot = new AdSlot.Builder()
                .setBlockId(mAdId)
                .setAdCount(1) // 请求广告数量为1条
                .setExpressViewAcceptedSize(widthDp, -2) // 期望模板广告view的大小，单位dp，-2:自适应
                .build();
        ExpressNativeAdManager nativeAdManager = new ExpressNativeAdManager(mActivity.get(), adSlot, new ExpressNativeAd.NativeAdLoadListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onAdError(int code, String message) {
                LogUtils.e(TAG, "--onAdError--code:" + code + ", msg:" + message);
                // Clearing the flag makes the next showAd start a load instead of rendering.
                isAdReady = false;
                if (mListener != null) {
                    mListener.onAdFailed("--onAdError--code:" + code + ", msg:" + message);
                }
            }

            @Override
            public void onAdLoaded(List<ExpressNativeAd> adList) {
                // A new ad replaces and destroys the earlier one. A null or empty list leaves the
                // ad not ready, so showAd loads again instead of showing a stale ad.
                isAdReady = adList != null && adList.size() > 0;
                if (isAdReady) {
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = adList.get(0);
                }
                LogUtils.e(TAG, "--onAdLoaded");
                if (mListener != null) {
                    mListener.onAdReady();
                }
            }
        });

        //***调用加载广告***
        nativeAdManager.loadAd();
    }

    @Override
    public boolean showAd() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，插屏广告展示失败");
            }
            return false;
        }
        // The key joins the day from WdUtils with mParam, so each placement keeps its own count,
        // which starts again at 0 when getCurrentDay returns a new value. RewardManager uses the
        // same file and key pattern, so managers with the same mParam share one count.
        String todayKey = WdUtils.getCurrentDay() + "_" + mParam;

        SharedPreferences share = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        //查询该广告当前的展示次数
        int adCount = share.getInt(todayKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "meizu-showAd--openid:" + mOpenId + "--限制次数limit:" + limit + "---已展示次数adCount:" + adCount);
        // In the free branch no ad is shown. Each call under the cap adds one to a separate
        // public_coins_ counter and reports onAdClick(true, mParam) at once. A limit of -2 stands
        // for a cap of 3, so counts 0, 1 and 2 pass and the next call gets showMsg(false, "3").
        if (mAdBean.isFree()) {
            String publicKey = "public_coins_" + todayKey;
            int publicAdCount = share.getInt(publicKey, 0);
            LogUtils.e(TAG, "meizu-showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicAdCount);
            if (publicAdCount < (limit == -2 ? 3 : limit)) {
                share.edit().putInt(publicKey, publicAdCount + 1).apply();
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // A limit of -1 lets any count through. With a limit of 3, counts 0 to 2 pass and the
            // stored count becomes 3, so the next call takes the "3" branch.
            if (adCount < limit || limit == -1) {
                //数据请求尚未（过早）回调
                if (!canShow) {
                    LogUtils.e(TAG, "数据还未请求到，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("数据还未请求到，插屏广告展示失败");
                    }
                    return false;
                }
                if (isAdReady) {
                    //展示概率
                    float rateValue = mAdBean.getShowRate();
                    // If the rate roll fails, the method returns without reloading or counting,
                    // and the loaded ad stays ready for a later call.
                    if (WdUtils.rate(rateValue)) {
                        // The count rises before rendering, so a render that later ends in
                        // onRenderFail still uses one of the day's shows.
                        share.edit().putInt(todayKey, adCount + 1).apply();
                        LogUtils.e(TAG, "--InterstitialAd.showAd方法调用成功");
                        showMsg(true, "1");
                        renderAd();
                        return true;
                    } else {
                        LogUtils.e(TAG, "--本次不展示广告,展示概率:" + rateValue);
                        return false;
                    }
                } else {
                    // Starts a load so that a later call can succeed; this call still returns
                    // false.
                    loadAd();
                    LogUtils.e(TAG, "广告未准备好-次数:" + adCount);
                    showMsg(false, "2");
                }
            } else {
                LogUtils.e(TAG, "展示次数已达上限，插屏广告展示失败-次数:" + adCount);
                showMsg(false, "3");
            }
        }
        return false;
    }

    @Override
    public void destroyAd(Activity activity) {
        // Only the ad is released. The container stays in the decor view and isAdReady keeps its
        // value.
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * 对加载好的模板广告view渲染并设置交互回调
     */
    private void renderAd() {
        if (nativeAd != null) {
            //***设置交互事件监听器****
            nativeAd.setInteractionListener(new ExpressNativeAd.NativeAdInteractionListener() {
                @Override
                public void onRenderSuccess() {
                    LogUtils.e(TAG, "--onRenderSuccess");
                }

                @Override
                public void onRenderFail(int code, String msg) {
                    LogUtils.e(TAG, "--onRenderFail, code:" + code + ", msg:" + msg);
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "--onAdShow");
                    if (mListener != null) {
                        mListener.onAdShow(mParam);
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtils.e(TAG, "--onAdClick");
                    if (mListener != null) {
                        mListener.onAdClick(true, mParam);
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtils.e(TAG, "--onAdClose");
                    // Marks the shown ad as used and preloads the next one before telling the
                    // listener, so a new ad may be ready by the next showAd.
                    isAdReady = false;
                    loadAd();
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }
            });

            // Removes any view left from an earlier show so that the container holds only this ad.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            View adView = nativeAd.getMediaView();
            // An Android view can have only one parent, and addView throws if the media view is
            // still attached, for example to this container from an earlier render of the same ad.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            //***将广告view添加到容器中，用于展示***
            container.addView(adView);

            //**开始渲染广告，渲染成功和失败会回调交互监听器****
            nativeAd.render();
        } else {
            // Reached when no ad is cached, such as after destroyAd. A load starts and nothing is
            // shown for this call.
            LogUtils.e(TAG, "renderAd---没有缓存，发起网络请求");
            //没有缓存，发起网络请求
            loadAd();
        }
    }

    /**
     * Collects the five constructor arguments through chained setters. build passes the builder to
     * the manager, which reads the values back through the static getters; any value not set stays
     * null or 0.
     */
    public static class NativeInterstitialBuilder {
        private Activity activity;
        private String openId;
        private String adId;
        private int code;
        private int param;


        public NativeInterstitialBuilder() {
        }

        public static Activity getActivity(NativeInterstitialBuilder builder) {
            return builder.activity;
        }

        public static String getAdId(NativeInterstitialBuilder builder) {
            return builder.adId;
        }

        public static String getOpenId(NativeInterstitialBuilder builder) {
            return builder.openId;
        }

        public static int getParam(NativeInterstitialBuilder builder) {
            return builder.param;
        }

        public static int getCode(NativeInterstitialBuilder builder) {
            return builder.code;
        }

        public NativeInterstitialBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public NativeInterstitialBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public NativeInterstitialBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public NativeInterstitialBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public NativeInterstitialBuilder setParam(int param) {
            this.param = param;
            return this;
        }

        public NativeInterstitialManager build() {
            return new NativeInterstitialManager(this);
        }
    }

}
