/*
 * Loads and shows interstitial ads from the ad SDK for one placement, gating each show by a
 * per-day count in the "wd_share" preferences. initAD builds a new InterstitialAd whose listener
 * forwards events to the inherited mListener. That listener reloads after a close and, up to three
 * times in a row, after a failure. showAd checks limits, readiness and the show-rate roll before
 * displaying. destroyAd only drops the reference, after which loadAd logs and returns.
 */
package com.tendcloud.wd.meizu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.interstitial.InterstitialAdListener;
import com.dalvilix.utils.LogUtils;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.util.WdUtils;

public class InterstitialManager extends InterstitialWrapper {

    public static final String TAG = "InterstitialManager";
    /**
     * Replaced by every initAD call and nulled by destroyAd, so loadAd and showAd guard against
     * null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Counts consecutive failed loads: each error or no-fill adds one and reloads while the count
     * is below 3, and a successful load resets it. Four failures in a row give three automatic
     * reloads, and the fourth stops until loadAd is called from elsewhere.
     */
    public int retryCount = 0;

    /**
     * Reads builder fields through its static getters and passes them on; builder ints that were
     * never set arrive as 0.
     */
    public InterstitialManager(InterstitialBuilder builder) {
        this(InterstitialBuilder.getActivity(builder), InterstitialBuilder.getPlacementId(builder),
                InterstitialBuilder.getOpenId(builder), InterstitialBuilder.getWidth(builder),
                InterstitialBuilder.getHeight(builder));
    }

    /**
     * Unlike the banner, nothing is created or attached here; the ad object appears only when
     * initAD runs.
     */
    public InterstitialManager(Activity activity, String placementId, String openId, int width, int height) {
        init(activity, placementId, openId, width, height);
    }

    /**
     * Creates a fresh InterstitialAd on each call, replacing any previous one, and starts its
     * first load. Exceptions from the SDK are logged and swallowed.
     */
    @Override
    public void initAD() {
        LogUtils.e(TAG, "插屏广告initAD");
        try {
            if (mActivity.get() == null) {
                LogUtils.e(TAG, "activity对象为空，插屏广告初始化失败");
                return;
            }
            interstitialAd = new InterstitialAd(mActivity.get(), mAdId, new InterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.e(TAG, "--onAdClicked");
                    if (mListener != null) {
                        mListener.onAdClick(true, mParam);
                    }
                }

                @Override
                public void onAdClosed() {
                    // The next ad is requested before the listener hears of the close, so a reload
                    // is already under way when the caller reacts.
                    LogUtils.e(TAG, "--onAdClosed");
                    loadAd();
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }

                @Override
                public void onAdError(int errorCode, String message) {
                    // Both failure paths share retryCount, and the listener hears of every
                    // failure, including those followed by an automatic retry.
                    LogUtils.e(TAG, "--onAdError--errorCode:" + errorCode + ", message" + message);
                    if (retryCount < 3) {
                        retryCount++;
                        loadAd();
                    }
                    if (mListener != null) {
                        mListener.onAdFailed("errorCode:" + errorCode + ", message" + message);
                    }
                }

                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "--onAdLoaded");
                    // Reset here so a later run of failures gets its three retries again.
                    retryCount = 0;
                    if (mListener != null) {
                        mListener.onAdReady();
                    }
                }

                @Override
                public void onAdShow() {
                    LogUtils.e(TAG, "--onAdShow");
                    if (mListener != null) {
                        mListener.onAdShow(mParam);
                    }
                }

