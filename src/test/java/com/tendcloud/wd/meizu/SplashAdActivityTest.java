/*
 * Robolectric tests of SplashAdActivity. Started with the package's launch intent, it asks for
 * permissions, then shows a splash ad in mContainerFl, and after the ad it starts the main-page
 * action and finishes. Started through showSplash, it only finishes. Permission answers and time
 * are fed in by hand through the shadow activity and the main looper.
 */
package com.tendcloud.wd.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tendcloud.wd.WD;
import com.tendcloud.wd.WdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The splash, launched by Android or by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    /**
     * The action the splash starts once it is done, as the asserts below check.
     */
    private static final String MAIN_PAGE = "com.tendcloud.wd.sdk.action.MainPage";

    private static SplashAdActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
    }

    private static Intent launcherIntent() {
        // The launcher intent, as Android sends it when the app icon is tapped.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Answers the permission prompt with the same answer for each permission.
     */
    private static void answer(SplashAdActivity splash, int answer) {
        // The last permission request the activity made, or null if it made none.
        ShadowActivity.PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[prompt.requestedPermissions.length];
        Arrays.fill(results, answer);
        // Calls the activity's own handler directly, as the system would.
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launchShowsTheSplashAdThenTheMainPage() {
        SplashAdActivity splash = launch(launcherIntent());
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // One second in, the ad view is in the container and the splash is still open.
        idleFor(1);
        assertEquals(1, splash.mContainerFl.getChildCount());
        assertFalse(splash.isFinishing());

        // Five more seconds take it past the ad, so it opens the main page and finishes.
        idleFor(5);
        assertEquals(MAIN_PAGE, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsOpenTheAppSettings() {
        SplashAdActivity splash = launch(launcherIntent());
        answer(splash, PackageManager.PERMISSION_DENIED);
        // A refusal sends the user to the app's details settings and ends the splash.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutSplashIdTheMainPageOpensAtOnce() {
        // With the splash ad id removed the ad is skipped, and the main page follows right after
        // the permissions.
        Recorder.meta("splashAd_id", null);
        SplashAdActivity splash = launch(launcherIntent());
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(MAIN_PAGE, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaunchThatBringsTheAppToFrontFinishesAtOnce() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means the app was already running, so the splash finishes
        // without asking for permissions.
        SplashAdActivity splash = launch(launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void splashByHandOnlyFinishesAfterTheAd() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game activity is the one showSplash starts from.
        WD.initAdSDK(game, true, new Recorder());
        WdManager.$().showSplash();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The invokeByHand extra marks a splash started by the game rather than by the launcher.
        assertTrue(started.getBooleanExtra("invokeByHand", false));

        // No permission prompt is answered here; the ad still appears after one second.
        SplashAdActivity splash = launch(started);
        idleFor(1);
        assertEquals(1, splash.mContainerFl.getChildCount());
        idleFor(5);
        assertTrue(splash.isFinishing());
        // Started by hand, the splash opens nothing after the ad.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
