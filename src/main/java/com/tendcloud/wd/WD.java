/*
 * The one call a game makes to start ads: it fills the shared channel from WdManager with the
 * activity and listener, then initialises it.
 */
package com.tendcloud.wd;

import android.app.Activity;

import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.listener.WDListener;

import java.lang.ref.WeakReference;

public class WD {
    /**
     * Keeps the activity and listener on the channel, then initialises it and its ad SDK.
     */
    public static void initAdSDK(Activity activity, boolean isLog, WDListener listener) {
        WdWrapper wrapper = WdManager.$();
        // Weak, so the channel does not keep the activity alive after the game drops it.
        wrapper.mActivity = new WeakReference<>(activity);
        wrapper._Listener = listener;
        // init runs before initSDK, and both already see the activity and listener set just above.
        wrapper.init(activity.getApplication(), isLog);
        wrapper.initSDK();
    }
}