                @Override
                public void onNoAd(int errorCode, String message) {
                    LogUtils.e(TAG, "--onNoAd--errorCode:" + errorCode + ", message:" + message);
                    if (retryCount < 3) {
                        retryCount++;
                        loadAd();
                    }
                    if (mListener != null) {
                        mListener.onAdFailed("errorCode:" + errorCode + ", message:" + message);
                    }
                }
            });
            loadAd();
        } catch (Exception e) {
            LogUtils.e(TAG, "--Exception:", e);
        }
    }

    /**
     * Logs and returns while interstitialAd is null, that is, before initAD or after destroyAd.
     */
    @Override
    public void loadAd() {
        if (interstitialAd == null) {
            LogUtils.e(TAG, "--mInterstitialAd 为空，插屏广告 load 失败");
            return;
        }
        interstitialAd.loadAd();
    }

    /**
     * Returns true only when the ad is shown or, in free mode, when a click is reported to a
     * non-null listener. The per-day key is "<day>_<mParam>", without the "_banner_" part that
     * BannerManager uses in the same preferences file.
     */
    @Override
    public boolean showAd() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，插屏广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，插屏广告展示失败");
            }
            return false;
        }
        String showAdKey = WdUtils.getCurrentDay() + "_" + mParam;
        SharedPreferences sp = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adCount = sp.getInt(showAdKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "meizu-showAd--openid:" + mOpenId + "--限制次数limit:" + limit + "---已展示次数adCount:" + adCount);
        // Free mode reports a click instead of showing and counts it under the "public_coins_"
        // prefix; a limit of -2 caps it at 3.
        if (mAdBean.isFree()) {
            int publicAdCount = sp.getInt("public_coins_" + showAdKey, 0);
            LogUtils.e(TAG, "meizu-showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicAdCount);
            if (publicAdCount < (limit == -2 ? 3 : limit)) {
                sp.edit().putInt("public_coins_" + showAdKey, publicAdCount + 1).apply();
                if (mListener != null) {
                    mListener.onAdClick(true, mParam);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // A limit of -1 disables the cap; for example, limit 2 refuses the third attempt.
            if (adCount >= limit && limit != -1) {// 每日展示次数达到设置的上限
                LogUtils.e(TAG, "---展示次数已达上限，插屏广告展示失败-次数:" + adCount);
                showMsg(false, "3");
            } else {
                if (interstitialAd == null) {
                    LogUtils.e(TAG, "InterstitialAd对象为空，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("InterstitialAd对象为空，插屏广告展示失败");
                    }
                    return false;
                }
                if (canShow) {// 数据是否请求到
                    // Readiness is checked before the show-rate roll and the count, so an unready
                    // ad triggers a load and showMsg(false, "2") without using a daily slot.
                    if (interstitialAd.isReady()) {//判断广告是否准备好
                        float showRate = mAdBean.getShowRate();
                        if (WdUtils.rate(showRate)) {// 是否在本次展示概率内
                            // The slot is counted only when the ad is about to be shown, and
                            // showMsg(true, "1") is sent just before showAd.
                            sp.edit().putInt(showAdKey, adCount + 1).apply();
                            showMsg(true, "1");
                            LogUtils.e(TAG, "---InterstitialAd.showAd方法调用成功");
                            interstitialAd.showAd();
                            return true;
                        } else {
                            LogUtils.e(TAG, "---本次不展示广告,展示概率:" + showRate);
                        }
                    } else {
                        loadAd();
                        LogUtils.e(TAG, "---广告未准备好" + "-次数:" + adCount);
                        showMsg(false, "2");
                    }
                } else {
                    LogUtils.e(TAG, "---数据还未请求到，插屏广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("---数据还未请求到，插屏广告展示失败");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only drops the reference, so loadAd and showAd fail early until initAD runs again.
     */
    @Override
    public void destroyAd(Activity activity) {
        interstitialAd = null;
    }

    /**
     * Builder whose public fields are read back by static getters in the
     * InterstitialManager(InterstitialBuilder) constructor; setters chain by returning this.
     */
    public static class InterstitialBuilder {
        public Activity activity;

        public String placementId;

        public String openId;

        public int width;

        public int height;

        public InterstitialBuilder() {

        }

        public static Activity getActivity(InterstitialBuilder builder) {
            return builder.activity;
        }

        public static String getPlacementId(InterstitialBuilder builder) {
            return builder.placementId;
        }

        public static String getOpenId(InterstitialBuilder builder) {
            return builder.openId;
        }

        public static int getWidth(InterstitialBuilder builder) {
            return builder.width;
        }

        public static int getHeight(InterstitialBuilder builder) {
            return builder.height;
        }

        public InterstitialBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public InterstitialBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public InterstitialBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public InterstitialBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public InterstitialBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * The constructor only calls init and does not create the ad, so initAD must still be
         * called.
         */
        public InterstitialManager build() {
            return new InterstitialManager(this);
        }


    }

}
