/*
 * Screen where a user enters an SMS verification code before resetting a forgotten payment
 * password. It reads the phone number from the launching intent and shows it masked. Tapping the
 * SMS button asks the user service to send a code, and a 60-second countdown starts only after the
 * send succeeds. Typed or auto-filled input enables the finish button, which checks the code with
 * the service and then opens ForgetPayPwdActivity with the code. If SMS permissions are granted at
 * startup, incoming messages are watched so a received code can be filled in automatically.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SmsCodeObserver;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.common.widght.CustomTextInputView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.login.TimerLayout;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;

public class VerifyForgetPayPwdActivity extends BaseActivity {
    private TimerLayout timerLayout;
    private CustomToolBar toolBar;
    private CustomTextInputView verifyInput;
    private boolean hasInput;
    private Button finishButton;
    private TextView phoneText;
    private String telephone;
    private SmsCodeObserver smsObserver;
    /**
     * Both permissions are requested together in onNoteClicked; the array's length is also used to
     * judge a partial grant.
     */
    private String[] smsPermissions = new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /**
     * 短信监听，并自动填入
     */
    private void registerSmsObserver() {
        // The toast is skipped when the field already holds the received code. Setting the text
        // fires the TextWatcher, so the finish button is enabled as well, and the cursor is moved
        // to the end of the code.
        smsObserver = new SmsCodeObserver(this, new Handler(), new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                if (!TextUtils.equals(verifyInput.getText().toString(), code)) {
                    ToastDialogUtils.showPrompt(VerifyForgetPayPwdActivity.this, getString(R.string.input_verify_toast_read_sms));
                }
                verifyInput.getEditText().setText(code);
                verifyInput.getEditText().setSelection(code.length());
            }
        });
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    /**
     * Callers must use this to pass the number under the "telephone" extra that initTelephone
     * reads.
     */
    public static void start(Context context, String telephone) {
        Intent intent = new Intent(context, VerifyForgetPayPwdActivity.class);
        intent.putExtra("telephone", telephone);
        context.startActivity(intent);
    }

    private void initTelephone() {
        telephone = getIntent().getStringExtra("telephone");
    }


    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        verifyInput = (CustomTextInputView) findViewById(R.id.et_input_verify);
        timerLayout = (TimerLayout) findViewById(R.id.layout_get_verify);
        timerLayout.setVisibility(View.GONE);
        finishButton = (Button) findViewById(R.id.btn_finish);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        // StringBuilder.replace needs at least three characters here; shorter values would throw.
        // For an 11-digit value such as 13812345678, characters 3 to 6 are replaced, giving
        // 138****5678.
        if (!TextUtils.isEmpty(telephone)) {
            // mask the middle digits of the phone number
            StringBuilder builder = new StringBuilder(telephone);
            builder.replace(3, 7, "****");
            phoneText.setText(builder.toString());
        }
        verifyInput.setSMSListener(new CustomTextInputView.SmsListener() {

            @Override
            public void onSmsClick(final TextView view) {
                        // A fresh timer is made on each tap but only started in the send-success
                        // callback, so a failed send leaves the button clickable.
                        countDownTimer = new SmsCountDownTimer(view, 60 * 1000, 1000);
                        sendVerifyCode();
            }
        });
        // The layout is hidden above but still given its texts and colours.
        timerLayout.getOne().setText(getString(R.string.find_pwd_layout_get_code));
        timerLayout.setOneTextTitle(getString(R.string.find_pwd_text_re_get_code));
        timerLayout.getOne().setTextColor(getResources().getColor(R.color.app_theme_color));
        timerLayout.getTwo().setTextColor(getResources().getColor(R.color.app_theme_color));
    }

    private void bindListeners() {
        verifyInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hasInput is true for any non-empty text. It is the only flag that controls the
                // finish button and the keyboard action.
                if (s.length() >= 1) {
                    hasInput = true;
                } else {
                    hasInput = false;
                }
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // 5 is EditorInfo.IME_ACTION_NEXT. Returning true consumes every editor
                    // action, so the keyboard's default handling never runs.
                    case 5:
                        if (hasInput) {
                            submitVerifyCode();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitVerifyCode();
            }
        });
    }

    /**
     * Until the first text change, the button keeps whatever enabled state the layout gives it.
     */
    private void updateButtonState() {
        if (hasInput) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }
    }

    private SmsCountDownTimer countDownTimer;

    private void sendVerifyCode() {
        // Clearing the field fires the TextWatcher, which disables the finish button until a new
        // code is entered.
        verifyInput.getEditText().setText("");
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        // The same 7 is passed to checkSmsCode, so the send and the check use one code type.
        ServiceProvider.getUserService().sendVerifyCode(this, telephone, 7, "", new ResultCallback<Object>() {
            @Override
            public void onResult(Object o) {
                ToastDialogUtils.showPrompt(VerifyForgetPayPwdActivity.this, getString(R.string.input_verify_toast_send_success));
                loadingDialog.dismiss();
                verifyInput.requestFocus();
                // countDownTimer was assigned in onSmsClick just before this request, so it is
                // non-null here.
                countDownTimer.start();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // SystemError gets a fixed toast. Any other error goes to the activity's
                // onErrorResponse, which also dismisses the loader.
                if (error.getErrorType() == VolleyError.ErrorType.SystemError) {
                    ToastDialogUtils.showPrompt(VerifyForgetPayPwdActivity.this, "网络开小差咯");
                } else {
                    VerifyForgetPayPwdActivity.this.onErrorResponse(error);
                }
            }
        });
    }

    class SmsCountDownTimer extends CountDownTimer {
        TextView button;

        public SmsCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setTextColor(Color.parseColor("#999999"));
            button.setClickable(false);
            // Integer division floors the remaining time; for example, 59500 ms shows 59. The view
            // stays unclickable until onFinish.
            button.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // This restores the view's text, clickability and colour so another code can be
            // requested.
            button.setText("获取短信验证码");
            button.setClickable(true);
            button.setTextColor(Color.parseColor("#2683ea"));

        }
    }

    private String verifyCode;

    /**
     * The stored verifyCode is what gets forwarded to the next screen, not a value re-read from
     * the field later.
     */
    private void submitVerifyCode() {
        verifyCode = verifyInput.getText().toString();
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        // The number checked here comes from the current account, not from the telephone extra
        // used when sending. Errors go to this activity as the listener.
        ServiceProvider.getUserService().checkSmsCode(this, AccountControllerImpl.getInstance().getCurrentUser().getTelephone(), verifyCode, 7, new ResultCallback<String>() {
            @Override
            public void onResult(String s) {
                loadingDialog.dismiss();
                Intent intent = new Intent(VerifyForgetPayPwdActivity.this, ForgetPayPwdActivity.class);
                intent.putExtra("verify_code", verifyCode);
                startActivity(intent);
            }
        }, this);
    }

    protected void onNoteClicked() {
        PermissionManager.getInstance().requestPermissions(smsPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                registerSmsObserver();
            }

            @Override
            public void onDenied(String... permission) {
                ToastDialogUtils.showPrompt(VerifyForgetPayPwdActivity.this, getString(R.string.input_verify_toast_denied));
            }

            @Override
            public void onPartGranted(String... permission) {
                // The prompt appears unless the callback reports as many permissions as were
                // requested (two). The observer is registered only through onGranted.
                if (permission.length != smsPermissions.length) {
                    ToastDialogUtils.showPrompt(VerifyForgetPayPwdActivity.this, getString(R.string.input_verify_toast_denied));
                }
            }

            @Override
            public void onShowRationale(String... permission) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // telephone must be read before initViews, which masks it. setContentView must also run
        // before initViews, because that method looks up views.
        initTelephone();
        setContentView(R.layout.activity_verify_forget_pay_pwd);
        initViews();
        bindListeners();
        com.b.a.b.a(this, "vericode");
        ((VolleyApplication) getApplication()).addActivity(this);
        // The permission request, and with it any SMS observer, starts as soon as the screen is
        // created.
        onNoteClicked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // smsObserver is null if permission was never granted, so unregistering is skipped then.
        if (null != smsObserver) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        ((VolleyApplication) getApplication()).removeActivity(this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // This dismisses the loader for failed send and check requests alike; the check guards
        // against an absent or already closed dialog.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
