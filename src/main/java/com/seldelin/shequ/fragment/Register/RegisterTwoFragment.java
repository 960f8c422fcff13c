/*
 * Runs as an activity, despite its name, for the second registration step. It reads the "phone"
 * and "code" extras set by RegisterOneFragment and takes a password twice. register() runs
 * checkParam, shows a waiting dialog and sends phone, password and code through the account
 * controller, with this activity as the error listener. onErrorResponse dismisses the dialog and
 * shows the failure; on success the account type decides whether to stay with a message or go on
 * to BindCardActivity. Any touch hides the error text.
 */
package com.seldelin.shequ.fragment.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.model.UserFactory;

public class RegisterTwoFragment extends BaseActivity {
    private ChinaPayEditView mPassword;

    private ChinaPayEditView mPasswordTwo;

    private Button mRegisterButton;

    private TextView mPhoneView;

    private TextView mErrorTextView;

    private String phone;

    /**
     * The server reply from the code check in RegisterOneFragment, sent back unchanged with the
     * registration request.
     */
    private String code;

    private TopBar topBar;

    private IMyAccountControler controler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controler = HexinFactory.getMyAccountControler();
        setContentView(R.layout.register_input_password);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarClickListener(this);
        mPassword = (ChinaPayEditView) findViewById(R.id.password);
        mPasswordTwo = (ChinaPayEditView) findViewById(R.id.password_two);
        mRegisterButton = (Button) findViewById(R.id.register);
        mPhoneView = (TextView) findViewById(R.id.phone_number);
        // The phone comes from the intent and is only shown here; the user cannot edit it.
        mPhoneView.setText(phone);
        mErrorTextView = (TextView) findViewById(R.id.error_layout);
        mRegisterButton.setOnClickListener(this);
        mRegisterButton.setText("下一步");
        // The keyboard action on the second password field submits the same way the button does.
        mPasswordTwo.getCardNumber().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                register();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                register();
                break;
            default:
                break;
        }
    }

    /**
     * Called for failed applyRegisterUser requests, since register() passes this activity as the
     * error listener. It maps errors to messages the same way as RegisterOneFragment's
     * errorListener, and other error types show nothing.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (waitingDialog != null) waitingDialog.dismiss();
        if (error.getErrorType() == VolleyError.ErrorType.SystemError) {
            mErrorTextView.setText("网络错误");
            mErrorTextView.setVisibility(View.VISIBLE);
        } else if (error.getErrorType() == VolleyError.ErrorType.CodeError) {
            switch ((int) error.getCode()) {
                case 0:
                case 100003:
                case 100004:
                case 100006:
                case 200010:
                case 200011:
                case 200302:
                case 200307:
                    mErrorTextView.setText("网络错误");
                    mErrorTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mErrorTextView.setText(com.seldelin.shequ.activity.fragment.BaseFragment.ERR_MAP.get(error.getCode()));
                    mErrorTextView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Does nothing when checkParam fails; otherwise the waiting dialog stays up until onSuccess or
     * onErrorResponse dismisses it.
     */
    private void register() {
        if (checkParam()) {
            waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
            waitingDialog.show();
            controler.applyRegisterUser(this, phone, mPassword.getText(), code, new ResponseListener<UserFactory>() {

                @Override
                public void onSuccess(UserFactory userFactory) {
                    waitingDialog.dismiss();
                    // Only type 1 sets result 1. Types 2 and 3 show a message and stay here;
                    // every other path goes on to BindCardActivity and finishes.
                    switch (userFactory.getAccountType()) {
                        case 1:
                            setResult(1);
                            break;
                        case 2:
                            mErrorTextView.setText("物管不能注册");
                            mErrorTextView.setVisibility(View.VISIBLE);
                            return;
                        case 3:
                            mErrorTextView.setText("商户不能注册");
                            mErrorTextView.setVisibility(View.VISIBLE);
                            return;
                        default:
                            break;
                    }
                    Intent intent = new Intent(RegisterTwoFragment.this, BindCardActivity.class);
                    // Passes 10000 under "whereForm" to tell BindCardActivity where it was opened
                    // from.
                    intent.putExtra("whereForm", 10000);
                    startActivity(intent);
                    finish();
                }
            }, this);
        }
    }

    /**
     * Checks in order: password not empty, password matches isMatch, second entry equal. Only the
     * first failing check shows its message.
     */
    private boolean checkParam() {
        boolean isCheck = false;
        String password = mPassword.getText();
        String passwrodTwo = mPasswordTwo.getText();
        if (password == null || "".equals(password)) {
            mErrorTextView.setText("密码为空!");
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            // The rule is checked on the first entry only; the second must then equal it exactly.
            if (!isMatch(password)) {
                mErrorTextView.setText("请输入由6-12位以内字母、数字或下划线组成的密码!");
                mErrorTextView.setVisibility(View.VISIBLE);
            } else {
                if (!passwrodTwo.equals(password)) {
                    mErrorTextView.setText("密码输入不一致，请重新输入!");
                    mErrorTextView.setVisibility(View.VISIBLE);
                } else isCheck = true;
            }
        }

        return isCheck;
    }

    /**
     * Accepts 6 to 12 letters, digits or underscores across the whole string: "abc_12" passes,
     * while "abc12" (too short) and "abc-123" (hyphen) fail.
     */
    public static boolean isMatch(String pswd) {
        String rules = "^[a-zA-Z_0-9]{6,12}$";
        return pswd.matches(rules);
    }

    /**
     * Hides any shown error on every touch before normal dispatch, so a message stays only until
     * the user next touches the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mErrorTextView.getVisibility() != View.GONE)
            mErrorTextView.setVisibility(View.GONE);
        return super.dispatchTouchEvent(ev);
    }
}
