/*
 * The consent flag lives in the app's system preferences under privacyAccepted, and
 * isPrivacyAccepted reads it with false as the default. Back presses and outside taps are blocked,
 * so the screen only closes through one of the two buttons.
 */
package com.seldelin.shequ.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;

/**
 * 首页的用户协议与隐私政策提示：TabActivity 在未同意时打开。同意后记住不再提示，不同意则退出应用。
 */
public class HomePrivacyToastActivity extends Activity implements View.OnClickListener {
    private static final String KEY_ACCEPTED = "privacyAccepted";

    public static boolean isPrivacyAccepted() {
        return VolleyApplication.getSystemPreferences().getBoolean(KEY_ACCEPTED, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_privacy_toast);
        setFinishOnTouchOutside(false);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_privacy_agree) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // isPrivacyAccepted sees true right away.
            VolleyApplication.getSystemPreferences().edit().putBoolean(KEY_ACCEPTED, true).apply();
        } else if (TabActivity.instance != null) {
            TabActivity.instance.finish();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // 必须选择同意或不同意
    }
}
