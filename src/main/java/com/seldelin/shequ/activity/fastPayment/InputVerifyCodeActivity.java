/*
 * Sends an SMS verification code to the phone given by the previous page. Once a four-character
 * code is entered, it submits the card number, holder name, identity data, telephone and the
 * number from hexinCard to bindBankCard. onCreate reads the extras first, then builds the views,
 * binds the listeners and immediately requests a code. The text watcher gates the Confirm button,
 * and the timer area re-requests a code when idle. A successful bind shows a prompt and closes
 * this page and the registered pages after a short delay, while errors from either request land in
 * onErrorResponse.
 */
package com.seldelin.shequ.activity.fastPayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.login.TimerLayout;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Verify code page (fast payment)
 *
 */
public class InputVerifyCodeActivity extends BaseActivity {
    /**
     * True only while the input holds exactly four characters; mirrored into the Confirm button.
     */
    private boolean codeReady;
    /**
     * These values come from intent extras and go to bindBankCard as received; of hexinCard only
     * the card number is sent, and telephone also drives the code requests and the tips text.
     */
    private String cardNo;
    private String personalName;
    private String telephone;
    private String identifyCode;
    private String identifyType;
    private HeXinCard hexinCard;
    private String verifyCode;
    private int fromPage;

    /**
     * Widgets
     */
    private CustomToolBar toolBar;
    private ChinaPayEditView verifyInput;
    private TimerLayout verifyTimer;
    private TextView notReceiveView;
    private Button confirmButton;
    private TextView tipsView;

    /**
     * Get additional parameters.
     */
    private void onNoteClicked() {
        Intent intent = getIntent();
        // Extras are read before setContentView in onCreate, because initViews needs the telephone
        // for the tips text.
        cardNo = intent.getStringExtra("cardNo");
        personalName = intent.getStringExtra("personalName");
        identifyCode = intent.getStringExtra("identifyCode");
        telephone = intent.getStringExtra("telephone");
        identifyType = intent.getStringExtra("identifyType");
        hexinCard = (HeXinCard) intent.getSerializableExtra("hexinCard");
        fromPage = intent.getIntExtra("whereForm", 0);
    }

    /**
     * Initialize widgets
     */
    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        verifyInput = (ChinaPayEditView) findViewById(R.id.et_input_verify);
        verifyTimer = (TimerLayout) findViewById(R.id.layout_get_verify);
        confirmButton = (Button) findViewById(R.id.btn_finish);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        notReceiveView = (TextView) findViewById(R.id.tv_not_receive);
        // Masks the phone as its first three and last four of eleven characters, e.g. 13812345678
        // becomes 138****5678; a shorter number makes substring throw.
        tipsView.setText(String.format(getString(R.string.input_verify_send_verify_tips),
                telephone.substring(0, 3) + "****" + telephone.substring(7, 11)));
        // The tips stay hidden until a code request succeeds.
        tipsView.setVisibility(View.GONE);
        verifyInput.getCardNumber().setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyTimer.getOneTextView().setTextColor(getResources().getColor(R.color.app_theme_color));
        verifyTimer.getTwoTextView().setTextColor(getResources().getColor(R.color.app_theme_color));
    }

    /**
     * Bind listener to widgets
     */
    private void bindListeners() {
        verifyInput.getCardNumber().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int inputLength = s.length();
                // A fifth character or a deletion clears codeReady and disables Confirm again.
                if (inputLength == 4) {
                    codeReady = true;
                } else {
                    codeReady = false;
                }
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        verifyTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No counting check is needed here because requestVerifyCode ignores calls while
                // the countdown runs.
                requestVerifyCode();
            }
        });
        notReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InputVerifyCodeActivity.this, NotReceiveVerifyActivity.class));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerifyCode();
            }
        });
    }

    /**
     * Update the Confirm button.
     */
    private void updateConfirmButton() {
        if (codeReady) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Request verify code.
     */
    private void requestVerifyCode() {
        // While counting, nothing happens and no loading dialog is shown.
        if (!verifyTimer.isCounting()) {
            loadingDialog = ToastDialogUtils.createLoadingDialog(InputVerifyCodeActivity.this, "");
            loadingDialog.show();
            ServiceProvider.getUserService().sendVerifyCode(this, telephone,
                    6, null, new ResultCallback<Object>() {
                        @Override
                        public void onResult(Object result) {
                            // Success path only: it dismisses the dialog, shows the tips, focuses
                            // the input and starts the countdown that blocks further requests.
                            loadingDialog.dismiss();
                            tipsView.setVisibility(View.VISIBLE);
                            verifyInput.requestFocus();
                            verifyTimer.startCounting();
                        }
                    }, this);
        }
    }

    /**
     * Submit the verify code to server.
     */
    private void submitVerifyCode() {
        verifyCode = verifyInput.getText().toString();
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // On failure the dialog is left to onErrorResponse to dismiss.
        ServiceProvider.getCartService()
                .bindBankCard(this, cardNo, personalName, identifyCode, telephone,
                        hexinCard.getCardNumber(), identifyType, verifyCode, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                loadingDialog.dismiss();
                                ToastDialogUtils.showPrompt(InputVerifyCodeActivity.this, getString(R.string.input_verify_success));
                                // The prompt is shown first and the pages close 500 ms later.
                                finishAfterDelay();
                            }
                        }, this);
    }

    /**
     * Finish current page and the registered pages after 500 milliseconds.
     */
    private void finishAfterDelay() {
        // A java.util.Timer runs the task on its own background thread after 500 ms, not on the
        // main thread.
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                finish();
                // Closes this page, then calls the application's finishAllActivities so the
                // registered pages close too.
                VolleyApplication.getInstance().finishAllActivities();
            }
        };
        timer.schedule(timerTask, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and initViews because the views need the telephone.
        onNoteClicked();
        setContentView(R.layout.activity_input_verify_code);
        initViews();
        bindListeners();
        // A code is requested as soon as the page opens, without waiting for a tap on the timer.
        requestVerifyCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Guards the case where no request has created a dialog yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Hides the tips after any failed request, including a failed bind.
        tipsView.setVisibility(View.GONE);
    }
}
