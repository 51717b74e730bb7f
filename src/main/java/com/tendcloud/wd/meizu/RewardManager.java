/*
 * Wraps a rewarded video ad. initAD creates the SDK's RewardVideoAd with a listener and starts
 * loading, and loadAd loads it again. showAd applies the same per-day SharedPreferences count and
 * limits as NativeInterstitialManager before it calls showAd on a ready video. Failed loads are
 * retried up to three times in a row, counted in loadRetryCount, which a successful load resets.
 * The reward reaches the listener as onAdClick(true, mParam) when a verified video closes, just
 * before onAdClose, and destroyAd drops the SDK object until initAD runs again.
 */
package com.tendcloud.wd.meizu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;
import com.dalvilix.utils.LogUtils;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.util.WdUtils;

public class RewardManager extends RewardWrapper {

    private static final String TAG = "RewardManager";
    private RewardVideoAd rewardVideoAd;
    /**
     * Failed loads in a row since the last success; the error callbacks retry only while it is
     * below 3.
     */
    private int loadRetryCount = 0;


    public RewardManager(RewardBuilder builder) {
        this(RewardBuilder.getActivity(builder), RewardBuilder.getAdId(builder),
                RewardBuilder.getOpenId(builder), RewardBuilder.getParam(builder),
                RewardBuilder.getCode(builder));
    }


    public RewardManager(Activity activity, String adId, String openId, int param, int code) {
        // Only stores the arguments; no ad object exists until initAD runs.
        init(activity, adId, openId, param, code);
    }

    @Override
    public void initAD() {
        LogUtils.e(TAG, "激励广告initAD");
        try {
            if (mActivity.get() == null) {
                LogUtils.e(TAG, "activity对象为空，激励广告初始化失败");
                return;
            }
            // Calling initAD again creates a new ad object with its own listener and drops the
            // reference to the old one.
            rewardVideoAd = new RewardVideoAd(mActivity.get(), mAdId, new RewardVideoAdListener() {
                @Override
                public void onAdClosed(boolean rewardVerify) {
                    LogUtils.e(TAG, "--onAdClosed");
                    // The reload starts before the listeners run, so the next video can load while
                    // the app handles the close.
                    loadAd();
                    // The reward is reported only when rewardVerify is true; otherwise only
                    // onAdClose is sent.
                    if (rewardVerify && mListener != null) {
                        mListener.onAdClick(true, mParam);
                    }
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }

                @Override
                public void onAdLoaded() {
                    LogUtils.e(TAG, "--onAdLoaded");
                    // A success resets the counter, so a later run of failures again gets three
                    // retries.
                    loadRetryCount = 0;
                    if (mListener != null) {
                        mListener.onAdReady();
                    }
                }

                @Override
                public void onAdError(int errorCode, String message) {
                    LogUtils.e(TAG, "--onAdError--errorCode:" + errorCode + ", message" + message);
                    // Example: three failures in a row move the counter from 0 to 1, 1 to 2 and 2
                    // to 3, and each starts a new load. A fourth failure finds 3 and does not
                    // retry. The listener gets onAdFailed on every failure, whether or not a retry
                    // starts.
                    if (loadRetryCount < 3) {
                        loadRetryCount++;
                        loadAd();
                    }
                    if (mListener != null) {
                        mListener.onAdFailed("errorCode:" + errorCode + ", message" + message);
                    }
                }

                @Override
                public void onNoAd(int errorCode, String message) {
                    LogUtils.e(TAG, "--onNoAd--errorCode:" + errorCode + ", message:" + message);
                    // Same retry rule as onAdError with the same counter, so errors and no-fill
                    // results together count toward the three retries.
                    if (loadRetryCount < 3) {
                        loadRetryCount++;
                        loadAd();
                    }
                    if (mListener != null) {
                        mListener.onAdFailed("errorCode:" + errorCode + ", message:" + message);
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
                public void onAdClicked() {
                    // Clicks are only logged; the reward comes from onAdClosed.
                    LogUtils.e(TAG, "--onAdClicked");
                }
            });
        } catch (Exception e) {
            // If the constructor throws, the exception is logged and the loadAd call below still
            // runs; it does nothing when rewardVideoAd is null.
            LogUtils.e(TAG, "--Exception:", e);
        }
        // Runs on every path of initAD except a missing activity, which returns above.
        loadAd();
    }

    @Override
    public void destroyAd(Activity activity) {
        LogUtils.e(TAG, "--destroyAd");
        // Only the reference is dropped. After this, loadAd logs and returns, and showAd reports
        // onAdFailed until initAD builds a new object.
        rewardVideoAd=null;
    }

    @Override
    public void loadAd() {
        if (rewardVideoAd == null) {
            LogUtils.e(TAG, "--mRewardVideoAd 为空，激励视频 load 失败");
            return;
        }
        rewardVideoAd.loadAd();
    }

    @Override
    public boolean showAd() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，激励广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，激励广告展示失败");
            }
            return false;
        }
        // Same "wd_share" file and key format as NativeInterstitialManager, so an interstitial and
        // a reward ad with the same mParam share one daily count.
        String todayKey = WdUtils.getCurrentDay() + "_" + mParam;

