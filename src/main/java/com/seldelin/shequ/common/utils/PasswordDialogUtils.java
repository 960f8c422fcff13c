/*
 * Static helpers that build a themed arc loading dialog and show two prompts, one to set a pay
 * password and one to set a login password. In each prompt the confirm button opens the matching
 * screen. Every call replaces the dialog or loader held in the static fields.
 */
package com.seldelin.shequ.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.user.SetPwGetCodeActivity;
import com.seldelin.shequ.activity.user.SettingPayPwdActivity;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

public class PasswordDialogUtils {

    /**
     * Only the most recently created dialog and loader are referenced here, and each call
     * overwrites them.
     */
    private static Dialog passwordDialog;
    private static SimpleArcDialog arcLoader;

    /**
     * 创建加载对话框
     */
    public static SimpleArcDialog createArcLoader(Context context, String msg) {
        // Only configures the loader and returns it; the caller shows and dismisses it. Both arc
        // colours are the theme colour, so the arc appears in a single colour.
        arcLoader = new SimpleArcDialog(context);
        ArcConfiguration config = new ArcConfiguration(context);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        config.setText(msg);
        config.setColors(new int[]{context.getResources().getColor(R.color.app_theme_color), context.getResources().getColor(R.color.app_theme_color)});
        arcLoader.setConfiguration(config);

        SimpleArcLoader simpleArcLoader = new SimpleArcLoader(context);
        simpleArcLoader.refreshArcLoaderDrawable(config);


        return arcLoader;
    }


    /**
     * 设置支付密码
     */
    public static void showSetPayPasswordDialog(Context context) {
        // Confirm starts SettingPayPwdActivity from the given context, and cancel only dismisses.
        // AlertDialog needs an Activity context to get a window.
        passwordDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle("提示")
                .setMessage("您还未设置账户支付密码，现在去设置？")
                .setPositiveButton("确定", (dialog, which) -> {
                    Intent intent = new Intent(context, SettingPayPwdActivity.class);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null).create();

        // Touching outside the dialog does not dismiss it; the buttons or the back key close it.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
    }


    /**
     * 设置登录密码
     */
    public static void showSetLoginPasswordDialog(Context context, String mobile) {
        passwordDialog = new AlertDialog.Builder(context, R.style.AlertDialogCustom)
                .setTitle("提示")
                .setMessage("您还未设置登录密码，现在去设置？")
                .setPositiveButton("确定", (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setClass(context, SetPwGetCodeActivity.class);
                    // The mobile argument is captured by the lambda and sent to
                    // SetPwGetCodeActivity under the key "mobile".
                    intent.putExtra("mobile", mobile);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null).create();

        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
    }


}
