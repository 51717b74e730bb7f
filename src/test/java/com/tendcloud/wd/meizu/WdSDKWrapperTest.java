/*
 * Robolectric tests that drive the Meizu channel only through the WD entry point and the
 * WdManager.$() wrapper, while the stub AdSDK and ad classes stand in for the ad service. Every
 * outcome is checked as the ordered strings that the shared Recorder listener collects. The stub
 * ads answer a load by posting to the main looper, so a test must call idle() before it asserts on
 * any load result. Init must come before the wrappers are requested, and setUp resets the SDK
 * before every test.
 */
package com.tendcloud.wd.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meizu.ads.AdSDK;
import com.tendcloud.wd.WD;
import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.base.WdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * SDK init, permissions on demand and teardown.
 */
@RunWith(RobolectricTestRunner.class)
public class WdSDKWrapperTest {
    private Activity activity;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdSDK keeps its init flag in a static field that outlives a test, so it is cleared here;
        // otherwise an init from an earlier test would let this test's loads succeed.
        AdSDK.onAppExit();
    }

    /**
     * Runs every task posted to the main looper, which is where the stub ads deliver their loaded
     * or error callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initAdSDKInitialisesTheMeizuSdkWithTheAppKey() {
        WD.initAdSDK(activity, true, listener);
        WdManager.$().getInterstitialWrapper(activity, "i1", "open", 5, 9, listener);
        idle();
        assertEquals(Arrays.asList("msg true -1 ", "ready"), listener.calls);
    }

    @Test
    public void withoutAppKeyTheMeizuSdkIsNotInitialised() {
        // With mz_appKey set to null, the stub init gets an empty key, stays uninitialised, and
        // the later interstitial load reports an error.
        Recorder.meta("mz_appKey", null);
        WD.initAdSDK(activity, true, listener);
        WdManager.$().getInterstitialWrapper(activity, "i1", "open", 5, 9, listener);
        idle();
        // Only the first two calls are compared, so anything the listener records after the failed
        // load is left unchecked.
        assertEquals(Arrays.asList("msg true -1 ", "failed"), listener.calls.subList(0, 2));
    }

    @Test
    public void permissionsOutcomeReachesTheListener() {
        WD.initAdSDK(activity, true, listener);
        String[] asked = WdManager.$().getPermissionsArrays();
        // Two rounds run against the same listener, first a denial and then a grant, so three
        // messages are expected: the one from init, then one for each round.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            WdManager.$().getPermissions(activity);
            ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Arrays.asList(asked), Arrays.asList(prompt.requestedPermissions));
            int[] results = new int[asked.length];
            // Every requested permission gets the same answer, yet the denial is expected to name
            // READ_PHONE_STATE alone in its message.
            Arrays.fill(results, answer);
            WdManager.$().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
        }
        assertEquals(Arrays.asList("msg true -1 ", "msg false -1 " + Manifest.permission.READ_PHONE_STATE,
                "msg true -1 "), listener.calls);
    }

    @Test
    public void onDestroyDestroysEveryAdHandedOutAndExitsTheSdk() {
        WD.initAdSDK(activity, true, listener);
        WdWrapper wd = WdManager.$();
        // The casts expose the channel's own fields (bannerAd, bannerContainer, interstitialAd),
        // which the assertions below inspect after onDestroy.
        BannerManager banner = (BannerManager) wd.getBannerWrapper(activity, "b1", "open", 0, 320, listener);
        InterstitialManager interstitial = (InterstitialManager) wd.getInterstitialWrapper(activity, "i1", "open", 5, 9, listener);
        AdWrapper nativeAd = wd.getNativeInterstitialWrapper(activity, "n1", "open", 4, 7, listener);
        AdWrapper reward = wd.getRewardWrapper(activity, "r1", "open", 4, 8, listener);
        idle();
        // The banner is shown before teardown so that its container holds a view, which makes the
        // child count of 0 checked below mean the container was really emptied.
        banner.showAd();
        wd.onDestroy(activity);

        assertNull(banner.bannerAd);
        assertEquals(0, banner.bannerContainer.getChildCount());
        assertNull(interstitial.interstitialAd);
        assertEquals(Collections.emptyList(), wd.mAdWrappers);
        // Clearing the log here leaves only the calls made after onDestroy to be compared.
        listener.calls.clear();
        reward.showAd();
        assertTrue(nativeAd.showAd());
        idle();
        // The reward is gone; the native ad, gone too, is loaded again, which fails once the SDK exited.
        assertEquals(Arrays.asList("failed", "msg true 7 1", "failed"), listener.calls);
    }
}
