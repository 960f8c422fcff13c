/*
 * Shows a pending fast-payment order with its card and amount, collects a four-character SMS
 * verification code and submits it to confirm the payment. onCreate reads the order and card from
 * the intent. onNoteClicked then fills the views and starts the countdown, and bindListeners
 * attaches the handlers. The text watcher gates the Finish button, the timer area asks for a new
 * code once the countdown ends, and submitPayment calls the cart service with this activity as the
 * error listener. Success opens WXPayEntryActivity with result 1, while onErrorResponse either
 * resets the code entry or opens the same page with result 0.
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
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.login.TimerLayout;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.Order;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.wxapi.WXPayEntryActivity;

/**
 * Verify code page in fast payment
 *
 */
public class ConfirmOrderActivity extends BaseActivity {
    /**
     * Order and card arrive as serializable extras; the order also supplies the telephone used for
     * both the code requests and the payment call.
     */
    private Order order;
    private HeXinCard hexinCard;
    private String telephone;
    private String verifyCode;
    /**
     * True only while the code input holds exactly four characters; read by updateFinishButton.
     */
    private boolean verifyReady;

    /**
     * Widgets
     */
    private CustomToolBar toolBar;
    private TextView orderNoView;
    private TextView hxCardNoView;
    private TextView chargeAmountView;
    private TextView bankCardNoView;
    private ChinaPayEditView verifyInput;
    private TimerLayout verifyTimer;
    private TextView notReceiveView;
    private Button finishButton;
    private TextView tipsView;

    /**
     * Start the payment result page.
     */
    private void startPayResult(boolean result, VolleyError error) {
        // Both outcomes go to the same result page; only the "result" extra differs, and the order
        // and card are passed along with it.
        Intent intent = new Intent(ConfirmOrderActivity.this, WXPayEntryActivity.class);
        intent.putExtra("whereForm", 200);
        if (result) {
            intent.putExtra("result", 1);
        } else {
            intent.putExtra("result", 0);
        }
        intent.putExtra("order", order);
        intent.putExtra("hexinCard", hexinCard);
        startActivity(intent);
    }

