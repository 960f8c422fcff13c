/*
 * Lets the user reset the payment password. Two six-cell secure-keyboard grids take the new
 * password and its confirmation, and a secure text field takes the login password. Each grid's
 * delegator counts typed and deleted characters to mark its grid complete. Every change re-runs
 * updateSubmitEnabled, so the commit button is enabled only when both grids are full and the login
 * field is not empty. The button or the keyboard action runs submitPayPwd, which checks the login
 * password's cipher attributes, compares the grids, encrypts the inputs and sends them with the
 * verify_code extra to resetPayPassword. On success the whereForm extra decides between opening
 * the card binding screen and finishing the registered activities.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.AntiHijackingUtil;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 忘记密码界面
 */

public class ForgetPayPwdActivity extends BaseActivity {


    private CustomToolBar topBar;
    private GridSipEditText payPassword;
    private GridSipEditText payPasswordConfirm;
    private FrameLayout payStrokeLayout;
    private FrameLayout confirmStrokeLayout;
    /**
     * Running count of characters in the new-password grid. It goes up on each INPUT event and
     * down on each DELETE event, and six or more marks the grid complete.
     */
    private int payInputCount = 0;
    private int confirmInputCount = 0;
    private Button bindCommitButton;
    /**
     * Set and cleared only by the grid delegators; updateSubmitEnabled reads it together with
     * confirmPwdComplete.
     */
    private boolean payPwdComplete;
    private boolean confirmPwdComplete;
    private SipEditText verifyInput;
    private LinearLayout loginPwLayout;
    /**
     * Taken from the whereForm intent extra, default 0; the value 1000 sends the user to
     * BindCardActivity after a successful reset.
     */
    private int whereForm;
    /**
     * Passed unchanged to resetPayPassword; it is null if the launching intent has no verify_code
     * extra.
     */
    private String verifyCode;
    /**
     * Created in submitPayPwd just before the request, and dismissed in the success callback or in
     * onErrorResponse.
     */
    private com.leo.simplearcloader.SimpleArcDialog loadingDialog5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        whereForm = getIntent().getIntExtra("whereForm", 0);
        verifyCode = getIntent().getStringExtra("verify_code");

