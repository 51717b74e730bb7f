/*
 * Runtime permission helper with one pending request at a time.
 * requestPermissionsIfNecessaryForResult either answers at once or asks the system and keeps the
 * action. The activity's onRequestPermissionsResult must then hand the answers to
 * notifyPermissionsChange, which gives them to the kept action once and clears it.
 */
package com.tendcloud.wd.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    /**
     * The action waiting for the system's answer, handed on by notifyPermissionsChange.
     */
    private PermissionsResultAction mPendingAction;

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks the system for the
     * missing ones and keeps the action until notifyPermissionsChange.
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission and requestPermissions are Activity methods from API level 23
            // onward.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here and is granted at once.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // A second request before the answer replaces this action, and the earlier one then never
        // hears back.
        mPendingAction = action;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // Read and cleared before the callbacks run, so an action that starts a new request from
        // onDenied or onGranted keeps its new pending action.
        PermissionsResultAction action = mPendingAction;
        if (action == null) {
            return;
        }
        mPendingAction = null;
        // Stops at the first refused permission, so onDenied gets only that one even when several
        // were refused.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }
}
