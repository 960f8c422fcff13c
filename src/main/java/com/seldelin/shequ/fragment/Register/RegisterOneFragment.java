/*
 * Collects a phone number and a verification code, checks them with the server, then opens
 * RegisterTwoFragment with the phone and the server's reply. The phone field's editor action and
 * the request button both call requestVerifyThread. It checks the number, starts a 60-second
 * countdown that locks the button and asks the account controller for a code; success sets
 * isVerifyCode. The code field's editor action and the next button run nextStep, which calls
 * checkVerifyCode only after checkParam passes, and checkParam refuses while isVerifyCode is
 * false. Both server calls report failures through errorListener into mErrorTextView.
 */
package com.seldelin.shequ.fragment.Register;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.WebViewBackableActivity;
import com.seldelin.shequ.activity.fragment.BaseFragment;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.PromptTextView;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;

public class RegisterOneFragment extends Fragment implements View.OnClickListener {
    private ChinaPayEditView mPhone;

    private ChinaPayEditView mVerifyCode;

    private Button mVerifyButton;

    private Button mNextButton;

    private TextView mErrorTextView;

    /**
     * Created on the first valid code request and then reused; each later request calls start() on
     * the same countdown again.
     */
    private TimeCount time;

    private TopBar topBar;

    private TextView mProtocalView;

    private CheckBox mCheckBox;

