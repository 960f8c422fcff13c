/*
 * Registration step where the user enters the SMS code sent to the phone number held in the
 * "entity" extra. onCreate reads that entity before building the views, starts the resend
 * countdown, wires the listeners and then asks for SMS read and receive permissions. If they are
 * granted, an observer on the SMS provider fills the code field automatically. Typing sets
 * hasInput, which enables the finish button. Submitting copies the code into the entity, posts it
 * to the user service and on success opens the payment-password setup screen. A resend request
 * goes out only while the timer is not counting, and the shared loadingDialog is closed by the
 * success callbacks or by the error handlers.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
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
import com.seldelin.shequ.model.RegisterCheckEntity;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 注册-填写验证码界面
 */

public class InputVerifyActivity extends BaseActivity {

    private CustomToolBar toolBar;

    private CustomTextInputView inputView;

    private TimerLayout timerLayout;

    private Button finishButton;

    private TextView phoneText;

    /**
     * Stays null unless SMS permission is granted; onDestroy unregisters it only when it was set.
     */
    private SmsCodeObserver smsObserver;

    /**
     * True while the code field holds at least one character; it drives the finish button and the
     * keyboard submit action.
     */
    private boolean hasInput;

    /**
     * Registration data from the previous screen. sendVerifyCode reads its telephone and
     * submitRegister writes the code into it, so the extra must be present before either of them
     * runs.
     */
    private RegisterCheckEntity entity;

    private String verifyCode;