        SharedPreferences share = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        //查询该广告当前的展示次数
        int adCount = share.getInt(todayKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "meizu-showAd--openid:" + mOpenId + "--限制次数limit:" + limit + "---已展示次数adCount:" + adCount);
        // Free branch: no video plays. Each call under the cap (3 when limit is -2) adds one to
        // the public_coins_ counter and grants the reward through onAdClick at once.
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
            // A limit of -1 means no cap. With a limit of 5 and a stored count of 5, the call goes
            // to the "3" branch.
            if (adCount < limit || limit == -1) {
                // Checked before canShow, so a missing object after destroyAd or a failed initAD
                // is reported as its own failure.
                if (rewardVideoAd == null) {
                    LogUtils.e(TAG, "RewardVideoAd对象为空，激励广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("RewardVideoAd对象为空，激励广告展示失败");
                    }
                    return false;
                }
                //数据请求尚未（过早）回调
                if (!canShow) {
                    LogUtils.e(TAG, "--数据还未请求到，激励广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("RewardManager--数据还未请求到，激励广告展示失败");
                    }
                    return false;
                }
                if (rewardVideoAd.isReady()) {
                    // The day's count rises as soon as the video is ready, before the SDK's showAd
                    // is called.
                    share.edit().putInt(todayKey, adCount + 1).apply();
                    LogUtils.e(TAG, "RewardVideoAd.showAd方法调用成功");
                    showMsg(true, "1");
                    rewardVideoAd.showAd();
                    return true;
                } else {
                    // Readiness comes from the SDK's isReady, not a local flag. When the video is
                    // not ready, a load starts and the call returns false.
                    loadAd();
                    LogUtils.e(TAG, "--广告未准备好-次数:" + adCount);
                    showMsg(false, "2");
                }
            } else {
                LogUtils.e(TAG, "--展示次数已达上限，激励广告展示失败-次数:" + adCount);
                showMsg(false, "3");
            }
        }
        return false;
    }

    /**
     * Same builder pattern as NativeInterstitialBuilder. build hands the builder to the manager,
     * which reads it through the static getters, and unset fields stay null or 0.
     */
    public static class RewardBuilder {
        private Activity activity;
        private String openId;
        private String adId;
        private int code;
        private int param;


        public RewardBuilder() {
        }

        public static Activity getActivity(RewardBuilder builder) {
            return builder.activity;
        }

        public static String getAdId(RewardBuilder builder) {
            return builder.adId;
        }

        public static String getOpenId(RewardBuilder builder) {
            return builder.openId;
        }

        public static int getParam(RewardBuilder builder) {
            return builder.param;
        }

        public static int getCode(RewardBuilder builder) {
            return builder.code;
        }

        public RewardBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RewardBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public RewardBuilder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public RewardBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public RewardBuilder setParam(int param) {
            this.param = param;
            return this;
        }

        public RewardManager build() {
            return new RewardManager(this);
        }
    }
}