    /**
     * Becomes true only when a code request succeeds and is reset to false whenever the view is
     * created, so a rebuilt view needs a fresh request before checkParam will pass.
     */
    private boolean isVerifyCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_input_phonenumber, container, false);
        isVerifyCode = false;
        topBar = (TopBar) view.findViewById(R.id.top_bar);
        mErrorTextView = (PromptTextView) view.findViewById(R.id.error_layout);
        mPhone = (ChinaPayEditView) view.findViewById(R.id.phone_number);
        mVerifyCode = (ChinaPayEditView) view.findViewById(R.id.verify_code);
        mCheckBox = (CheckBox) view.findViewById(R.id.agreeUserProtocolCtView);
        mNextButton = (Button) view.findViewById(R.id.next_step);
        mVerifyButton = (Button) view.findViewById(R.id.request_verify);
        mProtocalView = (TextView) view.findViewById(R.id.user_protocol);
        // The host activity must be a BaseActivity; the same cast is used later for its
        // waitingDialog, so any other host throws ClassCastException.
        topBar.setTopBarClickListener((BaseActivity) getActivity());
        mProtocalView.setOnClickListener(this);
        setLister();
        return view;
    }

    private void setLister() {
        mPhone.getCardNumber().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // onTick makes the button unclickable during the countdown, so this check also
                // stops the keyboard action from sending a second request before the timer ends.
                // Returning true consumes the action either way.
                if (mVerifyButton.isClickable()) {
                    requestVerifyThread();
                }
                return true;
            }
        });
        mVerifyCode.getCardNumber().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                nextStep();
                return true;
            }
        });
        mNextButton.setOnClickListener(this);
        mVerifyButton.setOnClickListener(this);
    }

    private void nextStep() {
        if (checkParam()) {
            checkVerifyCode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the user agreement in WebViewBackableActivity, passing the page title and
            // address as the "title" and "url" extras.
            case R.id.user_protocol://view协议
                Intent intent = new Intent(getActivity(), WebViewBackableActivity.class);
                intent.putExtra("title", "慧生惠管家平台服务协议");
                intent.putExtra("url", "http://portal.example/htmls/htmlese3");


                startActivity(intent);
                break;
            case R.id.request_verify:
                requestVerifyThread();
                break;
            case R.id.next_step:
                nextStep();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a request only for an 11-character phone number; an empty or other-length entry just
     * shows an error and leaves the timer and isVerifyCode alone.
     */
    private void requestVerifyThread() {
        String phone = mPhone.getText();
        if ("".equals(phone)) {
            mErrorTextView.setText("请填写电话号码!");
            mErrorTextView.setVisibility(View.VISIBLE);
        } else if (phone.length() != 11) {
            mErrorTextView.setText("电话号码错误!");
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            if (time == null) {
                time = new TimeCount(60000, 1000);
            }
            // The countdown starts before the request is sent, so the button stays locked for 60
            // seconds even if the request fails.
            time.start();
            // Failures go to errorListener and leave isVerifyCode as it was.
            HexinFactory.getMyAccountControler().verificationCode(getActivity(), phone, 1, new BaseActivity.ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    isVerifyCode = true;
                }
            }, errorListener);
        }
    }

    /**
     * Checks in order: agreement box ticked, phone exactly 11 characters, a code already requested
     * successfully, then a 6-character code. The first failing check writes its message and
     * returns false, so only that one message shows.
     */
    private boolean checkParam() {
        boolean isCheck = false;
        if (!mCheckBox.isChecked()) {
            mErrorTextView.setText("请阅读并同意用户协议!");
            mErrorTextView.setVisibility(View.VISIBLE);
            return isCheck;
        }
        String phone = mPhone.getText();
        if ("".equals(phone) || phone.length() != 11) {
            mErrorTextView.setText("电话号码错误!");
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            if (!isVerifyCode) {
                mErrorTextView.setText("验证码错误!");
                mErrorTextView.setVisibility(View.VISIBLE);
                return isCheck;
            }
            String verifyCode = mVerifyCode.getText();
            // Only the length is checked, not the characters: "12345" fails, while "123456" or
            // "abcdef" passes.
            if (!"".equals(verifyCode) && verifyCode.length() == 6) {
                isCheck = true;
            } else {
                mErrorTextView.setText("验证码有误!");
                mErrorTextView.setVisibility(View.VISIBLE);
            }
        }
        return isCheck;
    }

    /**
     * Shows the host's loading dialog, then sends the phone and the typed code for checking; both
     * the success path and errorListener dismiss that dialog.
     */
    private void checkVerifyCode() {
        ((BaseActivity) getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        ((BaseActivity) getActivity()).waitingDialog.show();
        HexinFactory.getMyAccountControler().checkVerify(getActivity(), mPhone.getText(), mVerifyCode.getText(), 1, new BaseActivity.ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                ((BaseActivity) getActivity()).waitingDialog.dismiss();
                // An empty reply counts as a failed check and only shows a toast, so the user
                // stays on this screen.
                if ("".equals(response)) DialogAndToastStyle.errorToastToShow(getActivity(), "验证出错,请重新获取验证码验证!");
                else {
                    mErrorTextView.setVisibility(View.GONE);
                    // RegisterTwoFragment extends BaseActivity, so it is started as an activity.
                    // The server's reply, not the typed code, is passed on as "code".
                    Intent intent = new Intent(getActivity(), RegisterTwoFragment.class);
                    String phone = mPhone.getText();
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", response);
                    startActivity(intent);
                }
            }
        }, errorListener);
    }

    /**
     * Drives the request button's label and lock for the resend countdown.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔)
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Unlocks the button so a new code can be requested.
            mVerifyButton.setText("重新获取");
            mVerifyButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mVerifyButton.setClickable(false);
            // Shows whole seconds left, rounded down: 45,500 ms left shows "45s".
            mVerifyButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Shared by the code request and the code check. It dismisses the host's dialog only if one
     * exists, because the code request never creates one. Error types other than SystemError and
     * CodeError leave the error text unchanged.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (((BaseActivity) getActivity()).waitingDialog != null)
                ((BaseActivity) getActivity()).waitingDialog.dismiss();
            if (error.getErrorType() == VolleyError.ErrorType.SystemError) {
                mErrorTextView.setText("网络错误");
                mErrorTextView.setVisibility(View.VISIBLE);
            } else if (error.getErrorType() == VolleyError.ErrorType.CodeError) {
                // The listed server codes are all shown as a network error; any other code is
                // looked up in BaseFragment.ERR_MAP.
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
                        // The code is used as the key into ERR_MAP, and whatever it returns for
                        // that key becomes the message.
                        mErrorTextView.setText(BaseFragment.ERR_MAP.get(error.getCode()));
                        mErrorTextView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };
}
