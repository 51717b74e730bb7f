/*
 * Places a banner ad from the ad SDK in a FrameLayout laid over the activity's window, and gates
 * each show request with per-day counts kept in the "wd_share" preferences. The constructor sizes
 * the container from manifest meta-data and attaches it. initAD then creates one BannerAd bound to
 * that container and starts a load, while showAd, closeBanner and the SDK callbacks request
 * further loads. Callbacks are forwarded to the inherited mListener. destroyAd tears down the
 * BannerAd, so later loadAd calls do nothing until initAD runs again.
 */
package com.tendcloud.wd.meizu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;
import com.dalvilix.utils.DensityUtils;
import com.dalvilix.utils.LogUtils;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.util.WdUtils;

public class BannerManager extends BannerWrapper {

    public static final String TAG = "BannerManager";
    /**
     * Equal to MATCH_PARENT (-1), so a manifest width of -1 selects the full-width layout in the
     * constructor.
     */
    public static final int FULL_WIDTH = FrameLayout.LayoutParams.MATCH_PARENT;
    /**
     * Created lazily by initAD and nulled by destroyAd, so loadAd and showAd check it for null
     * before use.
     */
    public BannerAd bannerAd;
    /**
     * Added to the window's decor view by the constructor and handed to the BannerAd as its
     * parent, so the ad's views live here. closeBanner and destroyAd empty it but leave it
     * attached.
     */
    public FrameLayout bannerContainer;
    /**
     * Reset to 0 when a load succeeds; nothing else in this class changes it.
     */
    public int loadState = 0;
    /**
     * Defaults kept when the "banner_size" meta-data is absent or has no '*'. The container's
     * height is WRAP_CONTENT, so only bannerWidth shapes the layout here.
     */
    public int bannerWidth = 320, bannerHeight = 50;
    /**
     * Overwritten by loadSlideInterval in every constructor run, which falls back to 10 when no
     * meta-data is set, and then passed to the AdSlot as its rotation interval.
     */
    public int slideInterval = 30;//广告轮播时间间隔

    /**
     * Reads the builder's fields through its static getters and passes them to the main
     * constructor; builder ints that were never set arrive as 0.
     */
    public BannerManager(BannerBuilder builder) {
        this(BannerBuilder.getActivity(builder), BannerBuilder.getPlacementId(builder),
                BannerBuilder.getOpenId(builder), BannerBuilder.getWidth(builder),
                BannerBuilder.getHeight(builder), BannerBuilder.getGravity(builder));
    }

