/*
 * Resets the user's payment password: the screen collects a new password twice through two secure
 * grid keyboards plus an SMS verification code, and sends them with the old password taken from
 * the launching intent. onCreate finds the views and builds the timers, then bindListeners wires
 * the fields. Every listener updates one of three filled flags and calls updateSubmitState, so the
 * commit button is enabled only when both grids hold at least six characters and the code field is
 * non-empty. submit checks that the two entries match and that the cipher attributes do not flag
 * sequential or repeated digits before calling the service, and a failed request clears both grids
 * through onErrorResponse. When the screen stops, a one-minute timer starts that clears the grids
 * unless onResume cancels it first.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.AntiHijackingUtil;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * 忘记支付密码
 *
 */
public class ModifyPayPwdActivity extends BaseActivity {

    private CustomToolBar toolBar;
    private Button commitButton;
    private GridSipEditText payPassword;
    private GridSipEditText payPasswordConfirm;

    private EditText codeInput;
    private TextView getCodeView;
    private TextView hintView;
    private FrameLayout strokeFrame;
    private FrameLayout strokeFrameConfirm;
    private LinearLayout veriLayout;

    /**
     * Filled flags, one per input; updateSubmitState enables the commit button only when all three
     * are true.
     */
    private boolean payFilled = false;
    private boolean confirmFilled = false;
    private boolean codeFilled = false;

    /**
     * Character counts kept by hand from the grids' INPUT and DELETE events, and they drive the
     * filled flags; each must be set back to zero whenever its grid is cleared, or later
     * keystrokes would be counted on top of the old total.
     */
    private int payLength = 0;
    private int confirmLength = 0;
    /**
     * Old password read from the launching intent's "old_password" extra; it is null if the extra
     * is absent, and it is sent unchanged with the reset request.
     */
    private String oldPassword;
    /**
     * Loading dialog for the reset request; it is created only inside submit, so it stays null
     * until the first request is sent.
     */
    private com.leo.simplearcloader.b arcLoader;
    private String telephone;

    private ResetCountDown resetTimer; // 离开页面后开始倒计时，结束时清空密码输入
    /**
     * Disables the get-code link for 60 seconds after a code is sent, ticking once a second.
     */
    private VeriCodeCountDown veriTimer;

    /**
     * Finds the views, styles both password grids and builds both 60-second timers; it must run
     * after setContentView and before bindListeners, which uses these fields.
     */
    private void onNoteClicked() {

        toolBar = findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);

        commitButton = findViewById(R.id.bind_commit);
        payPassword = findViewById(R.id.pay_password);
        payPasswordConfirm = findViewById(R.id.pay_password1);

        SipKeyboardConfig.configure(payPassword);
        SipKeyboardConfig.configure(payPasswordConfirm);
        payPassword.setGridColor(ContextCompat.getColor(this, R.color.gridColor));
        payPassword.setGridRimWidth(getResources().getDimensionPixelSize(R.dimen.one));
        payPasswordConfirm.setGridColor(ContextCompat.getColor(this, R.color.gridColor));
        payPasswordConfirm.setGridRimWidth(getResources().getDimensionPixelSize(R.dimen.one));

        commitButton.setOnClickListener(this);
        strokeFrame = findViewById(R.id.fl_stroke);
        strokeFrameConfirm = findViewById(R.id.fl_stroke1);

        codeInput  = findViewById(R.id.et_code);
        getCodeView = findViewById(R.id.tv_get_veri);

        getCodeView.setOnClickListener(this);
        hintView = findViewById(R.id.tv_show);
        veriLayout = findViewById(R.id.ll_veri);
        veriLayout.setVisibility(View.VISIBLE);
        // Phone number of the logged-in user, used as the target of the verification SMS and to
        // show its last four digits.
        telephone = AccountControllerImpl.getInstance().getCurrentUser().getTelephone();

