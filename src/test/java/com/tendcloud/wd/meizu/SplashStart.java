/*
 * A runnable walk-through rather than an assertion test. main runs its one JUnit test under
 * Robolectric and prints any failures. The test starts SplashAdActivity from the launch intent,
 * grants every requested permission, then advances the main looper a second at a time and prints
 * what the splash shows and starts.
 */
package com.tendcloud.wd.meizu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: Android (played by Robolectric) launches the launcher activity, the user
 * grants the permissions it asks for, and the splash runs until its ad closes. Run it with
 * mvn -q process-test-classes exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStart {
    public static void main(String[] args) {
        // runClasses honours the RobolectricTestRunner named on the class, so the Android
        // environment is built for the test.
        Result result = JUnitCore.runClasses(SplashStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread is not a daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Android starts " + launch);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launch).setup().get();

        ShadowActivity.PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        System.out.println("The user grants " + Arrays.toString(prompt.requestedPermissions));
        // Granting in the shadow application too makes later checkSelfPermission calls see these
        // permissions as held.
        shadowOf(app).grantPermissions(prompt.requestedPermissions);
        int[] results = new int[prompt.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Delivers the system's answer by hand, all granted.
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Splash ad views in fl_container: " + splash.mContainerFl.getChildCount());
        // Stops as soon as the splash finishes, or after at most 30 simulated seconds.
        for (int second = 0; second < 30 && !splash.isFinishing(); second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        System.out.println("Splash finished: " + splash.isFinishing()
                + "; it started next: " + shadowOf(app).getNextStartedActivity());
    }
}
