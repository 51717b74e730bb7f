package com.meizu.ads;

import android.app.Application;
import android.text.TextUtils;

/**
 * Stand-in for the Meizu ad SDK (an ad service, not rebuilt here): init succeeds for any
 * non-empty app key; ads asked for before that, or after onAppExit, fail.
 */
public class AdSDK {
    static boolean sInitialized;

    public interface InitCallback {
        void onSuccess();

        void onError(int code, String msg);
    }

    public static void init(Application application, String appKey, InitCallback callback) {
        sInitialized = !TextUtils.isEmpty(appKey);
        if (sInitialized) {
            callback.onSuccess();
        } else {
            callback.onError(-1, "empty app key");
        }
    }

    public static void onAppExit() {
        sInitialized = false;
    }
}
