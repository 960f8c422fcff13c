/*
 * Collects and checks an SMS verification code before a password is set. Tapping the code link
 * asks for SMS read and receive permissions and, whatever the answer, requests a code for the
 * mobile number passed in the intent. Only a full grant also registers an SMS observer that fills
 * in the code field. A successful send starts a 60-second countdown that disables the link. The
 * finish button verifies the code and opens ChangePassword for a result, and this screen finishes
 * when that one returns RESULT_OK.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SmsCodeObserver;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 类名: SetPwGetCodeActivity
 * 描述:设置密码前获取并校验短信验证码
 */
public class SetPwGetCodeActivity extends BaseActivity {
    TextView textMobile;
    TextView textGetCode;
    EditText editCode;
    Button buttonFinish;

    private String mobile;
    /**
     * True exactly when the code field holds at least one character; it drives the finish button.
     */
    private boolean codeInputted;
    private ResendCodeTimer countdownTimer;
    private CustomToolBar toolbar;
    private SmsCodeObserver smsObserver;
    private String[] smsPermissions = new String[]{
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };
    /**
     * The same value appears as the literal 1001 in onActivityResult, so the two must change
     * together.
     */
    public final int requestCode = 1001;

    private void submitCode() {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        // Only the success callback is handled here. ChangePassword receives the verified code
        // together with the phone number and the "setPW" flag.
        ServiceProvider.getUserService().checkVerifyCode(this, mobile, editCode.getText().toString(), new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(SetPwGetCodeActivity.this, ChangePassword.class);
                intent.putExtra("setPW", true);
                intent.putExtra("phone", mobile);
                intent.putExtra("code", editCode.getText().toString());
                // The screen is started for a result so that onActivityResult can close this
                // screen after a successful change.
                startActivityForResult(intent, requestCode);
            }
        }, this);
    }

    private void requestSmsPermission() {
        PermissionManager.getInstance().request(smsPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                // A full grant both requests the code and starts watching incoming SMS for it.
                requestVerifyCode();
                registerSmsObserver();
            }

            @Override
            public void onPartGranted(String... permission) {
                // With partial grants a code is requested but no observer registered; the prompt
                // only shows when fewer permissions than requested were granted.
                if (permission.length != smsPermissions.length) {
                    ToastDialogUtils.showPrompt(SetPwGetCodeActivity.this, getString(R.string.input_verify_toast_denied));
                }
                requestVerifyCode();
            }

            @Override
            public void onNeverAskAgain(String... permission) {
                // Even when permission is refused, a code is still requested, and the user types
                // it in by hand.
                ToastDialogUtils.showPrompt(SetPwGetCodeActivity.this, getString(R.string.input_verify_toast_denied));
                requestVerifyCode();
            }

            @Override
            public void onDenied(String... permission) {
                ToastDialogUtils.showPrompt(SetPwGetCodeActivity.this, getString(R.string.input_verify_toast_denied));
                requestVerifyCode();
            }
        });
    }

    private void registerSmsObserver() {
        // Any earlier observer is removed first, so repeated taps on the link never stack
        // observers.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new SmsCodeObserver(this, new Handler(), new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // The prompt shows only when the read code differs from what is already typed. The
                // cursor then moves to the end of the filled text.
                if (!TextUtils.equals(editCode.getText().toString(), code))
                    ToastDialogUtils.showPrompt(SetPwGetCodeActivity.this, getString(R.string.input_verify_toast_read_sms));
                editCode.setText(code);
                editCode.setSelection(code.length());
            }
        });

        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    private void requestVerifyCode() {
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().sendVerifyCode(this, mobile, 2, new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                // The countdown starts only after a successful send, so a failed request leaves
                // the link clickable.
                countdownTimer.start();// 开始倒计时
                ToastDialogUtils.showPrompt(SetPwGetCodeActivity.this, getString(R.string.find_pwd_toast_get_code_ok));
            }
        }, this);
    }

    private void watchCodeInput() {
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any single character enables finish, and no length check is made before
                // submitting.
                if (s.length() >= 1) {
                    codeInputted = true;
                } else {
                    codeInputted = false;

                }

                if (codeInputted) {
                    buttonFinish.setEnabled(true);
                } else {
                    buttonFinish.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only RESULT_OK closes this screen. Any other result leaves the user here to
                // retry.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                submitCode();
                break;
            case R.id.tv_code:
                requestSmsPermission();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pw_get_code);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        textMobile = (TextView) findViewById(R.id.tv_mobile);
        textGetCode = (TextView) findViewById(R.id.tv_code);
        editCode =  (EditText) findViewById(R.id.ed_code);
        buttonFinish = (Button) findViewById(R.id.btn_finish);

       toolbar.setIToolBarClickListener(this);
        textGetCode.setOnClickListener(this);
       buttonFinish.setOnClickListener(this);
       watchCodeInput();
       // Needs a mobile string of at least 11 characters. For example, "13800001234" shows as
       // "138" + "****" + "1234".
       textMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
       // Runs 60,000 ms in total with a tick every 1,000 ms.
       countdownTimer = new ResendCodeTimer(60 * 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // The SMS observer is unregistered and cleared before super.onDestroy, so no callback
        // reaches a destroyed activity.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroy();
    }

    /**
     * The timer is an inner class, so it can update textGetCode directly.
     */
    class ResendCodeTimer extends CountDownTimer

    {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // 倒计时完成
            textGetCode.setText("获取验证码");
            // Makes the link clickable again and restores its active colour.
            textGetCode.setClickable(true);
            textGetCode.setTextColor(Color.parseColor("#2683ea"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示

            textGetCode.setTextColor(Color.parseColor("#999999"));
            textGetCode.setClickable(false);
            // Integer division truncates the seconds; for example, 59,400 ms left shows 59.
            textGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }
}
