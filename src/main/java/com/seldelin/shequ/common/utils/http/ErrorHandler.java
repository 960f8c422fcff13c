/*
 * Turns a failed request's error into user-facing text, shown either in a TextView on the screen
 * or as a short toast.
 */
package com.seldelin.shequ.common.utils.http;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.model.ErrorCode;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 请求失败的统一提示: 网络失败提示"网络错误", 服务器的错误码提示错误码表中的描述
 */
public class ErrorHandler {

    /**
     * 在界面上的提示框中显示错误
     */
    public static void handleError(VolleyError error, TextView errView) {
        errView.setText(getMessage(error));
        errView.setVisibility(View.VISIBLE);
    }

    /**
     * 以Toast显示错误
     */
    public static void handleError(VolleyError error, Context context) {
        Toast.makeText(context, getMessage(error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both handleError variants get their text here, so the two ways of showing an error always
     * give the same wording.
     */
    private static String getMessage(VolleyError error) {
        // Only server error codes are looked up in the NetworkClient's error-code table.
        if (error.getErrorType() == VolleyError.ErrorType.CodeError) {
            ErrorCode errorCode = ServiceProvider.getNetworkClient().getErrorCode(error.getCode());
            if (errorCode != null) {
                return errorCode.getDesc();
            }
        }
        // Also reached when a server code has no entry in the table, so an unknown code reads as a
        // network error.
        return "网络错误";
    }
}
