/*
 * Lazily creates one WdWrapper for the process, so every caller of $() gets the same channel
 * object.
 */
package com.tendcloud.wd;

import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.meizu.WdSDKWrapper;

public class WdManager {
    private static WdWrapper sWrapper;

    /**
     * The app's one ad channel, created on first use.
     */
    public static synchronized WdWrapper $() {
        // synchronized means concurrent first calls still create only one instance.
        if (sWrapper == null) {
            sWrapper = new WdSDKWrapper();
        }
        return sWrapper;
    }
}
