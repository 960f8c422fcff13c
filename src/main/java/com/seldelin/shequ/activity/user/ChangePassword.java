/*
 * Changes or sets the login password, depending on the "setPW" extra. In set mode the old-password
 * row is hidden and the verification code from the intent is sent instead. In change mode the old
 * password is required. onClick routes the clear buttons and the commit button. changePassword
 * validates the input, sends modifyPassword, then closes with a result code that depends on the
 * mode.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 修改登录密码。设置页打开时输入原密码（请求码 100，成功返回 200）；
 * 从 SetPwGetCodeActivity 打开时（"setPW"，带 "phone"、"code"）凭验证码设置新密码，成功返回 RESULT_OK。
 */
public class ChangePassword extends BaseActivity {
    private TopBar topBar;
    private EditText oldPasswordEdit;
    private EditText passwordEdit;
    private EditText passwordTwoEdit;
    private Button commitButton;
    /**
     * Decides the title, whether the old-password row is hidden, what is sent as the old password,
     * and the result code.
     */
    private boolean isSetPassword;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        isSetPassword = getIntent().getBooleanExtra("setPW", false);
        code = getIntent().getStringExtra("code");
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarClickListener(this);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordTwoEdit = (EditText) findViewById(R.id.password_two);
        commitButton = (Button) findViewById(R.id.commit);
        findViewById(R.id.old_password_clean).setOnClickListener(this);
        findViewById(R.id.password_clean).setOnClickListener(this);
        findViewById(R.id.password_two_clean).setOnClickListener(this);
        commitButton.setOnClickListener(this);
        if (isSetPassword) {
            topBar.setCenterText("设置登录密码");
            oldPasswordEdit.setVisibility(View.GONE);
            findViewById(R.id.old_password_clean).setVisibility(View.GONE);
        } else {
            topBar.setCenterText("修改登录密码");
        }
    }

    @Override
    public void onClick(View v) {
        // Each clear button empties only its own field.
        switch (v.getId()) {
            case R.id.old_password_clean:
                oldPasswordEdit.setText("");
                break;
            case R.id.password_clean:
                passwordEdit.setText("");
                break;
            case R.id.password_two_clean:
                passwordTwoEdit.setText("");
                break;
            case R.id.commit:
                changePassword();
                break;
            default:
                break;
        }
    }

    private void changePassword() {
        // In set mode the old password is sent as an empty string, whatever the hidden field
        // holds.
        String oldPassword = isSetPassword ? "" : oldPasswordEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The checks run in order and stop at the first failure: old password present (change mode
        // only), new length 6 to 16 inclusive, then both entries equal. For example, a 5-character
        // password gets the length prompt even when both entries match.
        if (!isSetPassword && oldPassword.length() == 0) {
            ToastDialogUtils.showPrompt(this, "请输入原密码");
        } else if (password.length() < 6 || password.length() > 16) {
            ToastDialogUtils.showPrompt(this, getString(R.string.find_pwd2_toast_pwd_length));
        } else if (!password.equals(passwordTwoEdit.getText().toString())) {
            ToastDialogUtils.showPrompt(this, "两次密码不相同");
        } else {
            loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
            loadingDialog.show();
            // A missing code is sent as an empty string, not null.
            ServiceProvider.getUserService().modifyPassword(this, oldPassword, password, code == null ? "" : code,
                    new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            loadingDialog.dismiss();
                            ToastDialogUtils.showPrompt(ChangePassword.this, "修改成功");
                            // Set mode returns RESULT_OK, and change mode returns the custom code
                            // 200.
                            setResult(isSetPassword ? RESULT_OK : 200);
                            finish();
                        }
                    }, this);
        }
    }
}
