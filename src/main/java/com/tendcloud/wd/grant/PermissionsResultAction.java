/*
 * Callback pair for a permission request: onGranted when every permission is held, onDenied with
 * the first one refused.
 */
package com.tendcloud.wd.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
