/*
 * Writes error logs through android.util.Log, but only while the shared isLog switch is on, so one
 * flag silences every caller.
 */
package com.dalvilix.utils;

import android.util.Log;

public class LogUtils {
    /**
     * Switches every caller's logging. WdSDKWrapper.init sets it from the app's isLog.
     */
    public static boolean isLog = true;

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }

    /**
     * Same check as above; Log also prints the throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable t) {
        if (isLog) {
            Log.e(tag, msg, t);
        }
    }
}
