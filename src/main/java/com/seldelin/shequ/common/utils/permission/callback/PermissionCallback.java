package com.seldelin.shequ.common.utils.permission.callback;

/**
 * Result of a PermissionManager request. Only onGranted must be written; the other outcomes do
 * nothing unless a screen overrides them.
 */
public abstract class PermissionCallback {

    /** Every requested permission is held. */
    public abstract void onGranted();

    /** None of the requested permissions is held. */
    public void onDenied(String... permissions) {
    }

    /** Some are held; the granted ones are passed. */
    public void onPartGranted(String... permissions) {
    }

    /** The system would explain these permissions before asking again. */
    public void onShowRationale(String... permissions) {
    }

    /** These permissions were refused for good and are not asked again. */
    public void onNeverAskAgain(String... permissions) {
    }
}
