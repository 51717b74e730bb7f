/*
 * Robolectric tests that set up a real activity, start the channel through WD.initAdSDK and ask
 * WdManager for each ad kind. They drive the main looper by hand, then check three things: the
 * views added to the decor view, the exact order of listener calls, and the daily show counts kept
 * in the "wd_share" preferences. Meta-data is changed through Recorder.meta before an ad is
 * created, because AdBean reads it only then.
 */
package com.tendcloud.wd.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvilix.utils.DensityUtils;
import com.tendcloud.wd.WD;
import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.util.WdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * The ads a game asks WdManager for, and the ad-switch rules of their showAd.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    private Activity activity;
    private ViewGroup decor;
    /**
     * Receives the ads' callbacks; the Recorder given to initAdSDK is a different one, so
     * channel-level messages do not land in these calls.
     */
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the window and its decor view exist.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        WD.initAdSDK(activity, true, new Recorder());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so posted loads
        // and callbacks finish here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the close button of the stand-in's plain ad view.
     */
    private static void close(View ad) {
        ((ViewGroup) ad).getChildAt(1).performClick();
        // Lets callbacks posted by the click, such as close and the next ready, arrive before the
        // test asserts.
        idle();
    }

    private int shownToday(String key) {
        // Returns 0 for a key never written.
        return activity.getSharedPreferences("wd_share", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void bannerShowsInItsContainerOnTheDecorViewAndCloseClearsAndReloads() {
        // BANNER_TOP becomes TOP | CENTER_HORIZONTAL as asserted below, and 320 is the width,
        // which becomes the param.
        BannerManager banner = (BannerManager) WdManager.$().getBannerWrapper(activity, "b1", "open", WdUtils.BANNER_TOP, 320, listener);
        // Lets the first load finish, so showAd finds the ad ready.
        idle();
        assertTrue(banner.showAd());
        assertSame(decor, banner.bannerContainer.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.bannerContainer.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, lp.gravity);
        // With the meta-data key present the interval is 30; the next test removes the key and
        // gets 10.
        assertEquals(30, banner.slideInterval);
        assertEquals(1, banner.bannerContainer.getChildCount());
        // The banner's count key is today's date, "_banner_" and the param 320, and one show
        // counts 1.
        assertEquals(1, shownToday(WdUtils.getCurrentDay() + "_banner_320"));

        banner.closeBanner();
        idle();
        assertEquals(0, banner.bannerContainer.getChildCount());
        // Closing a banner clears its container and reloads it, hence the second ready.
        assertEquals(Arrays.asList("ready", "close", "ready"), listener.calls);
    }

    @Test
    public void bannerSizeAndSlideIntervalComeFromTheMetaData() {
        // "640*100" reads as width*height: the width goes through dp2px, and the height is kept as
        // given.
        Recorder.meta("banner_size", "640*100");
        // With the key removed, slideInterval falls back to 10.
        Recorder.meta("banner_slide_interval", null);
        BannerManager banner = (BannerManager) WdManager.$().getBannerWrapper(activity, "b1", "open", 0, 320, listener);
        assertEquals(DensityUtils.dp2px(activity, 640), banner.bannerContainer.getLayoutParams().width);
        assertEquals(100, banner.bannerHeight);
        assertEquals(10, banner.slideInterval);

        // Without a "*" part the size is not used: the width falls back to the param 320 and the
        // height to 50.
        Recorder.meta("banner_size", "640");
        banner = (BannerManager) WdManager.$().getBannerWrapper(activity, "b1", "open", 0, 320, listener);
        assertEquals(320, banner.bannerWidth);
        assertEquals(50, banner.bannerHeight);
    }

    @Test
    public void interstitialIsShownOverTheWindowAndReloadsOnClose() {
        AdWrapper ad = WdManager.$().getInterstitialWrapper(activity, "i1", "open", 5, 9, listener);
        idle();
        // Counted before showing, so the new overlay is the child at index views.
        int views = decor.getChildCount();
        assertTrue(ad.showAd());
        assertEquals(views + 1, decor.getChildCount());
        close(decor.getChildAt(views));
        assertEquals(views, decor.getChildCount());
        // "msg true 5 1" means shown, param 5 (the width argument) and code 1; the show callback
        // follows, and a close reloads the ad.
        assertEquals(Arrays.asList("ready", "msg true 5 1", "show 5", "close", "ready"), listener.calls);
    }

    @Test
    public void nativeInterstitialIsRenderedCentredOnTheDecorViewAndReloadsOnClose() {
        AdWrapper ad = WdManager.$().getNativeInterstitialWrapper(activity, "n1", "open", 4, 8, listener);
        idle();
        assertTrue(ad.showAd());
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        // The native ad is placed in a container centred on the decor view.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        close(container.getChildAt(0));
        // Closing removes the ad view, but its container stays on the decor view.
        assertEquals(0, container.getChildCount());
        // Here the param is 8, the height argument, unlike the plain interstitial, whose param 5
        // is its width.
        assertEquals(Arrays.asList("ready", "msg true 8 1", "show 8", "close", "ready"), listener.calls);
    }

    @Test
    public void rewardVideoGrantsTheRewardOnlyWhenWatchedThrough() {
        AdWrapper ad = WdManager.$().getRewardWrapper(activity, "r1", "open", 4, 8, listener);
        idle();
        int views = decor.getChildCount();
        assertTrue(ad.showAd());
        // Closed at once, so there is a show and a close but no click, and no reward is given.
        close(decor.getChildAt(views));
        assertEquals(Arrays.asList("ready", "msg true 8 1", "show 8", "close", "ready"), listener.calls);

        // Cleared so that the second round's calls are checked on their own.
        listener.calls.clear();
        assertTrue(ad.showAd());
        // Advances the clock 15 seconds before the close; that watch time is what yields "click
        // true 8", the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        close(decor.getChildAt(views));
        // The ad was already reloaded after the first close, so no ready comes before msg.
        assertEquals(Arrays.asList("msg true 8 1", "show 8", "click true 8", "close", "ready"), listener.calls);
    }

    @Test
    public void showAdWithoutItsActivityOrItsAdFailsAndCountsNoShow() throws Exception {
        BannerManager banner = (BannerManager) WdManager.$().getBannerWrapper(activity, "b1", "open", 0, 320, listener);
        AdWrapper[] ads = {banner, WdManager.$().getInterstitialWrapper(activity, "i1", "open", 5, 9, listener),
                WdManager.$().getNativeInterstitialWrapper(activity, "n1", "open", 4, 8, listener),
                WdManager.$().getRewardWrapper(activity, "r1", "open", 4, 8, listener)};
        idle();
        // Destroying the banner first means its later showAd fails without counting a show.
        banner.destroyAd(activity);
        assertFalse(banner.showAd());
        assertEquals(0, shownToday(WdUtils.getCurrentDay() + "_banner_320"));

        // Reflection reaches the protected mActivity from another package; clearing the weak
        // reference acts as if the activity had been collected.
        Field activityRef = AdWrapper.class.getDeclaredField("mActivity");
        activityRef.setAccessible(true);
        for (AdWrapper ad : ads) {
            ((WeakReference<?>) activityRef.get(ad)).clear();
            assertFalse(ad.showAd());
        }
        // Five failures: the destroyed banner once, then each of the four ads, the banner
        // included, after losing its activity.
        assertEquals(5, listener.count("failed"));
    }

    @Test
    public void notReadyAnswersTwoAndLoadsAgain() {
        AdWrapper interstitial = WdManager.$().getInterstitialWrapper(activity, "i1", "open", 5, 9, listener);
        AdWrapper reward = WdManager.$().getRewardWrapper(activity, "r1", "open", 4, 8, listener);
        // Shown before idle, so no load has finished yet and each ad answers with code 2.
        assertFalse(interstitial.showAd());
        assertFalse(reward.showAd());
        idle();
        // Four readies: the two first loads, plus one reload for each failed show.
        assertEquals(Arrays.asList("msg false 5 2", "msg false 8 2", "ready", "ready", "ready", "ready"), listener.calls);
    }

    @Test
    public void failedLoadsAreRetriedThreeTimesThenNoMore() {
        // An empty ad id makes every load fail.
        WdManager.$().getInterstitialWrapper(activity, "", "open", 5, 9, listener);
        WdManager.$().getRewardWrapper(activity, "", "open", 4, 8, listener);
        // One task a load: a bounded run, so endless retries fail here instead of hanging.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Eight failures: four for each ad (the first load plus three retries), and none after
        // that within the 20 tasks.
        assertEquals(8, listener.count("failed"));
    }

    @Test
    public void dailyLimitAndShowRate() {
        // Allows one show a day.
        Recorder.meta("ad_limit", "1");
        AdWrapper ad = WdManager.$().getInterstitialWrapper(activity, "i1", "open", 5, 9, listener);
        idle();
        assertTrue(ad.showAd());
        // The second show hits the limit: it answers with code 3, and the count stays at 1.
        assertFalse(ad.showAd());
        assertTrue(listener.calls.contains("msg false 5 3"));
        // An interstitial's count key is today's date, "_" and the param.
        assertEquals(1, shownToday(WdUtils.getCurrentDay() + "_5"));

        Recorder.meta("ad_limit", "-1");
        // With a rate of 0 the draw never passes, so showAd fails and nothing is counted.
        Recorder.meta("ad_show_rate", "0");
        // Param 6 gives a fresh count key that the first part did not touch.
        ad = WdManager.$().getInterstitialWrapper(activity, "i1", "open", 6, 9, listener);
        idle();
        assertFalse(ad.showAd());
        assertEquals(0, shownToday(WdUtils.getCurrentDay() + "_6"));
    }

    @Test
    public void freeModeGrantsThreeRewardsADayWithoutAnAd() {
        // Free mode with a limit of -2 grants the reward without showing an ad, three times a day.
        Recorder.meta("ad_free", "true");
        Recorder.meta("ad_limit", "-2");
        AdWrapper ad = WdManager.$().getRewardWrapper(activity, "r1", "open", 4, 8, listener);
        idle();
        listener.calls.clear();
        // No view may be added, since no ad is shown.
        int views = decor.getChildCount();
        for (int i = 0; i < 4; i++) {
            ad.showAd();
        }
        assertEquals(views, decor.getChildCount());
        // Three grants arrive as "click true 8", and the fourth is refused with code 3; there are
        // no show or close calls.
        assertEquals(Arrays.asList("click true 8", "click true 8", "click true 8", "msg false 8 3"), listener.calls);
        // Free grants are counted under a key with a "public_coins_" prefix, apart from ad shows.
        assertEquals(3, shownToday("public_coins_" + WdUtils.getCurrentDay() + "_8"));
    }
}
