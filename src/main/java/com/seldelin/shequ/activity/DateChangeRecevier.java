/*
 * Broadcast receiver that logs every broadcast it receives, and adds a second log line when the
 * action is the system date-change action.
 */
package com.seldelin.shequ.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 日期变化的广播接收器
 */
public class DateChangeRecevier extends BroadcastReceiver {

    private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";//日期变化时刻

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DateChangeRecevier", "---onReceive() start!---");
        String action = intent.getAction();

        // The constant is on the left, so a null action gives false instead of throwing.
        if(ACTION_DATE_CHANGED.equals(action))
        {
            Log.d("DateChangeRecevier", "---DATE_CHANGED!---");
        }

    }

}
