/*
 * Test listener that turns each callback into a short string in calls, so a test can compare the
 * exact sequence. It also edits the application meta-data held by Robolectric's package manager,
 * which WdUtils.getMETA_Data reads on every call.
 */
package com.tendcloud.wd.meizu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.tendcloud.wd.listener.WDListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's listener that writes down each call, and a way to change the app's meta-data.
 */
class Recorder extends WDListener {
    final List<String> calls = new ArrayList<>();

    @Override
    public void onAdReady() {
        calls.add("ready");
    }

    @Override
    public void onAdShow(int param) {
        calls.add("show " + param);
    }

    @Override
    public void onAdClick(boolean isClick, int param) {
        calls.add("click " + isClick + " " + param);
    }

    @Override
    public void onAdClose() {
        calls.add("close");
    }

    @Override
    public void onAdFailed(String msg) {
        calls.add("failed");
    }

    @Override
    public void onShowMsg(boolean isShow, int param, String code) {
        calls.add("msg " + isShow + " " + param + " " + code);
    }

    int count(String call) {
        int n = 0;
        for (String c : calls) {
            // Counts exact matches only, so "failed" never matches a "msg false ..." entry.
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    /**
     * Sets the application meta-data key; null removes it.
     */
    static void meta(String key, String value) {
        // Must run before the ad is created, because AdBean reads the meta-data once in its
        // constructor.
        Context app = RuntimeEnvironment.getApplication();
        // putString with null keeps the key but with a null value, which getMETA_Data treats as
        // absent.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }
}