    /**
     * Both permissions are requested together; onPartGranted compares the reported array against
     * this array's length of two.
     */
    private String[] smsPermissions = new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /**
     * When the observer reports a code, the field is overwritten with it and the caret is moved to
     * the end.
     */
    private void registerSmsObserver(){

        smsObserver = new SmsCodeObserver(this, new Handler(), new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // The auto-read prompt appears only when the code differs from what is already
                // typed, so a repeated report of the same code shows no toast.
                if (!TextUtils.equals(inputView.getText().toString(), code)) {
                    ToastDialogUtils.showPrompt(InputVerifyActivity.this,getString(R.string.input_verify_toast_read_sms));
                }
                // Setting the text fires the TextWatcher, so hasInput and the finish button update
                // as if the user had typed it.
                inputView.getEditText().setText(code);
                inputView.getEditText().setSelection(code.length());
            }
        });

        // With notifyForDescendants set to true, changes under sub-URIs of the SMS provider also
        // reach the observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }


    /**
     * Must run before initViews, which reads entity to fill the phone label.
     */
    private void readIntentEntity(){
        this.entity = (RegisterCheckEntity) getIntent().getSerializableExtra("entity");
    }

    private void initViews(){
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        inputView = (CustomTextInputView) findViewById(R.id.et_input_verify);
        timerLayout = (TimerLayout) findViewById(R.id.layout_get_verify);
        finishButton = (Button) findViewById(R.id.btn_finish);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        if (entity != null) {
            // When the extra is missing, entity is null and the label keeps its layout text.
            phoneText.setText(entity.getTelephone());
        }
        timerLayout.setOneTextTitle(getResources().getString(R.string.input_verify_timer_layout_msg));
        timerLayout.getOne().setTextColor(getResources().getColor(R.color.app_theme_color));
        timerLayout.getTwo().setTextColor(getResources().getColor(R.color.app_theme_color));
        // The countdown starts on entry, so taps on the resend control do nothing until it stops
        // counting.
        timerLayout.startTimer();
    }

    private void bindListeners(){
        inputView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int j) {
                // Any non-empty text counts as input; the length is not checked against a code
                // format.
                if (text.length() >= 1) {
                    hasInput = true;
                }else {
                    hasInput = false;
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Taps made while the timer is counting are ignored inside sendVerifyCode.
        timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerifyCode();
            }
        });


        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRegister();
            }
        });


        inputView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Next IME action submits, and only when text is present. Returning true
                // consumes every action, so the keyboard's default handling is skipped.
                switch (i) {
                    case EditorInfo.IME_ACTION_NEXT:
                        //确认
                        if (hasInput) {
                            submitRegister();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void updateSubmitState(){
        if (hasInput) {
            finishButton.setEnabled(true);
        }else {
            finishButton.setEnabled(false);
        }
    }

    /**
     * Clears the old code, shows a loader and requests a new code for the entity's phone, passing
     * 1 as the third argument. Success restarts the countdown and focuses the field; failure
     * resets the timer so the user can retry at once.
     */
    private void sendVerifyCode(){
        if (!timerLayout.isCounting()) {
            // Clearing the field fires the TextWatcher, which disables the finish button until a
            // new code is entered.
            inputView.getEditText().setText("");
            loadingDialog = PasswordDialogUtils.createArcLoader(InputVerifyActivity.this,"");
            loadingDialog.show();
            ServiceProvider.getUserService().sendVerifyCode(this, entity.getTelephone(), 1, new ResultCallback<Object>() {
                @Override
                public void onResult(Object list) {
                    ToastDialogUtils.showPrompt(InputVerifyActivity.this,getString(R.string.input_verify_toast_send_success));
                    loadingDialog.dismiss();
                    inputView.requestFocus();
                    timerLayout.startTimer();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingDialog.dismiss();
                    timerLayout.resetTimer();
                    // System-type errors get a local network message. All other errors go through
                    // this activity's onErrorResponse, which runs the base handling and closes the
                    // loader if it is still showing.
                    if (volleyError.getErrorType() == VolleyError.ErrorType.SystemError) {
                        ToastDialogUtils.showPrompt(InputVerifyActivity.this, "网络开小差咯");
                    } else {
                        InputVerifyActivity.this.onErrorResponse(volleyError);
                    }
                }
            });
        }
    }

    /**
     * Reads the typed code into the entity and posts the whole entity. On success it opens the
     * payment-password screen with whereForm set to 1000.
     */
    private void submitRegister(){
        verifyCode = inputView.getText().toString();
        entity.setVerificationCode(verifyCode);
        loadingDialog = PasswordDialogUtils.createArcLoader(this,getString(R.string.input_verify_toast_loading));
        loadingDialog.show();
        // Passing this as the last argument routes failures to onErrorResponse below, which
        // dismisses the loader.
        ServiceProvider.getUserService().register(this, entity, new ResultCallback() {
            @Override
            public void onResult(Object map) {
                loadingDialog.dismiss();
                com.b.a.b.a(InputVerifyActivity.this,"registeredsuccessfully");
                ToastDialogUtils.showPrompt(InputVerifyActivity.this,getString(R.string.input_verify_toast_register_success));
                Intent intent = new Intent(InputVerifyActivity.this,SettingPayPwdActivity.class);
                intent.putExtra("whereForm", 1000);
                startActivity(intent);
            }
        }, this);
    }

    /**
     * onGranted is the only path that creates and registers smsObserver; a denial just shows a
     * prompt, and the code must then be typed by hand.
     */
    protected void requestSmsPermission() {
        PermissionManager.getInstance().request(smsPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                registerSmsObserver();
            }

            @Override
            public void onDenied(String... permissions) {
                ToastDialogUtils.showPrompt(InputVerifyActivity.this, getString(R.string.input_verify_toast_denied));
            }

            @Override
            public void onPartGranted(String... permissions) {
                // Shows the denied prompt whenever the reported array's length differs from the
                // two permissions requested.
                if (permissions.length != smsPermissions.length) {
                    ToastDialogUtils.showPrompt(InputVerifyActivity.this,getString(R.string.input_verify_toast_denied));
                }
            }

            @Override
            public void onNeverAskAgain(String... permissions) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before initViews so that the phone label can be filled.
        readIntentEntity();
        setContentView(R.layout.activity_input_verify);
        initViews();
        bindListeners();
        com.b.a.b.a(this,"vericode");
        // Requested last, after the views exist, because the observer callback writes into
        // inputView.
        requestSmsPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer exists only if permission was granted, so this guard skips the unregister
        // call otherwise.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The base handling runs first, then any visible loader is closed.
        super.onErrorResponse(volleyError);
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
