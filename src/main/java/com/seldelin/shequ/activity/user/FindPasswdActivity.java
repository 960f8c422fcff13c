/*
 * Runs the first step of password recovery: the user enters an 11-character phone number, asks for
 * an SMS code and types it or has it filled from an incoming SMS, and the user service checks the
 * pair before FindPasswdTwoActivity is opened for a result. onCreate binds the views, then
 * setListeners ties the input validity flags to the next-step button and the code button to a
 * permission request, a code request and an SMS content observer. The countdown timer built when
 * the code button is set up is started only after a code request succeeds. When the second step
 * returns RESULT_OK, this screen closes and may reopen LoginActivity.
 */
package com.seldelin.shequ.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class FindPasswdActivity extends BaseActivity {
    private CustomToolBar toolBar;    //顶部操作栏
    private CustomTextInputView verifyInput;    //验证码输入框
    private CustomTextInputView phoneInput;        //电话输入框
    private TimerLayout timerLayout;        //获取验证码布局
    private Button finishButton;
    private String phone;
    private String code;
    /**
     * Both flags are set only by the input listeners and are read together in updateSubmitButton.
     */
    private boolean verifyValid;    //验证码是否有效
    private boolean phoneValid;    //手机号码是否有效
    private SmsCodeObserver smsObserver;        //观察验证码短信
    /**
     * Created anew in onSmsClick and started from the success callback of requestSmsCode, so it
     * must exist before a code request succeeds.
     */
    private FindPasswdActivity.SmsCountDownTimer countDownTimer;//获取验证码计时
    /**
     * Request code for the second step; onActivityResult matches the literal 1001, so changing
     * only this value breaks the return path.
     */
    public final int requestCode = 1001;
    /**
     * Read from the launching intent's "isLoginFind" extra; when true, a successful reset reopens
     * LoginActivity.
     */
    private boolean isLoginFind = false;

    /**
     * Both SMS permissions are requested together, and onPartGranted compares its own count
     * against this array's length.
     */
    private String[] smsPermissions = new String[]{
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };


    /**
     * Binds the views and styles the code layout; it must run before setListeners, which
     * dereferences the fields set here. The timer layout is hidden right after lookup, but its
     * texts and colours are still set.
     */
    private void onNoteClicked() {
        //初始化顶部操作栏
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        verifyInput = (CustomTextInputView) findViewById(R.id.et_input_verify);
        phoneInput = (CustomTextInputView) findViewById(R.id.et_input_phone);
        timerLayout = (TimerLayout) findViewById(R.id.layout_get_verify);
        timerLayout.setVisibility(View.GONE);
        finishButton = (Button) findViewById(R.id.btn_finish);
        timerLayout.getOne().setText(getString(R.string.find_pwd_layout_get_code));
        timerLayout.setOneTextTitle(getString(R.string.find_pwd_text_re_get_code));        //再次获取
        timerLayout.getOne().setTextColor(getResources().getColor(R.color.app_theme_color));
        timerLayout.getTwo().setTextColor(getResources().getColor(R.color.app_theme_color));

    }

    private void setListeners() {
        //验证码和电话输入框，设置监听者监听输入是否有效
        //根据参数isVerify，设置对应输入是否有效的值
        //之后根据验证码和电话号码两个属性更新“下一步”按钮状态
        verifyInput.setInputListener(new CustomTextInputView.InputChangeListener() {
            @Override
            public void onInputChanged(boolean isVerify) {
                verifyValid = isVerify;
                updateSubmitButton();
            }
        });
        phoneInput.setInputListener(new CustomTextInputView.InputChangeListener() {
            @Override
            public void onInputChanged(boolean isVerify) {
                phoneValid = isVerify;
                updateSubmitButton();
            }
        });
        //获取验证码按钮，设置监听，点击时申请短信权限，发送请求获取验证码并开启短信验证码监听
        //倒计时开始，显示在按钮上
        verifyInput.setSMSListener(new CustomTextInputView.SmsListener() {
            @Override
            public void onSmsClick(TextView button) {
                // Each setup of the SMS button replaces the timer: 60000 ms in total with 1000 ms
                // ticks, so the button counts down for about sixty seconds before onFinish
                // re-enables it.
                countDownTimer = new SmsCountDownTimer(button, 60000, 1000);
                // The code request does not run inside onSmsClick but on later clicks of the given
                // button, through this listener, which replaces any click listener already set on
                // it.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionManager.getInstance().requestPermissions(smsPermissions, new PermissionCallback() {

                            @Override
                            public void onGranted() {
                                // With permission granted, the request goes out and an observer
                                // starts reading incoming SMS to fill in the code; every other
                                // branch still requests the code, only without the observer.
                                requestSmsCode();
                                registerSmsObserver();
                            }

                            @Override
                            public void onDenied(String ... permission) {
                                ToastDialogUtils.showPrompt(FindPasswdActivity.this, getString(R.string.input_verify_toast_denied));
                                requestSmsCode();
                            }

                            @Override
                            public void onPartGranted(String ... permission) {
                                // When only some permissions are granted, a toast is shown if the
                                // granted count differs from the two requested, and the code is
                                // still requested in this branch.
                                if (permission.length != smsPermissions.length){
                                    ToastDialogUtils.showPrompt(FindPasswdActivity.this, getString(R.string.input_verify_toast_denied));
                                }
                                requestSmsCode();
                            }

                            @Override
                            public void onNeverAskAgain(String... permission) {
                                ToastDialogUtils.showPrompt(FindPasswdActivity.this, getString(R.string.input_verify_toast_denied));
                                requestSmsCode();
                            }
                        });
                    }
                });
            }
        });

        // Any editor action on the code field, not only Done, triggers submit, and returning true
        // consumes the event.
        verifyInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });

        //“下一步”按钮，设置监听，点击时判断验证码和手机号格式是否正确，然后将提交到服务端，校验和获取信息
        //验证成功后跳转到重置密码页面
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Unregisters the previous observer first, so repeated code requests leave just one observer
     * on the SMS provider; onDestroy unregisters the last one.
     */
    private void registerSmsObserver(){
        if (smsObserver != null){
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        smsObserver = new SmsCodeObserver(FindPasswdActivity.this, new Handler(), new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // A prompt appears only when the received code differs from what is already typed;
                // the field is then overwritten and the cursor is moved to the end.
                if (!TextUtils.equals(verifyInput.getText().toString(), code)){
                    ToastDialogUtils.showPrompt(FindPasswdActivity.this, getString(R.string.input_verify_toast_read_sms));
                }
                verifyInput.getEditText().setText(code);
                verifyInput.getEditText().setSelection(code.length());
            }
        });
        getContentResolver().registerContentObserver(android.net.Uri.parse("content://sms"), true, smsObserver);
    }

    private void updateSubmitButton() {
        if (verifyValid && phoneValid) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }

    }

    /**
     * Checks the phone first, and short-circuit evaluation means a bad phone shows only its own
     * toast while the code is not checked. Phone and code are copied into fields before the async
     * check, so the success callback forwards exactly the verified values under the "phone" and
     * "code" extras that the second step reads.
     */
    private void submit() {
        if (checkPhone() && checkVerify()) {
            phone = phoneInput.getEditText().getText().toString();
            code = verifyInput.getEditText().getText().toString();
            loadingDialog = PasswordDialogUtils.createArcLoader(FindPasswdActivity.this,
                    "");
            loadingDialog.show();
            ServiceProvider.getUserService().checkVerifyCode(this,phone,code,
                    new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            loadingDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(FindPasswdActivity.this, FindPasswdTwoActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("code", code);
                            // The reply comes back to onActivityResult under this request code.
                            startActivityForResult(intent, requestCode);
                        }
                    }, FindPasswdActivity.this);
        }
    }

    //获取验证码，发送请求
    //成功后验证码输入框获取焦点并显示提示信息
    //倒计时开始
    private void requestSmsCode() {
        // The request is skipped, after a toast, unless the phone has exactly 11 characters; the
        // phone is stored in the field so that submit and the callback share it.
        if (checkPhone()) {
            loadingDialog = PasswordDialogUtils.createArcLoader(FindPasswdActivity.this,
                    "");
            loadingDialog.show();
            phone = phoneInput.getEditText().getText().toString();
            // The loading dialog is dismissed only in the success callback.
            ServiceProvider.getUserService().sendVerifyCode(this, phone, 2,
                    new ResultCallback<Object>() {
                        @Override
                        public void onResult(Object o) {
                            loadingDialog.dismiss();
                            verifyInput.requestFocus();
                            ToastDialogUtils.showPrompt(FindPasswdActivity.this,
                                    getString(R.string.find_pwd_toast_get_code_ok));
                            // Starting the timer here means the countdown on the button begins
                            // only after the server has accepted the request.
                            countDownTimer.start();
                        }
                    }, FindPasswdActivity.this);
        }
    }

    /*
     * 检测手机号是否可用，11位
     */
    private boolean checkPhone() {
        // Only the length is checked, not the characters: a 10-character entry such as
        // "1380013800" fails with the length toast, and any 11-character string passes.
        boolean flag = false;
        String phoneNumber = phoneInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastDialogUtils.showPrompt(this,
                    getString(R.string.find_pwd_toast_phone_length));
        } else if (phoneNumber.length() != 11) {
            ToastDialogUtils.showPrompt(this,
                    getString(R.string.find_pwd_toast_phone_length));
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * An empty code returns false without a toast, one to three characters show an error toast,
     * and four or more pass: "123" fails and "1234" passes.
     */
    private boolean checkVerify() {
        boolean flag = false;
        String vericode = verifyInput.getEditText().getText().toString();
        if (!TextUtils.isEmpty(vericode)) {
            if (vericode.length() < 4) {
                ToastDialogUtils.showPrompt(this,
                        getString(R.string.find_pwd_text_verify_error));
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Drives the SMS button while a new code cannot be requested: each tick greys the button out,
     * blocks clicks and shows the whole seconds left, and onFinish restores its label, colour and
     * clickability.
     */
    class SmsCountDownTimer extends CountDownTimer {
        TextView button;
        public SmsCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setText("获取短信验证码");
            button.setClickable(true);
            button.setTextColor(Color.parseColor("#2683ea"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setTextColor(Color.parseColor("#999999"));
            button.setClickable(false);
            // Integer division truncates, so 59400 ms left shows as 59.
            button.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the second step's reply is handled; on any result other than RESULT_OK this screen
        // stays open so the user can retry.
        switch (requestCode) {
            case 1001:
                if (resultCode != RESULT_OK) {
                    return;
                } else {
                    // When the reset started from the login flow, the login screen is opened after
                    // this one is finished.
                    finish();
                    if (isLoginFind) {
                        startActivity(new Intent(this, LoginActivity.class));
                    }


                }
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        // Defaults to false when the extra is absent.
        isLoginFind = getIntent().getBooleanExtra("isLoginFind",false);

        onNoteClicked();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the observer registered by registerSmsObserver, so it stops receiving SMS
        // changes once the activity is gone.
        if (smsObserver != null){
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
