package com.seldelin.shequ.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.seldelin.shequ.activity.user.LoginActivity;

/**
 * Entry to login. The app's own LoginActivity is opened; it offers the one-key login of the
 * carrier SDK when that is available and the account/password form otherwise.
 */
public class OneKeyLoginUtil {

    /**
     * @param isTimeout true when the session ran out, so LoginActivity can return to the home page
     */
    public static void startOneKeyLogin(Context context, boolean isTimeout) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isTimeout", isTimeout);
        // A context that is not an activity, such as the application, can only start an activity
        // in a new task. An activity context keeps login in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Look of the carrier's authorisation page, which leads to registration for a new number.
     */
    public static ShanYanUIConfig buildRegisterConfig(Context context) {
        // context is not read, and the builder is given no settings.
        return new ShanYanUIConfig.Builder().build();
    }
}
