/*
 * Sets the user's payment password through a secure grid-input widget. Input and delete events are
 * counted in onTextSizeChange, and the commit button is enabled once six digits are in. Commit
 * rejects digit patterns the widget flags as consecutive or repeated, then sends the encrypted
 * input and its random number, joined by "*", to the user service. A whereForm extra of 1000 hides
 * the back arrow, ignores left clicks, and after success moves on to BindCardActivity instead of
 * finishing. onResume and error responses clear the field, zero the counter and disable commit.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 类描述:设置支付密码页面
 */
public class SettingPayPwdActivity extends BaseActivity {

    private CustomToolBar toolbar;
    private Button buttonCommit;
    private GridSipEditText editPassword;
    private FrameLayout layoutStroke;

    /**
     * Counts INPUT events minus DELETE events since the field was last cleared. Every place that
     * clears the field resets it to 0 so the two stay in step.
     */
    private int digitCount = 0;
    private boolean canCommit;
    private int whereFrom;
    /**
     * A separate loader from the inherited loadingDialog, typed as the arc-loader class that
     * PasswordDialogUtils returns.
     */
    private com.leo.simplearcloader.b loadingDialog7;


    @Override
    public void onLeftClick() {
        // With whereForm 1000 the left click does nothing, matching the back arrow that initViews
        // hides.
        if(whereFrom == 1000){

        }else {
            super.onLeftClick();
        }
    }

    private void submitPassword() {
        // Index 4 set to 1 triggers the consecutive-digits message and index 5 set to 1 the
        // repeated-digits message. Either one returns before the loader is shown or anything is
        // sent.
        int[]ints = editPassword.getCipherAttributes();
        if(ints[4] == 1){
            Toast.makeText(this, "支付密码不能为连续的数字", Toast.LENGTH_LONG).show();
            return;
        }else if(ints[5] == 1){
            Toast.makeText(this, "支付密码不能为重复的数字", Toast.LENGTH_LONG).show();
            return;
        }
        loadingDialog7 = PasswordDialogUtils.createArcLoader(this, getString(R.string.create_account_dialog_submit));
        loadingDialog7.show();
        // The payload has the form encryptInput + "*" + encryptRandomNum.
        StringBuilder password = new StringBuilder();
        try {
            SipResult sipResult = editPassword.getEncryptData();
            password.append(sipResult.getEncryptInput());
            password.append("*");
            password.append(sipResult.getEncryptRandomNum());
        }catch (Exception e){
            e.printStackTrace();
        }
        ServiceProvider.getUserService().setPayPassword(this, password.toString(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog7.dismiss();
                ToastDialogUtils.showPrompt(SettingPayPwdActivity.this, "设置成功");
                if(whereFrom == 1000){
                    // Passes 1000 on, so the card-binding screen sees the same whereForm.
                    Intent intent = new Intent(SettingPayPwdActivity.this, BindCardActivity.class);
                    intent.putExtra("whereForm",1000);
                    startActivity(intent);
                }else {
                    finish();
                }
            }
        },this);
    }

    private void initViews() {
        toolbar = (CustomToolBar) findViewById(R.id.top_bar);
        toolbar.setIToolBarClickListener(this);
        buttonCommit = (Button) findViewById(R.id.bind_commit);
        editPassword = (GridSipEditText) findViewById(R.id.pay_password);
        // The widget is configured by SipKeyboardConfig before its grid colour and rim width are
        // styled.
        SipKeyboardConfig.setup(editPassword);
        editPassword.setGridColor(ContextCompat.getColor(this, R.color.gridColor));
        editPassword.setGridRimWidth(getResources().getDimensionPixelSize(R.dimen.one));
        buttonCommit.setOnClickListener(this);
        layoutStroke = (FrameLayout) findViewById(R.id.fl_stroke);
        // whereFrom must already be set at this point; onCreate reads the extra before calling
        // initViews.
        if (whereFrom == 1000) {
            toolbar.setLeftDrawable(false, null);
        }
    }

    private void setupKeyboard() {
        editPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {

            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
                if (gridSipEditText.length() == 6) {
                }
            }

            @Override
            public void onTextSizeChange( GridSipEditStateType type) {
                // The enum is compared by name. Other state types leave the count unchanged.
                if (type.name().equals("INPUT")) {
                    digitCount++;
                }else if (type.name().equals("DELETE")) {
                    digitCount--;
                }
                // For example, six INPUT events give 6 and enable commit, and one DELETE then
                // gives 5 and disables it.
                if (digitCount >= 6) {
                    canCommit = true;
                } else {
                    canCommit = false;
                }
                updateCommitState();
            }
        });
    }

    private void updateCommitState() {
        if (canCommit) {
            buttonCommit.setEnabled(true);
        } else {
            buttonCommit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bind_commit:
                submitPassword();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        whereFrom = intent.getIntExtra("whereForm",0);
        setContentView(R.layout.activity_setting_pay_pwd);

        initViews();
        setupKeyboard();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // After a failed submit the field is emptied, so all six digits must be entered again.
        digitCount = 0;
        editPassword.clear();
        canCommit = false;
        updateCommitState();
        if(loadingDialog7.isShowing()){
            loadingDialog7.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, including the first start right after
        // onCreate, so the field always starts empty.
        digitCount = 0;
        editPassword.clear();
        canCommit = false;
        updateCommitState();
    }
}
