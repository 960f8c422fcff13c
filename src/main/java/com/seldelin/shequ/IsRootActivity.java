package com.seldelin.shequ;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Warns that the device is rooted, so payments on it are less safe; the user can only
 * acknowledge it.
 */
public class IsRootActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back and outside touches cannot dismiss the dialog; only the button
        // finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("检测到您的手机已被root，使用支付等功能存在安全风险，请谨慎操作。")
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
