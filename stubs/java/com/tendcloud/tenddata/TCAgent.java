// Stands in for the TalkingData analytics SDK's TCAgent. Plain stand-in: records nothing and
// sends nothing off the machine.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON = false;

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
    }
}
