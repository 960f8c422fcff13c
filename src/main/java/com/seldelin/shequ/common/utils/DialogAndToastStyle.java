package com.seldelin.shequ.common.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The loading dialog and prompt toast under the names the older screens use; the work is done by
 * ToastDialogUtils.
 */
public class DialogAndToastStyle {

    /**
     * A pass-through only. Change the look in ToastDialogUtils so old and new screens stay alike.
     */
    public static Dialog getLoadingDialog(Context context, String msg) {
        return ToastDialogUtils.createLoadingDialog(context, msg);
    }

    /**
     * Shows the ordinary prompt of ToastDialogUtils; errors get no style of their own.
     */
    public static void errorToastToShow(Context context, String message) {
        ToastDialogUtils.showPrompt(context, message);
    }
}
