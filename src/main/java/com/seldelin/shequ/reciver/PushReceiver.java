/*
 * Handles push broadcasts keyed by an int "action" extra. Action 10002 stores the pushed client id
 * in system preferences. Action 10001 decodes a JSON payload into a NoticationMessage and, if a
 * stored session exists, passes it to sendNotification. When the current user is offline, it first
 * logs in again with that session. If this app owns the top task, the tab and account screens'
 * static handlers also receive 9999 so they can refresh.
 */
package com.seldelin.shequ.reciver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.fragment.AccountFragment;
import com.seldelin.shequ.model.NoticationMessage;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.MessageApi;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {
    private SharedPreferences systemPreferences;
    private MessageApi messageApi;

    /**
     * The notification is always handed to messageApi. The two screen handlers are poked only in
     * the foreground, and each handler is null-checked separately because either screen may not
     * exist.
     */
    private void handleNotification(final NoticationMessage pendingMessage, final Context context, int userId) {
        messageApi.sendNotification(pendingMessage, context,userId);
        if (isAppForeground(context)) {
            if (TabActivity.handler != null) {
                TabActivity.handler.sendEmptyMessage(9999);
            }
            if (AccountFragment.refreshHandler != null) {
                AccountFragment.refreshHandler.sendEmptyMessage(9999);
            }
        }
    }

    //判断本应用是否处于前台
    private boolean isAppForeground(Context context) {
        // getRunningTasks(1) returns at most the top task, and the app counts as foreground when
        // that task's top activity belongs to this package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // With no task left (the app runs in the background) there is no top activity
        String topActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
        // isEmpty also covers the null produced for an empty task list, so the equals call never
        // runs on null.
        return !TextUtils.isEmpty(topActivity) && topActivity.equals(context.getPackageName());
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Both fields are assigned on every broadcast before use, because handleNotification reads
        // messageApi.
        systemPreferences = VolleyApplication.getSystemPreferences();
        messageApi = ServiceProvider.getPayService();
        NoticationMessage nm = null;
        // getInt returns 0 when the extra is absent, which matches neither branch, so the
        // broadcast is ignored.
        int action = bundle.getInt("action");
        if (action == 10002) {
            String cid = bundle.getString("clientid");
            Log.e("HexingTong", "---cid----" + cid);
            SharedPreferences.Editor editor = systemPreferences.edit();
            // commit writes synchronously, so the client id is on disk before onReceive returns.
            editor.putString("clientId", cid);
            editor.commit();
        }

        if (action == 10001) {
            // 获取透传数据
            byte[] payload = bundle.getByteArray("payload");
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Log.e("通知内容", data);
            try {
                // A parse failure leaves nm null, so the null check below skips all further work.
                nm = JsonUtils.jsonToNoticationMessage((data));
            } catch (VolleyError e) {
                e.printStackTrace();
            }
            final NoticationMessage pendingMessage = nm;
            if (pendingMessage != null) {
                final SharedPreferences preferences = VolleyApplication.getSystemPreferences();
                final int userId = preferences.getInt("userId", 0);
                // Both a non-empty userSID and a non-zero userId are required; otherwise the push
                // is dropped without a login attempt.
                if (preferences.getString("userSID", "").equals("") || userId == 0) {
                    return;
                }
                User user = ServiceProvider.getUserService().getCurrentUser();
                if (!user.isOnline()) {
                    // The notification is only delivered if the session login succeeds; the empty
                    // error listener drops it on failure.
                    ServiceProvider.getUserService().loginWithSession(context, userId, new BaseActivity.ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            handleNotification(pendingMessage, context, userId);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                } else {
                    // The online path uses the current user's id, not the id read from
                    // preferences.
                    handleNotification(pendingMessage, context, user.getUserid());
                }
            }
        }
    }
}
