package com.seldelin.shequ.common.utils.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * PermissionManager's own translucent screen: asks the platform for the permissions in its intent
 * and hands the user's answer back to the manager.
 */
public class PermissionActivity extends Activity {

    static final String PERMISSIONS = "permissions";
    static final String CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked only on first creation. The platform's pending request survives recreation, such
        // as a rotation, so asking again would ask twice.
        if (savedInstanceState == null) {
            // requestCode is always 1; the waiting request is found by CODE in the intent instead.
            requestPermissions(getIntent().getStringArrayExtra(PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        // The outcome comes from checkSelfPermission in the manager, not from grantResults. A
        // missing code reads as 0, which matches no request.
        PermissionManager.getInstance().answered(getApplicationContext(), getIntent().getIntExtra(CODE, 0));
    }
}
