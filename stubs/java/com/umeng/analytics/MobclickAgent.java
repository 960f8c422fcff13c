// Stands in for the Umeng analytics SDK's MobclickAgent. Plain stand-in: records nothing and
// sends nothing off the machine.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