        veriTimer = new VeriCodeCountDown(60000,1000);
        resetTimer = new ResetCountDown(60000,1000);
    }

    private void bindListeners() {
        // 添加输入监听
        payPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
                // The grid reports each keystroke as an event type compared by name, so only INPUT
                // and DELETE change the count. Example: six INPUT events bring payLength to 6,
                // which hides the keyboard and sets payFilled; one DELETE then drops it to 5 and
                // clears the flag.
                if (type.name().equals("INPUT")) {
                    payLength++;
                } else if (type.name().equals("DELETE")) {
                    payLength--;
                }
                // 密码输入完成后隐藏键盘，并更新输入完成标志位和提交按钮可点击状态
                if (payLength >= 6) {
                    payPassword.hideSecurityKeyBoard();
                    payFilled = true;
                } else {
                    payFilled = false;
                }
                updateSubmitState();
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardId) {

            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardId) {

            }
        });
        // The keyboard's editor action submits only when the button is already enabled, so it
        // cannot skip the three filled checks; returning false leaves the default handling in
        // place.
        payPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (commitButton.isEnabled()) {
                    submit();
                }
                return false;
            }
        });

        // Gaining focus hides the confirm grid's keyboard and draws the highlight frame, so only
        // one secure keyboard is up at a time; losing focus makes the frame transparent.
        payPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    payPasswordConfirm.hideSecurityKeyBoard();
                    strokeFrame.setBackgroundResource(R.drawable.grid_bg);
                } else {
                    strokeFrame.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });

        // Mirrors the first grid's counting for the confirm grid, tracked in confirmLength and
        // confirmFilled.
        payPasswordConfirm.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
                if (type.name().equals("INPUT")) {
                    confirmLength++;
                } else if (type.name().equals("DELETE")) {
                    confirmLength--;
                }
                // 密码输入完成后隐藏键盘，并更新输入完成标志位和提交按钮可点击状态
                if (confirmLength >= 6) {
                    payPasswordConfirm.hideSecurityKeyBoard();
                    confirmFilled = true;
                } else {
                    confirmFilled = false;
                }
                updateSubmitState();
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }
        });

        payPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (commitButton.isEnabled()) {
                    submit();
                }
                return false;
            }
        });

        payPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    payPassword.hideSecurityKeyBoard();
                    strokeFrameConfirm.setBackgroundResource(R.drawable.grid_bg);
                } else {
                    strokeFrameConfirm.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });

        // Any non-empty text counts as filled; the code's length and content are not checked here.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)){
                    codeFilled = false;
                } else {
                    codeFilled = true;
                }
                updateSubmitState();
            }
        });

        // Focusing the code field hides both secure keyboards so neither stays over the code
        // input.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    payPassword.hideSecurityKeyBoard();
                    payPasswordConfirm.hideSecurityKeyBoard();
                }
            }
        });

    }

    /**
     * Single place that derives the commit button's enabled state from the three filled flags.
     */
    private void updateSubmitState() {
        if (payFilled && confirmFilled && codeFilled) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    /**
     * Builds each field's payload as its encrypted input, an asterisk, then its encrypted random
     * number, e.g. "<input>*<random>". A CodeException from either grid is only printed and ends
     * the submit with no prompt to the user.
     */
    private void submit() {
        StringBuilder payInput = new StringBuilder();
        StringBuilder confirmInput= new StringBuilder();

        try {
            SipResult payResult = payPassword.getEncryptData();
            payInput.append(payResult.getEncryptInput());
            payInput.append("*");
            payInput.append(payResult.getEncryptRandomNum());

            SipResult confirmResult = payPasswordConfirm.getEncryptData();
            confirmInput.append(confirmResult.getEncryptInput());
            confirmInput.append("*");
            confirmInput.append(confirmResult.getEncryptRandomNum());

            // Mismatched entries stop here with a prompt; the grids keep their contents so the
            // user can edit them.
            if(!payPassword.inputEqualsWith(payPasswordConfirm)){
                ToastDialogUtils.showPrompt(this,"密码不一致，请重新输入");
                return;
            }

        } catch (CodeException e) {
            e.printStackTrace();
            return;
        }

        // Indices 4 and 5 of the cipher attribute array flag sequential and repeated digits; only
        // the first grid is checked, and by this point it has matched the confirm grid.
        int[] requestValueList = payPassword.getCipherAttributes();
        if (requestValueList[4] == 1){
            Toast.makeText(this,"支付密码不能为连续的数字" , Toast.LENGTH_LONG).show();
        }else if ( requestValueList[5] == 1){
            Toast.makeText(this,"支付密码不能为重复的数字" , Toast.LENGTH_LONG).show();
        }else {

            arcLoader = PasswordDialogUtils.createArcLoader(this,getString(R.string.create_account_dialog_submit));
            arcLoader.show();

            // Sends the old password, both payloads and the typed code; errors come back through
            // this activity's onErrorResponse, which is passed as the last argument.
            ServiceProvider.getUserService().queryByFourKeys(
                    this, oldPassword, payInput.toString(), confirmInput.toString(), codeInput.getText().toString(),
                    new ResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            arcLoader.dismiss();
                            // On success every activity registered with the application is
                            // finished, including this one, since onCreate added it to that list.
                            ToastDialogUtils.showPrompt(ModifyPayPwdActivity.this, "支付密码重置成功");
                            ((VolleyApplication) getApplication()).finishAllActivities();

                        }
                    }, this
            );

        }
    }


    /**
     * Clears both grids together with their counts and flags; it runs when the reset timer
     * finishes.
     */
    private void resetInputs(){
        payLength = 0;
        payPassword.clear();
        confirmLength = 0;
        payPasswordConfirm.clear();
        payFilled = false;
        confirmFilled = false;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_commit:
                submit();
                break;
            case R.id.tv_get_veri:
                // The countdown starts only when the code request succeeds, so a failed request
                // leaves the link clickable.
                ServiceProvider.getUserService().sendVerifyCode(this, telephone, 8, new ResultCallback() {
                    @Override
                    public void onResult(Object data) {
                        // 开始倒计时 操作
                        veriTimer.start();
                        hintView.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder();
                        builder.append("已向您的手机（尾号");
                        // Only the last four characters of the phone number are shown in the hint.
                        builder.append(telephone.substring(telephone.length()- 4));
                        builder.append(")发送验证码，请注意查收!");
                        hintView.setText(builder);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hintView.setVisibility(View.VISIBLE);
                        // System errors show a generic busy message, and code errors show the
                        // description mapped from the server's code; any other error type makes
                        // the hint visible but keeps its previous text.
                        if (error.getErrorType() == VolleyError.ErrorType.SystemError) {
                            hintView.setText("网络繁忙,请稍后再试!");
                        }else if (error.getErrorType() == VolleyError.ErrorType.CodeError) {
                            hintView.setText(ServiceProvider.getNetworkClient().getErrorCode(error.getCode()).getDesc());
                        }
                    }
                });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        oldPassword = intent.getStringExtra("old_password");

        setContentView(R.layout.activity_forget_pay_pwd);

        onNoteClicked();
        bindListeners();

        ((VolleyApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((VolleyApplication) getApplication()).removeActivity(this);
    }

    /**
     * Runs when the reset request fails: after the base handling, both grids, their counts and
     * their flags are cleared, so the new password must be typed twice again, and the submit
     * button is disabled.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        payLength = 0;
        payPassword.clear();
        confirmLength = 0;
        payPasswordConfirm.clear();
        payFilled = false;
        confirmFilled = false;
        updateSubmitState();

        // 隐藏loadingDialog
        if (arcLoader.isShowing()) {
            arcLoader.dismiss();
        }
    }

    /**
     * Coming back before the reset timer finishes cancels it, so the typed passwords survive a
     * short absence; the submit state is recomputed in case the grids were cleared in the
     * meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetTimer.cancel();
        updateSubmitState();
    }

    /**
     * Leaving the screen starts the 60-second timer that clears the grids, and shows a warning if
     * another app now covers this one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resetTimer.start();
        if (!AntiHijackingUtil.isAppOnTop(getApplicationContext())){
            ToastDialogUtils.showPrompt(this,"应用被覆盖，请注意输入环境!");
        }
    }

    /**
     * Locks the get-code link and shows the remaining whole seconds, e.g. 59999 ms remaining shows
     * 59. On finish the link becomes clickable and blue again, and the last countdown text is left
     * in place.
     */
    class VeriCodeCountDown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VeriCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setTextColor(Color.parseColor("#999999"));
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            getCodeView.setClickable(true);
            getCodeView.setTextColor(Color.parseColor("#2683ea"));
        }

    }

    /**
     * Does nothing on each tick; its only effect is calling resetInputs once the full minute has
     * elapsed.
     */
    class ResetCountDown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResetCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            resetInputs();
        }

    }
}
