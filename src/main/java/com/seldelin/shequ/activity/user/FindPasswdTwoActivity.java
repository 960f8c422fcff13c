/*
 * Runs the second step of password recovery: it receives the phone number and verification code
 * from the first step, takes a new password through a SipEditText keyboard, and sends phone,
 * encrypted password and code to the user service. The keyboard delegator tracks whether any input
 * is present, which toggles the clear icon and the commit button; a commit click checks password
 * strength before submit runs. On success it returns RESULT_OK to the caller and closes. The
 * password field is cleared on every resume, and a warning toast appears when the screen stops
 * while the app is not in front.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.AntiHijackingUtil;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.AccountApi;

public class FindPasswdTwoActivity extends BaseActivity {
    private CustomToolBar toolBar;    //顶部操作栏
    private TextView phoneText;    //显示手机号码
    private SipEditText passwordInput;    //密码输入框
    private ImageView clearButton;    //清除密码按钮
    private Button commitButton;
    private String phone;    //手机号码
    private String code;
    private boolean passwordValid;
    /**
     * Rebuilt on each submit as the encrypted input, a "*" separator and the encryption random
     * number.
     */
    private StringBuilder encryptedPassword;
    private AccountApi api;
    private boolean pwdEntered = false;

    /**
     * Only onTextChangeListener acts: a positive state marks the password as present and refreshes
     * both buttons.
     */
    private void onNoteClicked() {
        passwordInput.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int i) {}

            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int i) {

            }

            @Override
            public void onTextChangeListener(int count, int state) {
                if (state > 0) {
                    passwordValid = true;
                } else {
                    passwordValid = false;
                }
                updateClearButton();
            }

            @Override
            public void afterClickDown(SipEditText sipEditText) {

            }
        });
    }

    /*
     * 处理提交操作
     */
    private void submit() {
        loadingDialog = PasswordDialogUtils.createArcLoader(FindPasswdTwoActivity.this,
                getString(R.string.find_pwd2_dl_commit));
        loadingDialog.show();
        //加密步骤
        encryptedPassword = new StringBuilder();
        try {
            // If encryption throws, the dialog is dismissed and nothing is sent.
            SipResult result = passwordInput.getEncryptData();
            encryptedPassword.append(result.getEncryptInput());
            encryptedPassword.append("*");
            encryptedPassword.append(result.getEncryptRandomNum());
        } catch (CodeException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            return;
        }
        // On success the caller receives RESULT_OK, which makes FindPasswdActivity finish as well.
        api.queryByThreeKeys(this,phone, encryptedPassword.toString(),code,
                new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        loadingDialog.dismiss();
                        ToastDialogUtils.showPrompt(FindPasswdTwoActivity.this,
                                getString(R.string.find_pwd2_dl_commit_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                }, FindPasswdTwoActivity.this);
    }

    /*
     * 设置清除按钮的可用性
     */
    private void updateClearButton() {
        // Clear icon visibility and commit enablement always follow the same flag.
        if (passwordValid) {
            clearButton.setVisibility(View.VISIBLE);
            commitButton.setEnabled(true);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            commitButton.setEnabled(false);
        }
    }

    /*
     * 检测输入的密码是否符合要求
     */
    private boolean checkPasswordValid() {
        // Counts how many of the first four cipher attributes equal 1 and requires at least three,
        // plus a length of eight or more: attributes {1,1,0,1} with eight characters pass, while
        // {1,1,0,0}, or a seven-character input, fails with the same toast.
        boolean pwdInputValid = false;
        int pwdType = 0;
        int[] allPwdType = passwordInput.getCipherAttributes();
        for (int i = 0; i < 4; i++) {
            if (allPwdType[i] == 1)
                pwdType++;
        }
        //密码长度至少八位
        if (pwdType < 3 || passwordInput.getInputLength() < 8) {
            ToastDialogUtils.showPrompt(this,
                    getString(R.string.find_pwd2_toast_pwd_length));
        } else {
            pwdInputValid = true;
        }
        return pwdInputValid;
    }

    /**
     * Registered for both the commit button and the clear icon in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                passwordInput.clear();    //清空密码输入框
                break;
            case R.id.commit:    //提交密码
                if (checkPasswordValid()) {
                    submit();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ServiceProvider.getUserService();
        setContentView(R.layout.activity_register_input_password);
        // Extras written by FindPasswdActivity under these keys; they are sent unchanged along
        // with the new password.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setCenterText(getString(R.string.find_pwd2_top_title));            //设置toolBar的标题
        phoneText = (TextView) findViewById(R.id.phone_number);
        phoneText.setText(getString(R.string.find_pwd2_tv_input_pwd_msg) + " " + phone);
        passwordInput = (SipEditText) findViewById(R.id.et_password);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        SipKeyboardConfig.setupPasswordInput(passwordInput);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setText(getString(R.string.find_pwd2_btn_commit));
        commitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Must follow the binding of passwordInput, because it installs the delegator on that
        // view.
        onNoteClicked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume means a password typed before leaving the screen has to be
        // entered again.
        passwordInput.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Warns only when the app is no longer in front as this screen stops, telling the user
        // that another window may be covering the input.
        if (!AntiHijackingUtil.isAppOnTop(this.getApplicationContext()))
            ToastDialogUtils.showPrompt(this, "应用被覆盖，请注意输入环境!");
    }
}