    /**
     * Initialize widgets.
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.toolbar);
        toolBar.setIToolBarClickListener(this);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        hxCardNoView = (TextView) findViewById(R.id.tv_hx_card_no);
        chargeAmountView = (TextView) findViewById(R.id.tv_charge_amount);
        bankCardNoView = (TextView) findViewById(R.id.tv_bank_card_no);
        verifyInput = (ChinaPayEditView) findViewById(R.id.et_input_verify);
        verifyTimer = (TimerLayout) findViewById(R.id.layout_get_verify);
        finishButton = (Button) findViewById(R.id.btn_finish);
        notReceiveView = (TextView) findViewById(R.id.tv_not_receive);
        // The tips text below masks the middle of the phone number, e.g. 13812345678 becomes
        // 138****5678; the telephone needs at least eleven characters or substring throws.
        tipsView = (TextView) findViewById(R.id.tv_tips);
        /*Numeric keyboard for the verification code input*/
        verifyInput.getCardNumber().setInputType(InputType.TYPE_CLASS_NUMBER);
        /*Tips with the masked telephone number*/
        tipsView.setText(String.format(getString(R.string.input_verify_send_verify_tips),
                telephone.substring(0, 3) + "****" + telephone.substring(7, 11)));
        // The countdown is started as soon as the page is built, so the timer area ignores clicks
        // until it finishes.
        verifyTimer.getOneTextView().setTextColor(getResources().getColor(R.color.app_theme_color));
        verifyTimer.getTwoTextView().setTextColor(getResources().getColor(R.color.app_theme_color));
        /*Start the countdown*/
        verifyTimer.startCounting();
        /*Set display data */
        bankCardNoView.setText(String.format(getString(R.string.confirm_order_tv_bank_card), hexinCard.getRelationCard().
                substring(hexinCard.getRelationCard().length() - 4, hexinCard.getRelationCard().length())));
        // The bank card line above keeps only the last four characters of the relation card, e.g.
        // 6222001234567890 gives 7890, so that value needs at least four characters.
        hxCardNoView.setText(hexinCard.getCardNumber());
        // The money string is divided by 100 before formatting, e.g. "1250" becomes 12.5 and is
        // shown with the 元 suffix; a non-numeric string makes parseFloat throw.
        chargeAmountView.setText(CommonUtils.formatDecimal(Float.parseFloat(order.getMoney()) / 100) + "元");
        orderNoView.setText(order.getOrder_sn());
    }

    /**
     * Setup listeners of the related widgets
     */
    private void bindListeners() {
        /*Verify the code input box to modify the listener */
        verifyInput.getCardNumber().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly four characters enables Finish; a fifth character or a deletion disables
                // it again.
                int inputLength = s.length();
                if (inputLength == 4) {
                    verifyReady = true;
                } else {
                    verifyReady = false;
                }
                updateFinishButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        verifyTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during the countdown are ignored; otherwise the tips are hidden until the
                // new request succeeds and shows them again.
                if (!verifyTimer.isCounting()) {
                    tipsView.setVisibility(View.GONE);
                    requestVerifyCode();
                }
            }
        });
        /*Can not receive verification of the jump */
        notReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfirmOrderActivity.this, NotReceiveVerifyActivity.class));
            }
        });
        /*Click the Complete button */
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment();
            }
        });
    }

    /**
     * Update the Finish button.
     */
    private void updateFinishButton() {
        // Mirrors verifyReady into the button's enabled state; called after every text change.
        if (verifyReady) {
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
        }
    }

    /**
     * Get the verification code for payment.
     */
    private void requestVerifyCode() {
        // Repeats the counting check, so a call while the countdown runs sends nothing.
        if (!verifyTimer.isCounting()) {
            ServiceProvider.getUserService().sendVerifyCode(this, telephone,
                    5, null, new ResultCallback<Object>() {
                        @Override
                        public void onResult(Object result) {
                            // Runs only on success: the tips reappear and a fresh countdown
                            // starts, while failures go to onErrorResponse.
                            tipsView.setVisibility(View.VISIBLE);
                            verifyTimer.startCounting();
                        }
                    }, this);
        }
    }

    /**
     * Submit the payment.
     */
    private void submitPayment() {
        // The code, order number, relation card and telephone are sent together; the loading
        // dialog stays up until the success callback dismisses it.
        verifyCode = verifyInput.getText().toString();
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getCartService().confirmFastPayment(this, order.getOrder_sn(), hexinCard.getRelationCard(),
                verifyCode, telephone, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        loadingDialog.dismiss();
                        /*Show the payment result page*/
                        startPayResult(true, null);
                    }
                }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastpay_firm_order);
        /*Get parameters */
        Intent intent = getIntent();
        if (intent != null) {
            // The keys "hexinCard" and "order" must match what the calling page put in; the
            // telephone comes from the order, not from a separate extra.
            hexinCard = (HeXinCard) intent.getSerializableExtra("hexinCard");
            order = (Order) intent.getSerializableExtra("order");
            telephone = order.getTelephone();
        }
        // Must run after the extras are read, since the views are filled from the order, card and
        // telephone.
        onNoteClicked();
        bindListeners();
        // Registers this page with the application; onDestroy removes it again.
        VolleyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Only server code errors are handled here; other error types get just the base handling.
        if (error.getErrorType() == VolleyError.ErrorType.CodeError) {
            // For these two codes the input is cleared and the countdown stopped so a new code can
            // be requested at once; every other code error opens the result page as a failure.
            if (error.getCode() == 100007 || error.getCode() == 100008) {
                verifyInput.setText("");
                verifyTimer.stopCounting();
            } else {
                startPayResult(false, error);
            }
        }
    }
}