    /**
     * Steps run in a fixed order: init first, then the two meta-data loaders, which read
     * mActivity, then the layout params, which depend on the bannerWidth just loaded.
     */
    public BannerManager(Activity activity, String placementId, String openId, int width, int height, int gravity) {
        //初始化
        init(activity, placementId, openId, width, height, gravity);

        //在 AndroidManifest.xml 文件中,添加 <meta-data> 标签,指定 banner 尺寸
        loadBannerSize();//在此进行banner的尺寸加载，设置 bannerWidth, bannerHeight 的参数

        //在 AndroidManifest.xml 文件中,添加 <meta-data> 标签，指定 banner 轮播时间间隔
        loadSlideInterval();//在此进行banner轮播时间间隔的加载，设置 slideInterval 的参数

        // 第一步：新建一个 ViewGroup 用于广告 View 的容器
        bannerContainer = new FrameLayout(activity);
        // Application context used only for the dp-to-pixel conversion below.
        Context appContext = mActivity.get().getApplicationContext();
        // 第二步：设置 LayoutParams 与 gravity
        FrameLayout.LayoutParams layoutParams;
        // Reached when banner_size is, for example, "-1*50": the split gives width -1, which
        // equals FULL_WIDTH.
        if (bannerWidth == FULL_WIDTH) {//全屏适配
            LogUtils.e(TAG, "---banner 宽度全屏，高度自适应");
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {//自定义开发者指定的大小
            LogUtils.e(TAG, "---banner 宽度自定义");
            // A custom width is in dp, so "300*50" gives 300 dp converted to pixels by the display
            // density, while the height still wraps the ad content.
            layoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dp2px(appContext, bannerWidth),
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // mGravity positions the container inside the decor view, for example at the bottom of the
        // window.
        layoutParams.gravity = mGravity;
        bannerContainer.setLayoutParams(layoutParams);

        // 第三步：addView 到当前 Activity 中
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bannerContainer);

    }


    /**
     * <p>加载 Banner 广告轮播时间间隔</p>
     */
    private void loadSlideInterval() {
        String bannerSlideInterval = WdUtils.getMETA_Data(mActivity.get(), "banner_slide_interval");
        // TextUtils.isEmpty treats both null and "" as missing, which gives the 10-second
        // fallback.
        if (TextUtils.isEmpty(bannerSlideInterval)) {
            slideInterval = 10;
        } else {
            // The value must be a plain integer string; anything else makes parseInt throw out of
            // the constructor, since nothing here catches it.
            slideInterval = Integer.parseInt(bannerSlideInterval);
        }
        LogUtils.e(TAG, "Banner 轮播时间间隔, banner_slide_interval: " + slideInterval);
    }


    /**
     * 在 AndroidManifest.xml 文件中,添加 <meta-data> 标签,指定 banner 尺寸
     */
    private void loadBannerSize() {
        // Expected form is "<width>*<height>" in dp, for example "320*50".
        String bannerSize = WdUtils.getMETA_Data(mActivity.get(), "banner_size");
        if (TextUtils.isEmpty(bannerSize)) {//bannerSize为空,直接使用默认大小 320 * 50
            LogUtils.e(TAG, "---bannerSize is empty");
        } else {//bannerSize不为空,需校验字符串,设置 bannerSize
            if (!bannerSize.contains("*")) {//bannerSize 配置不正确,使用默认大小
                LogUtils.e(TAG, "---\"banner_size\" in AndroidManifest.xml file is incorrectly configured: do not contain '*'.");
            } else {//bannerSize 配置正确,获取宽、高
                // The '*' is escaped because split takes a regex, so "480*60" yields ["480","60"].
                // Each piece must parse as an integer or the constructor throws. "*50" gives an
                // empty first piece and a NumberFormatException, while "320*" loses its trailing
                // empty piece, so split[1] is out of bounds.
                String[] split = bannerSize.split("\\*");
                this.bannerWidth = Integer.parseInt(split[0]);
                this.bannerHeight = Integer.parseInt(split[1]);
            }
        }
        LogUtils.e(TAG, "Banner 尺寸 width:" + bannerWidth + "---height:" + bannerHeight);
    }

    /**
     * Creates the BannerAd only when none exists, so repeated calls reuse it and just trigger
     * another load; after destroyAd it builds a fresh one. The block id comes from mAdId and the
     * interval from slideInterval. An exception from the SDK is logged and swallowed, which can
     * leave bannerAd null.
     */
    @Override
    public void initAD() {
        LogUtils.e(TAG, "--initAD");
        try {
            if (mActivity.get() == null) {
                LogUtils.e(TAG, "activity对象为空，Banner 广告初始化失败");
                return;
            }
            if (bannerAd == null) {
                AdSlot adSlot = new AdSlot.Builder()
                        .setBlockId(mAdId)
                        .setInterval(slideInterval)
                        .build();
                bannerAd = new BannerAd(mActivity.get(), bannerContainer, adSlot, new BannerAdListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.e(TAG, "--onAdClick");
                        if (mListener != null) {
                            mListener.onAdClick(true);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Reports the close and then requests a new banner, so one is loading for
                        // the next showAd.
                        LogUtils.e(TAG, "--onAdClose");
                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                        loadAd();
                    }

                    @Override
                    public void onAdError(int errorCode, String message) {
                        LogUtils.e(TAG, "--onAdError--errorCode:" + errorCode + ", message" + message);
                        // Both failure paths clear isAdReady and report through onAdFailed;
                        // neither reloads, unlike the close path.
                        isAdReady = false;
                        if (mListener != null) {
                            mListener.onAdFailed("errorCode:" + errorCode + ", message" + message);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        LogUtils.e(TAG, "--onAdReady");
                        // showAd judges readiness from bannerAd.isReady(), not from this flag.
                        isAdReady = true;
                        loadState = 0;
                        if (mListener != null) {
                            mListener.onAdReady();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.e(TAG, "--onAdShow");
                        if (mListener != null) {
                            mListener.onAdShow();
                        }
                    }

                    @Override
                    public void onNoAd(int errorCode, String message) {
                        LogUtils.e(TAG, "--onNoAd--errorCode:" + errorCode + ", message:" + message);
                        isAdReady = false;
                        if (mListener != null) {
                            mListener.onAdFailed("errorCode:" + errorCode + ", message:" + message);
                        }
                    }
                });
            }
            loadAd();
        } catch (Exception e) {
            LogUtils.e(TAG, "--Exception:", e);
        }
    }

    /**
     * A no-op while bannerAd is null, that is, before initAD or after destroyAd.
     */
    @Override
    public void loadAd() {
        if (bannerAd != null) {
            LogUtils.e(TAG, "--loadAd");
            bannerAd.loadAd();
        }
    }

    /**
     * Returns true only when an ad is shown or, in free mode, when a click is reported to a
     * non-null listener. Counts are kept per day under "<day>_banner_<mParam>", apart from the
     * interstitial key in the same preferences file.
     */
    @Override
    public boolean showAd() {
        if (mActivity.get() == null) {
            LogUtils.e(TAG, "activity对象为空，Banner广告展示失败");
            if (mListener != null) {
                mListener.onAdFailed("activity对象为空，Banner广告展示失败");
            }
            return false;
        }
        // Because the key embeds the current day string, the count starts again from 0 whenever
        // that string changes.
        String showAdKey = WdUtils.getCurrentDay() + "_banner_" + mParam;
        SharedPreferences sp = mActivity.get().getSharedPreferences("wd_share", Context.MODE_PRIVATE);
        int adCount = sp.getInt(showAdKey, 0);
        int limit = mAdBean.getLimit();
        LogUtils.e(TAG, "meizu-showAd--openid:" + mOpenId + "--限制次数limit:" + limit + "---已展示次数adCount:" + adCount);
        // Free mode skips the SDK entirely: it counts uses under a "public_coins_" prefix and
        // reports a click instead of showing. With a null listener the use is still counted but
        // false is returned.
        if (mAdBean.isFree()) {
            int publicAdCount = sp.getInt("public_coins_" + showAdKey, 0);
            LogUtils.e(TAG, "meizu-showAd--广告开关未打开或使用了错误的广告开关--publicAdCount:" + publicAdCount);
            // A limit of -2 means a cap of 3, so stored counts 0, 1 and 2 pass and the fourth call
            // goes to showMsg(false, "3").
            if (publicAdCount < (limit == -2 ? 3 : limit)) {
                sp.edit().putInt("public_coins_" + showAdKey, publicAdCount + 1).apply();
                if (mListener != null) {
                    mListener.onAdClick(true);
                    return true;
                }
            } else {
                showMsg(false, "3");
            }
        } else {
            // A limit of -1 means no daily cap; otherwise, for example, limit 5 stops the sixth
            // attempt, when adCount is already 5.
            if (adCount >= limit && limit != -1) {// 每日展示次数达到设置的上限
                LogUtils.e(TAG, "展示次数已达上限，Banner广告展示失败" + "-次数:" + adCount);
                showMsg(false, "3");
            } else {
                if (bannerAd == null) {
                    LogUtils.e(TAG, "BannerAd对象为空，Banner广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("BannerAd对象为空，Banner广告展示失败");
                    }
                    return false;
                }
                // When canShow is false the listener gets a failure and nothing is counted.
                if (canShow) {// 数据是否请求到
                    float showRate = mAdBean.getShowRate();
                    if (WdUtils.rate(showRate)) {// 是否在本次展示概率内
                        // The count is spent before the readiness check, so a roll that passes
                        // while the ad is still loading uses a daily slot without showing
                        // anything.
                        sp.edit().putInt(showAdKey, adCount + 1).apply();
                        //展示广告
                        if (!bannerAd.isReady()) {//判断广告是否准备好
                            LogUtils.e(TAG, "---广告未准备好");
                            // Starts a load and falls through to return false, so the caller has
                            // to call showAd again later.
                            loadAd();
                        } else {
                            LogUtils.e(TAG, "---BannerAd.showAd方法调用成功");
                            bannerAd.showAd();
                            return true;
                        }
                    } else {
                        LogUtils.e(TAG, "---本次不展示广告,展示概率:" + showRate);
                    }
                } else {
                    LogUtils.e(TAG, "数据还未请求到，Banner广告展示失败");
                    if (mListener != null) {
                        mListener.onAdFailed("数据还未请求到，Banner广告展示失败");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empties the container and destroys the SDK object, but leaves the container in the decor
     * view.
     */
    @Override
    public void destroyAd(Activity activity) {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Hides the current banner by clearing the container, reports a close, and asks for a fresh
     * load while keeping the BannerAd itself.
     */
    @Override
    public void closeBanner() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (mListener != null) {
            mListener.onAdClose();
        }
        loadAd();
    }

    /**
     * Mutable builder whose public fields are read back through static getters by the
     * BannerManager(BannerBuilder) constructor; setters return this for chaining, and fields left
     * unset stay null or 0.
     */
    public static class BannerBuilder {
        public Activity activity;

        public int gravity;

        public String placementId;

        public String openId;

        public int width;

        public int height;

        public BannerBuilder() {

        }

        public static Activity getActivity(BannerBuilder builder) {
            return builder.activity;
        }

        public static String getPlacementId(BannerBuilder builder) {
            return builder.placementId;
        }

        public static String getOpenId(BannerBuilder builder) {
            return builder.openId;
        }

        public static int getWidth(BannerBuilder builder) {
            return builder.width;
        }

        public static int getHeight(BannerBuilder builder) {
            return builder.height;
        }

        public static int getGravity(BannerBuilder builder) {
            return builder.gravity;
        }

        public BannerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public BannerBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public BannerBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public BannerBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public BannerBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public BannerBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Runs the full constructor, so the activity must be set before build, because the
         * constructor attaches a view to its window.
         */
        public BannerManager build() {
            return new BannerManager(this);
        }


    }

}
