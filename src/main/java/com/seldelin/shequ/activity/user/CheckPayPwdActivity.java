/*
 * Verifies the current pay password typed on a secure keyboard grid. A counter driven by the
 * grid's input and delete events enables the commit button at six digits. Commit encrypts the
 * input and sends it through loadAccountPolicies; on success it opens ModifyPayPwdActivity with
 * the same string and closes. On failure the grid and the counter are reset so the user types
 * again. ChangePayPasswordActivity reuses the whole flow unchanged.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 修改支付密码第一步：在安全键盘上输入当前支付密码，校验通过后进入 ModifyPayPwdActivity 设置新密码，
 * 当前密码以 "old_password" 带过去。由设置页的"修改支付密码"打开。
 */
public class CheckPayPwdActivity extends BaseActivity {

    private CustomToolBar toolbar;
    private Button buttonCommit;
    private GridSipEditText editPassword;
    /**
     * Counts digits from grid events, not from the field's content, so it must be reset whenever
     * the field is cleared.
     */
    private int digitCount = 0;
    private com.leo.simplearcloader.SimpleArcDialog arcLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pay_pwd);
        toolbar = (CustomToolBar) findViewById(R.id.top_bar);
        toolbar.setIToolBarClickListener(this);
        toolbar.setCenterText("验证支付密码");
        buttonCommit = (Button) findViewById(R.id.bind_commit);
        buttonCommit.setOnClickListener(this);
        editPassword = (GridSipEditText) findViewById(R.id.pay_password);
        SipKeyboardConfig.setup(editPassword);
        editPassword.setGridColor(ContextCompat.getColor(this, R.color.gridColor));
        editPassword.setGridRimWidth(getResources().getDimensionPixelSize(R.dimen.one));
        editPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
                // Event types are compared by enum name; any type other than INPUT or DELETE
                // leaves the count unchanged.
                if (type.name().equals("INPUT")) {
                    digitCount++;
                } else if (type.name().equals("DELETE")) {
                    digitCount--;
                }
                // 输满6位才能提交
                buttonCommit.setEnabled(digitCount >= 6);
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardHeight) {
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardHeight) {
            }
        });
        // Disabled at the end of setup, so the screen cannot be submitted until six digits are
        // typed.
        buttonCommit.setEnabled(false);
    }

    private void checkPassword() {
        // 与其他支付密码界面一样，以 "密文*随机数" 发送
        final StringBuilder password = new StringBuilder();
        // The encrypted input and its random number are read from the grid's SipResult.
        try {
            SipResult sipResult = editPassword.getEncryptData();
            password.append(sipResult.getEncryptInput());
            password.append("*");
            password.append(sipResult.getEncryptRandomNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // arcLoader is kept in a field so onErrorResponse can close it.
        arcLoader = PasswordDialogUtils.createArcLoader(this, "");
        arcLoader.show();
        ServiceProvider.getUserService().loadAccountPolicies(this, password.toString(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                arcLoader.dismiss();
                Intent intent = new Intent(CheckPayPwdActivity.this, ModifyPayPwdActivity.class);
                // The verified string is passed on as "old_password", and this screen finishes so
                // that going back skips it.
                intent.putExtra("old_password", password.toString());
                startActivity(intent);
                finish();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_commit) {
            checkPassword();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (arcLoader != null && arcLoader.isShowing()) {
            arcLoader.dismiss();
        }
        // 密码错误后清空重输
        editPassword.clear();
        // The counter is zeroed and the button disabled together with the clear, so they stay in
        // step with the emptied grid.
        digitCount = 0;
        buttonCommit.setEnabled(false);
        super.onErrorResponse(volleyError);
    }
}
