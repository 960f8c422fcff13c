/*
 * Registration step that takes a password typed on a secure keyboard field and a code, then
 * registers using the token passed in the intent. onCreate binds the views and listeners. Typing a
 * password sets pwdValid, which shows the clear icon and enables the next button. A submit from
 * the next button or from the keyboard's Done action needs the protocol box checked. doRegister
 * then checks password strength, joins the encrypted input and random number with an asterisk and
 * calls the user service. Error code 910003 shows a two-button dialog instead of the default
 * handling, and a RESULT_OK delivered to onActivityResult is passed back and ends this screen.
 */
package com.seldelin.shequ.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewBackableActivity;
import com.seldelin.shequ.common.utils.AntiHijackingUtil;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomTextInputView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.AccountApi;

public class RegisterActivity extends BaseActivity {

    private TextView mobileText;
    private SipEditText pwdEdit;
    private CustomTextInputView codeInput;
    private AccountApi apiClient;
    private CheckBox protocolCheckBox;
    private Button nextButton;
    private String inputCode;
    /**
     * Taken from the "token" extra in onCreate and sent with the registration request.
     */
    private String token;
    private ImageView clearIcon;

    /**
     * Rebuilt on each submission as the encrypted input, an asterisk, then the encrypted random
     * number.
     */
    private StringBuilder encryptedPwd;
    // 标识是否存在密码输入
    private boolean pwdValid = false;

    private void initListeners() {
        // Done from the code field submits only when a password is present and the protocol box is
        // checked. Unlike the next button, it gives no prompt when the box is unchecked.
        codeInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        //确认
                        if (pwdValid && protocolCheckBox.isChecked()) {
                            doRegister();
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        pwdEdit.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int i) {

            }

            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int i) {

            }

            @Override
            public void afterClickDown(SipEditText sipEditText) {

            }

            @Override
            public void onTextChangeListener(int i, int i1) {
                // Any positive second argument marks a password as present; zero or a negative
                // value clears the flag.
                if (i1 > 0)
                    pwdValid = true;
                else
                    pwdValid = false;
                updateNextState();
            }
        });

    }

    /**
     * The clear icon and the next button follow pwdValid together. INVISIBLE keeps the icon's
     * space in the layout, so the row does not shift.
     */
    private void updateNextState() {
        if (pwdValid) {
            clearIcon.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            clearIcon.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }
    }

    /**
     * A password that fails the strength check stops here with the prompt shown by
     * checkPasswordStrength. Otherwise the loader is shown before the request, and on failure
     * onErrorResponse dismisses it.
     */
    private void doRegister() {
        if (checkPasswordStrength()) {
            Log.e("Check", "true");
            encryptedPwd = new StringBuilder();
            try {
                SipResult result = pwdEdit.getEncryptData();
                // If getEncryptData throws, the trace is printed and nothing is submitted.
                encryptedPwd.append(result.getEncryptInput());
                encryptedPwd.append("*");
                encryptedPwd.append(result.getEncryptRandomNum());
            } catch (CodeException e) {
                e.printStackTrace();
                return;
            }
            // Read as typed; the digits filter set in onCreate limits it to ASCII letters and
            // digits.
            inputCode = codeInput.getEditText().getText().toString();
            loadingDialog = PasswordDialogUtils.createArcLoader(this,getString(R.string.register_dialog_wait));
            loadingDialog.show();
            // Passing this as the error listener sends failures to the onErrorResponse override
            // below.
            ServiceProvider.getUserService().registerWithPassword(this, token,
                    encryptedPwd.toString(), inputCode, new ResultCallback() {
                        @Override
                        public void onResult(Object map) {
                            com.b.a.b.a(RegisterActivity.this,
                                    "registeredsuccessfully");
                            ToastDialogUtils.showPrompt(RegisterActivity.this,
                                    getString(R.string.input_verify_toast_register_success));
                            Intent intent = new Intent(RegisterActivity.this,
                                    SettingPayPwdActivity.class);
                            intent.putExtra("whereForm", 1000);
                            startActivity(intent);
                        }
                    }, this);
        }
    }

    /**
     * Counts how many of the first four cipher attributes equal 1 and passes with at least three
     * and a length of eight or more. For example, {1,1,0,1} with 9 characters passes, while
     * {1,0,0,1} fails and shows the length prompt. The loop reads indexes 0 to 3, so the array
     * needs at least four entries.
     */
    private boolean checkPasswordStrength() {
        int[] attributes = pwdEdit.getCipherAttributes();
        int count = 0;
        for (int i = 0; i < 4; i++)
            if (attributes[i] == 1)
                count++;
        if (count >= 3 && pwdEdit.getInputLength() >= 8) {
            return true;
        } else {
            ToastDialogUtils.showPrompt(this,
                    getString(R.string.find_pwd2_toast_pwd_length));
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_protocol:
                intent = new Intent(this, WebViewBackableActivity.class);
                intent.putExtra("title", getString(R.string.register_user_negotiate));
                intent.putExtra("url", "http://app.example/htmls/htmles/id/10");
                startActivity(intent);
                break;
            case R.id.user_protocol1:
                intent = new Intent(this, WebViewBackableActivity.class);
                intent.putExtra("title", "示例平台隐私政策");
                intent.putExtra("url", "http://app.example/htmls/htmles/id/2000");
                startActivity(intent);
                break;
            // The next button is enabled only while a password is present. With the box unchecked,
            // a long toast appears and nothing is sent.
            case R.id.next_step:
                if (protocolCheckBox.isChecked()) {
                    doRegister();
                } else {
                    Toast.makeText(this, "请先阅读并同意《平台协议》和《隐私条款》", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_clear:
                // Clears the secure field; pwdValid changes only through the delegator's
                // text-change callback.
                pwdEdit.clear();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.b.a.b.a(this, "phonenum");
        apiClient = ServiceProvider.getUserService();
        setContentView(R.layout.activity_register_input_phonenumber);
        token = getIntent().getStringExtra("token");
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        // The mobile number is only displayed; the request sends the token instead.
        mobileText.setText(getIntent().getStringExtra("mobile"));
        pwdEdit = (SipEditText) findViewById(R.id.et_pwd);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(this);
        // The secure field is configured here, before initListeners attaches the delegator.
        SipKeyboardConfig.initSipEditText(pwdEdit);
        codeInput = (CustomTextInputView) findViewById(R.id.et_code);
        // Restricts the code field to ASCII digits and letters.
        codeInput.setDigits("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
        protocolCheckBox = (CheckBox) findViewById(R.id.agreeUserProtocolCtView);
        nextButton = (Button) findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        findViewById(R.id.user_protocol).setOnClickListener(this);
        findViewById(R.id.user_protocol1).setOnClickListener(this);
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        initListeners();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // For code 910003 a dialog replaces the base handling. The positive button only closes the
        // dialog, and the negative button finishes this screen.
        if (volleyError.getCode() == 910003) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(getString(R.string.register_dlg_content))
                    .setPositiveButton(R.string.register_dlg_right,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }
                    ).setNegativeButton(R.string.register_dlg_left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create()
                    .show();
        } else {
            super.onErrorResponse(volleyError);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password is cleared each time the screen returns to the foreground, so it must be
        // typed again after leaving.
        pwdEdit.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Warns the user about the input environment when another app is on top after this screen
        // stops.
        if (!AntiHijackingUtil.isAppOnTop(getApplicationContext())) {
            ToastDialogUtils.showPrompt(this, "应用被覆盖，请注意输入环境!");
        }
    }
}
