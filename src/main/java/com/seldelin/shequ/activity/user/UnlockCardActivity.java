/*
 * Lets the user unlock a card with an SMS verification code sent to the phone number of the
 * current user. onCreate reads the card number from the intent and the phone from the user
 * service, then binds the views and listeners. Tapping the timer area asks for the SMS
 * permissions, then requests a code; only a full grant also starts an SMS observer that fills the
 * code in. The finish button or the keyboard action checks the code and calls the unlock service,
 * closing the screen on success. The observer is unregistered in onDestroy.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldelin.shequ.R;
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

/**
 * 解锁卡片页面
 */
public class UnlockCardActivity extends BaseActivity {

    private CustomToolBar toolBar;
    private CustomTextInputView verifyInput;
    private TextView phoneText;
    private TimerLayout timerLayout;
    private Button finishButton;
    /**
     * Holds the last validity reported by the input view; it decides only whether the finish
     * button is enabled.
     */
    private boolean inputValid;
    private SmsCodeObserver smsObserver;
    /**
     * Both SMS permissions are requested together; onPartGranted compares against this
     * array's length to tell whether any were refused.
     */
    private String[] permissions = new String[] {
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS
    };
    /**
     * Set from the input each time an unlock request is sent.
     */
    private String verifyCode;
    /**
     * Read from the "intent_key_card_no" extra in onCreate; it is null if the extra is absent.
     */
    private String cardNo;
    private String phone;

    /**
     * Finds and styles the views and shows the phone label, so it must run after setContentView
     * and after phone is read, as onCreate does.
     */
    private void onNoteClicked() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        verifyInput = ((CustomTextInputView) findViewById(R.id.et_input_verify));
        phoneText = ((TextView) findViewById(R.id.text_phone));
        timerLayout = findViewById(R.id.layout_get_verify);
        finishButton = findViewById(R.id.btn_finish);
        timerLayout.getOne().setText(getString(R.string.unlock_card_text_get_code));
        timerLayout.getOne().setTextColor(getResources().getColor(R.color.app_theme_color));
        timerLayout.getTwo().setTextColor(getResources().getColor(R.color.app_theme_color));
        // The label and the number are joined with two spaces.
        phoneText.setText(getString(R.string.unlock_card_text_phone) + "  " + phone);
    }

    private void bindListeners() {
        verifyInput.setInputListener(new CustomTextInputView.InputChangeListener() {
            @Override
            public void onInputChanged(boolean valid) {
                inputValid = valid;
                // Every change of the input's validity turns the finish button on or off at once.
                updateFinishButton();
            }
        });
        // Any editor action, whatever its actionId or key event, submits; returning true consumes
        // it.
        verifyInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                unlockCard();
                return true;
            }
        });
        timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every outcome still asks for a code, so a refusal only loses the auto-fill;
                // onGranted alone registers the observer.
                PermissionManager.getInstance().requestPermissions(permissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        requestVerifyCode();
                        registerSmsObserver();
                    }

                    @Override
                    public void onDenied(String... permissions) {
                        ToastDialogUtils.showPrompt(UnlockCardActivity.this, getString(R.string.input_verify_toast_denied));
                        requestVerifyCode();
                    }

                    @Override
                    public void onPartGranted(String... permissions) {
                        // A prompt appears only when fewer than both permissions are listed.
                        // A code is requested on this path, but the observer is not started.
                        if (permissions.length != UnlockCardActivity.this.permissions.length) {
                            ToastDialogUtils.showPrompt(UnlockCardActivity.this, getString(R.string.input_verify_toast_denied));
                        }
                        requestVerifyCode();
                    }

                    @Override
                    public void onNeverAskAgain(String... permissions) {
                        ToastDialogUtils.showPrompt(UnlockCardActivity.this, getString(R.string.input_verify_toast_denied));
                        requestVerifyCode();
                    }
                });
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockCard();
            }
        });
    }

    // 监听短信，自动填入验证码
    private void registerSmsObserver() {
        // Each grant replaces the previous observer, which is unregistered first, so only the
        // latest stays registered until onDestroy.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new SmsCodeObserver(this, new Handler(),
                new SmsCodeObserver.OnCodeListener() {
                    @Override
                    public void onCodeReceived(String code) {
                        // Compares before setText, so the prompt shows only when the code from the
                        // SMS differs from what is typed.
                        if (!TextUtils.equals(verifyInput.getText().toString(), code)) {
                            ToastDialogUtils.showPrompt(UnlockCardActivity.this, getString(R.string.input_verify_toast_read_sms));
                        }
                        verifyInput.getEditText().setText(code);
                        // Puts the cursor after the last character of the code.
                        verifyInput.getEditText().setSelection(code.length());
                    }
                });
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }


    private void updateFinishButton() {
        if (inputValid) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }
    }

    private void unlockCard() {
        // The keyboard action reaches here even while the button is disabled, so the length check
        // is the real guard.
        if (checkInput()) {
            verifyCode = verifyInput.getEditText().getText().toString();
            // loadingDialog is the inherited field that requestVerifyCode also sets; each request
            // replaces it with a new loader.
            loadingDialog = PasswordDialogUtils.createArcLoader(UnlockCardActivity.this, "");
            loadingDialog.show();
            ServiceProvider.getUserService().unlockCard(this, cardNo, verifyCode, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    loadingDialog.dismiss();
                    ToastDialogUtils.showPrompt(UnlockCardActivity.this, getString(R.string.unlock_card_toast_unlock_success));
                    finish();
                }
            }, UnlockCardActivity.this);
        }
    }

    private void requestVerifyCode() {
        // While the countdown runs, a tap sends nothing, so repeated taps can't resend the code.
        if (!timerLayout.isCounting()) {
            loadingDialog = PasswordDialogUtils.createArcLoader(UnlockCardActivity.this, "");
            loadingDialog.show();
            ServiceProvider.getUserService().sendVerifyCode(UnlockCardActivity.this, phone, 4, new ResultCallback<Object>() {
                @Override
                public void onResult(Object result) {
                    loadingDialog.dismiss();
                    verifyInput.requestFocus();
                    // The countdown starts only after a successful send.
                    timerLayout.startCounting();
                    ToastDialogUtils.showPrompt(UnlockCardActivity.this, getString(R.string.find_pwd_toast_get_code_ok));
                }
            }, UnlockCardActivity.this);
        }
    }

    private boolean checkInput() {
        String verifyCode = verifyInput.getEditText().getText().toString();

        // Any code shorter than 4 characters, empty included, is rejected, and 4 or more
        // characters pass.
        if (verifyCode.length() < 4) {
            ToastDialogUtils.showPrompt(this, getString(R.string.find_pwd_text_verify_error));
            return false;
        }

        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_card);
        cardNo = getIntent().getStringExtra("intent_key_card_no");
        // Read before the views are bound, because the phone label is built from it.
        phone = ServiceProvider.getUserService().getUser().getTelephone();
        onNoteClicked();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters when a full permission grant created an observer.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }
}
