package com.seldelin.shequ.common.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions: when all are held the callback hears onGranted at once; those not
 * held are asked of the user through the platform's request, from PermissionActivity, and the
 * callback hears the answer: all allowed (onGranted), some (onPartGranted with the granted ones)
 * or none (onDenied with the refused ones).
 */
public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();

    /** Requests waiting for the user's answer, by the code that PermissionActivity carries. */
    private final Map<Integer, Object[]> asking = new HashMap<>();
    /**
     * Codes start at 1 and only grow, so the default 0 never matches a request.
     */
    private int lastCode;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * Same call as requestPermissions(String[], ...). Both ask from the application context, so
     * the permission screen opens in a new task.
     */
    public void request(String[] permissions, PermissionCallback callback) {
        ask(VolleyApplication.getAppContext(), permissions, callback);
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        ask(VolleyApplication.getAppContext(), permissions, callback);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        ask(activity, permissions, callback);
    }

    private void ask(Context context, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array counts as all held: onGranted is called at once and nothing is asked.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only the missing permissions are stored. In the answer, "all" and "some" refer to these,
        // not to every permission the caller passed.
        String[] asked = missing.toArray(new String[0]);
        asking.put(++lastCode, new Object[]{asked, callback});
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.PERMISSIONS, asked)
                .putExtra(PermissionActivity.CODE, lastCode);
        // A context that is not an activity needs a new task to start PermissionActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The user has answered the request of this code: the callback hears how, for the permissions asked. */
    void answered(Context context, int code) {
        // Removed, so a second answer for the same code does nothing.
        Object[] request = asking.remove(code);
        if (request != null) {
            check(context, (String[]) request[0], (PermissionCallback) request[1]);
        }
    }

    private void check(Context context, String[] permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            // The current state decides, so a permission granted meanwhile in settings also
            // counts.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        // If two of three asked permissions are granted, onPartGranted gets those two; with none
        // granted, onDenied gets all three. This class calls neither onShowRationale nor
        // onNeverAskAgain.
        if (granted.size() == permissions.length) {
            callback.onGranted();
        } else if (!granted.isEmpty()) {
            callback.onPartGranted(granted.toArray(new String[0]));
        } else {
            callback.onDenied(permissions);
        }
    }
}
