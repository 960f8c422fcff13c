package com.seldelin.shequ.common.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions against the application and tells the callback at once which of
 * them are held: all (onGranted), some (onPartGranted with the granted ones) or none (onDenied
 * with the refused ones).
 */
public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    public void request(String[] permissions, PermissionCallback callback) {
        check(VolleyApplication.getAppContext(), permissions, callback);
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        check(VolleyApplication.getAppContext(), permissions, callback);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        check(activity, permissions, callback);
    }

    private void check(Context context, String[] permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        if (granted.size() == permissions.length) {
            callback.onGranted();
        } else if (!granted.isEmpty()) {
            callback.onPartGranted(granted.toArray(new String[0]));
        } else {
            callback.onDenied(permissions);
        }
    }
}