        setContentView(R.layout.activity_forget_pay_pwd);
        // The views must be looked up before initListeners runs, because it attaches delegators
        // and listeners to the fields found here.
        onNoteClicked();
        initListeners();
        ((VolleyApplication) getApplication()).addActivity(this);
    }

    private void onNoteClicked() {
        topBar = (CustomToolBar) findViewById(R.id.top_bar);
        topBar.setIToolBarClickListener(this);
        bindCommitButton = (Button) findViewById(R.id.bind_commit);
        payPassword = (GridSipEditText) findViewById(R.id.pay_password);
        payPasswordConfirm = (GridSipEditText) findViewById(R.id.pay_password1);

        // Both grids go through the shared keyboard setup first; the grid colour and the
        // one-dimension rim width are applied after it.
        SipKeyboardConfig.setupGrid(payPassword);
        SipKeyboardConfig.setupGrid(payPasswordConfirm);
        payPassword.setGridColor(ContextCompat.getColor(this, R.color.gridColor));
        payPassword.setGridRimWidth(getResources().getDimensionPixelSize(R.dimen.one));
        payPasswordConfirm.setGridColor(ContextCompat.getColor(this, R.color.gridColor));
        payPasswordConfirm.setGridRimWidth(getResources().getDimensionPixelSize(R.dimen.one));

        bindCommitButton.setOnClickListener(this);
        payStrokeLayout = (FrameLayout) findViewById(R.id.fl_stroke);
        confirmStrokeLayout = (FrameLayout) findViewById(R.id.fl_stroke1);
        verifyInput = (SipEditText) findViewById(R.id.et_input_verify);
        loginPwLayout = (LinearLayout) findViewById(R.id.ll_login_pw);
        // The login password row is forced visible because submitPayPwd requires at least eight
        // characters in verifyInput.
        loginPwLayout.setVisibility(View.VISIBLE);
        SipKeyboardConfig.setupSip(verifyInput);
        // Focusing the login field hides both grid keyboards, so only one secure keyboard is open
        // at a time; the grids' own focus listeners do the same for the other fields.
        verifyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    payPassword.hideSecurityKeyBoard();
                    payPasswordConfirm.hideSecurityKeyBoard();
                }
            }
        });
    }

    private void initListeners() {
        verifyInput.setSipDelegator(new SipEditTextDelegator() {
            /**没用*/
            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int i) {

            }

            /**没用*/
            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int i) {

            }

            @Override
            public void afterClickDown(SipEditText sipEditText) {

            }

            // Every length change in the login field re-evaluates the button, since a non-empty
            // login field is one of its three conditions.
            @Override
            public void onTextChangeListener(int oldLength, int newLength) {
                updateSubmitEnabled();
            }
        });

        payPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }


            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }


            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }


            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {

            }

            // Tracks the length by event type instead of reading the text. Example: five INPUT
            // events give 5 and leave the grid incomplete; a sixth gives 6, hides the keyboard and
            // sets payPwdComplete; a DELETE then brings it back to 5 and disables the button
            // again.
            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
                if (type.name().equals("INPUT")) {
                    payInputCount++;
                } else if (type.name().equals("DELETE")) {
                    payInputCount--;
                }
                //输入满6位时隐藏键盘并标记输入完成
                if (payInputCount >= 6) {
                    payPassword.hideSecurityKeyBoard();
                    payPwdComplete = true;
                } else {
                    payPwdComplete = false;
                }
                updateSubmitEnabled();
            }
        });

        payPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action submits only when the button could be clicked. Returning
                // false leaves the event to the default handling as well.
                if (bindCommitButton.isEnabled()) {
                    submitPayPwd();
                }
                return false;
            }
        });

        payPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    payPasswordConfirm.hideSecurityKeyBoard();
                    verifyInput.hideSecurityKeyBoard();
                    // The stroke frame shows the grid_bg border while its grid has focus and turns
                    // transparent when focus leaves.
                    payStrokeLayout.setBackgroundResource(R.drawable.grid_bg);
                } else {
                    payStrokeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });

        payPasswordConfirm.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }


            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }


            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }


            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {

            }

            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
                if (type.name().equals("INPUT")) {
                    confirmInputCount++;
                } else if (type.name().equals("DELETE")) {
                    confirmInputCount--;
                }
                // Mirrors the new-password grid: six or more confirmation characters hide its
                // keyboard and mark it complete.
                if (confirmInputCount >= 6) {
                    payPasswordConfirm.hideSecurityKeyBoard();
                    confirmPwdComplete = true;
                } else {
                    confirmPwdComplete = false;
                }
                updateSubmitEnabled();
            }
        });


        payPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (bindCommitButton.isEnabled()) {
                    submitPayPwd();
                }
                return false;
            }
        });

        payPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    verifyInput.hideSecurityKeyBoard();
                    payPassword.hideSecurityKeyBoard();
                    confirmStrokeLayout.setBackgroundResource(R.drawable.grid_bg);
                } else {
                    confirmStrokeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
    }


    /**
     * All three conditions must hold; if any one is missing, the button is disabled.
     */
    private void updateSubmitEnabled() {
        if (payPwdComplete && confirmPwdComplete && verifyInput.getInputLength() > 0) {
            bindCommitButton.setEnabled(true);
        } else {
            bindCommitButton.setEnabled(false);
        }
    }

    private void submitPayPwd() {
        // Counts how many of the first four cipher attribute flags of the login field equal 1.
        // Example: flags 1,0,1,1 give 3 and pass; flags 1,0,0,1 give 2 and show the password error
        // toast, as does any input shorter than eight characters.
        int[] attrs = verifyInput.getCipherAttributes();
        int countNum = 0;
        for (int i = 0; i < 4; i++) {
            if (attrs[i] == 1) {
                countNum++;
            }
        }
        if (countNum < 3 || verifyInput.getInputLength() < 8) {
            Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each encrypted value is sent as the encrypted input, then an asterisk, then the
        // encrypted random number.
        final StringBuilder payPwdBuilder = new StringBuilder();
        final StringBuilder pwdConfirmBuilder = new StringBuilder();
        final StringBuilder verifyPwdBuilder = new StringBuilder();

        try {
            SipResult passwordResult = payPassword.getEncryptData();
            payPwdBuilder.append(passwordResult.getEncryptInput()).append("*").append(passwordResult.getEncryptRandomNum());

            SipResult confirmResult = payPasswordConfirm.getEncryptData();
            pwdConfirmBuilder.append(confirmResult.getEncryptInput()).append("*").append(confirmResult.getEncryptRandomNum());

            // The grids are compared through inputEqualsWith after both are encrypted. A mismatch
            // shows a prompt and stops before the login field is encrypted or anything is sent.
            if (!payPassword.inputEqualsWith(payPasswordConfirm)) {
                ToastDialogUtils.showPrompt(ForgetPayPwdActivity.this, "密码不一致，请重新输入");
                return;
            }

            SipResult verifyResult = verifyInput.getEncryptData();
            verifyPwdBuilder.append(verifyResult.getEncryptInput()).append("*").append(verifyResult.getEncryptRandomNum());
        } catch (CodeException e) {
            e.printStackTrace();
            return;
        }


        // Flags 4 and 5 of the new password's cipher attributes select the consecutive-digit and
        // repeated-digit messages. Index 4 is checked first, so a password that sets both flags
        // shows only the consecutive-digit message.
        int attr[] = payPassword.getCipherAttributes();
        if (attr[4] == 1) {
            Toast.makeText(ForgetPayPwdActivity.this, "支付密码不能为连续的数字", Toast.LENGTH_LONG)
                    .show();
        } else if (attr[5] == 1) {
            Toast.makeText(ForgetPayPwdActivity.this, "支付密码不能为重复的数字", Toast.LENGTH_LONG)
                    .show();
        } else {

            loadingDialog5 = PasswordDialogUtils.createArcLoader(this, getString(R.string.create_account_dialog_submit));
            loadingDialog5.show();
            // Only the login password and the new password are sent, together with verifyCode; the
            // confirmation grid serves only the equality check above.
            ServiceProvider.getUserService().resetPayPassword(this, verifyCode, verifyPwdBuilder.toString(), payPwdBuilder.toString(), new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    loadingDialog5.dismiss();
                    ToastDialogUtils.showPrompt(ForgetPayPwdActivity.this, "支付密码重置成功");
                    // A whereForm of 1000 opens BindCardActivity and passes the same value on; any
                    // other value asks the application to finish its registered activities.
                    if (whereForm == 1000) {//绑卡
                        Intent intent = new Intent(ForgetPayPwdActivity.this, BindCardActivity.class);
                        intent.putExtra("whereForm", 1000);
                        startActivity(intent);
                    } else {//其他
                        ((VolleyApplication) getApplication()).finishAllActivities();
                    }
                }
            }, this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_commit:
                submitPayPwd();
                break;
            default:
                break;

        }
    }

    /**
     * Removes the registration with the application that was made at the end of onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((VolleyApplication) getApplication()).removeActivity(this);
    }

    /**
     * Hides the submission loader when a request fails.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        if (loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
        }
    }

    /**
     * Runs each time the screen stops, so switching to another app or being covered by one brings
     * up the warning prompt.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //判断应用是否在前台显示，如果不是则提示
        if (!AntiHijackingUtil.isAppOnTop(getApplicationContext()))
            ToastDialogUtils.showPrompt(this, "应用被覆盖，请注意输入环境!");
    }
}
