/*
 * Static helpers for a loading dialog and a toast with a custom prompt layout. A single Toast
 * instance is reused across calls.
 */
package com.seldelin.shequ.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.LoadingDialog;

public class ToastDialogUtils {

    private static Toast toast;
    private static Dialog dialog;


    /**
     * Dialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Each call builds a new LoadingDialog with the loading_dialog style and also keeps it in
        // the static field.
        return dialog = new LoadingDialog(context, R.style.loading_dialog);
    }


    /**
     * 提示框
     */
    public static void showPrompt(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
        // The toast shows the dialog_view layout from prompt_dialog, with the message in its
        // tipTextView.
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_view);
        TextView textView = (TextView) view.findViewById(R.id.tipTextView);
        textView.setText(message);

        // The context of the first caller creates the toast. Later calls reuse that toast and only
        // set the new view before showing it.
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
        } else {
            toast.setView(layout);
        }
        toast.show();
    }

}
