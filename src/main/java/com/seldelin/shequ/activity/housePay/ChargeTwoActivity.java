/*
 * Collects a top-up amount for the card number passed in the intent and starts payment through the
 * channel chosen by the intent's inputType. A text watcher filters typed input, and preset buttons
 * fill the amount directly. submit() dispatches on payType to an order-creation call; each one
 * converts the amount to fen first. Once the server returns an order, it is handed to a payment
 * SDK or to another screen. Results come back either as PayResultHandler messages or through
 * onActivityResult, and both open WXPayEntryActivity with a result flag.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewCmbActivity;
import com.seldelin.shequ.activity.fastPayment.ConfirmOrderActivity;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.UserApi;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.config.AppConfig;
import com.seldelin.shequ.model.AliOrder;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NewOrderWechatBean;
import com.seldelin.shequ.model.Order;
import com.seldelin.shequ.model.OrderWeChat;
import com.seldelin.shequ.model.PayResult;
import com.seldelin.shequ.wxapi.WXPayEntryActivity;
import com.switfpass.pay.activity.i;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.b.b.h.d;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.util.Map;

public class ChargeTwoActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private EditText moneyInput;
    private TextView tenText, fiftyText, hundredText, activityText, outputCardText;
    private LinearLayout activityLayout, cardToCardLayout;
    private UserApi userApi;
    private Button nextButton;
    private String amount, cardNumber;
    /**
     * Selects the payment channel in submit(). It is set from the inputType extra in onCreate and
     * is 0 when that extra is absent.
     */
    private int payType = 0;
    /**
     * Static, so every instance shares it. The WeChat and UnionPay paths store the server's order
     * number here, and onDestroy resets it to an empty string.
     */
    public static String orderSn;
    /**
     * Receives cancel messages (what 1) from onActivityResult and Alipay results (what 1000) from
     * the background pay thread. It is created in onCreate and also stored on the application
     * object.
     */
    private Handler messageHandler;
    private HeXinCard hexinCard;

    /**
     * Uses the looper of the thread that built it, which is the main thread in onCreate. This lets
     * the Alipay result show toasts and start activities even though a worker thread produced it.
     */
    public class PayResultHandler extends Handler {
        private Context context;

        public PayResultHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastDialogUtils.showPrompt(context, context.getResources().getString(R.string.tv_charge_cancel));
            } else if (msg.what == 1000) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status 9000 takes the success branch. Any other status, including null,
                // opens the result screen with result 0.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(ChargeTwoActivity.this, "\u652f\u4ed8\u5b9d\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChargeTwoActivity.this, WXPayEntryActivity.class);
                    // whereForm 1 with result 1 or 0 is the same pair of extras that
                    // onActivityResult sends, so the result screen gets one format from both
                    // paths.
                    intent.putExtra("whereForm", 1);
                    intent.putExtra("result", 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(ChargeTwoActivity.this, "\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChargeTwoActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("whereForm", 1);
                    intent.putExtra("result", 0);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Hands the transaction number from the server's UnionPay order to the UnionPay SDK. The
     * outcome arrives later in onActivityResult under the pay_result extra.
     */
    private void startUnionPay(String tn) {
        UPPayAssistEx.startPay(this, null, null, tn, "00");
    }

    private void startAliPay(final String orderInfo) {

        // PayTask.payV2 blocks until the Alipay flow ends. Its result map is therefore posted to
        // messageHandler as what 1000 rather than used on this thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeTwoActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1000;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);

        moneyInput = (EditText) findViewById(R.id.input_money);
        tenText = (TextView) findViewById(R.id.ten);
        fiftyText = (TextView) findViewById(R.id.fifty);
        hundredText = (TextView) findViewById(R.id.hundred);

        activityLayout = (LinearLayout) findViewById(R.id.ll_activity);
        activityText = (TextView) findViewById(R.id.tv_activity);

        cardToCardLayout = (LinearLayout) findViewById(R.id.card_to_card_layout);
        outputCardText = (TextView) findViewById(R.id.output_card);

        nextButton = (Button) findViewById(R.id.next_commit);

        // cardNumber must already be read from the intent, so initViews has to run after onCreate
        // reads the extras.
        outputCardText.setText(cardNumber);

        // The promotion row keeps its layout default visibility unless a card was passed and its
        // activity flag is 1.
        if(hexinCard != null) {
            if (hexinCard.getIsActivity() == 1) {
                activityLayout.setVisibility(View.VISIBLE);
                activityText.setText(hexinCard.getActivityInfo());
            }
        }
    }

    private void bindListeners() {
        toolBar.setIToolBarClickListener(this);
        tenText.setOnClickListener(this);
        fiftyText.setOnClickListener(this);
        hundredText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Pressing the keyboard action submits the same way the next button does.
        moneyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return false;
            }
        });
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moneyInput.getSelectionStart();
                moneyInput.getSelectionEnd();
                // A leading dot is rejected by clearing the field. The cleared text re-enters this
                // watcher as an empty string, which leaves amount unchanged.
                if (s.toString().startsWith(".")) {
                    moneyInput.setText("");
                } else {
                    String eT = s.toString();
                    // keep at most two decimal places
                    if (eT.contains(".")) {
                        int w = eT.indexOf(".");
                        // Truncates to two digits after the dot without rounding. For 12.345 the
                        // dot is at index 2, and 2 + 3 = 5 is less than the length 6, so the text
                        // becomes 12.34. setText re-enters the watcher with the shortened text
                        // before this call goes on.
                        if (w + 3 < eT.length()) {
                            w = w + 3;
                            eT = eT.substring(0, w);
                            moneyInput.setText(eT);
                            moneyInput.setSelection(eT.length());
                        }
                    }

                    // cap the amount at 2000
                    if (!eT.equals("")) {
                        Double maxValue = 2000.00;
                        Double ses = Double.valueOf(eT);
                        // Above 2000 the field is rewritten to 2000, and the nested watcher call
                        // stores that as amount. Only values within the cap are stored directly,
                        // so typed amounts kept in amount stay at or below 2000.
                        if (ses > maxValue) {
                            moneyInput.setText(String.valueOf(2000));
                            moneyInput.setSelection(moneyInput.getText().length());
                        } else {
                            amount = eT;
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on payType: 0 is WeChat, 1 UnionPay, 2 Alipay, 3 SwiftPass, 5 the passed card and
     * 8 payByCmb. Any other value does nothing.
     */
    private void submit() {
        if (payType == 0) {
            payWeChat();
        } else if (payType == 1) {
            payByUnionPay();
        } else if (payType == 5) {
            payByHexinCard();
        } else if (payType == 2) {
            payByAlipay();
        } else if (payType == 3) {
            payBySwift();
        } else if (payType == 8) {
            payByCmb();
        }
    }

    /**
     * Like every pay method here, it stops when getAmountInFen returns 0. That covers an empty
     * field, a parse failure and an amount that truncates to zero fen.
     */
    private void payWeChat() {
        int amt = getAmountInFen();
        if (amt == 0) {
            return;
        }
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getCartService().createWeChatOrder(this, amt, cardNumber, new ResultCallback<OrderWeChat>() {
            @Override
            public void onResult(OrderWeChat data) {
                loadingDialog.dismiss();
                // The order's appid, merchant id, prepay id, nonce, time and sign are copied onto
                // the request. The appid is also passed to the API object before the request is
                // sent, and orderSn keeps the returned order number.
                com.tencent.b.b.h.a_2 wxApi = d.a(ChargeTwoActivity.this, null);
                wxApi.a(data.getAppid());
                orderSn = data.getOrder_sn();
                com.tencent.b.b.g.a_2 req = new com.tencent.b.b.g.a_2();
                req.c = data.getAppid();
                req.d = data.getMch_id();
                req.e = data.getPrepay_id();
                req.f = data.getNonce_str();
                req.g = data.getTime();
                req.h = "Sign=WXPay";
                req.i = data.getSign();
                wxApi.a(req);
            }
        }, this);
    }

    private void payBySwift() {
        int amt = getAmountInFen();
        if (amt == 0) {
            return;
        } else {
            // Overwrites the global AppConfig.wechatAppId before the order is created. The request
            // built in the callback reads that value back.
            AppConfig.wechatAppId = "YOUR_WECHAT_APP_ID";
        }

        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getCartService().createSwiftPassOrder(this, amt, cardNumber, new ResultCallback<NewOrderWechatBean>() {
            @Override
            public void onResult(NewOrderWechatBean data) {
                loadingDialog.dismiss();
                // A null order only dismisses the loader, and nothing else happens.
                if (data != null) {
                    RequestMsg msg = new RequestMsg();
                    msg.d(data.getToken_id());
                    msg.a(com.switfpass.pay.a_2.i);
                    msg.f(AppConfig.wechatAppId);
                    i.a(ChargeTwoActivity.this, msg);
                }
            }
        }, this);
    }

    private void payByHexinCard() {
        int amt = getAmountInFen();
        if (amt == 0) {
            return;
        }
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // Uses the passed card object's own number and relation card rather than cardNumber. The
        // created order and the card then go to ConfirmOrderActivity.
        ServiceProvider.getCartService().createCardOrder(this, amt, hexinCard.getCardNumber(), hexinCard.getRelationCard(), new ResultCallback<Order>() {
            @Override
            public void onResult(Order data) {
                loadingDialog.dismiss();
                Intent intent = new Intent(ChargeTwoActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("hexinCard", hexinCard);
                intent.putExtra("order", data);
                startActivity(intent);
            }
        }, this);
    }

    private void payByCmb() {
        int amt = getAmountInFen();
        if (amt == 0) {
            return;
        }
        loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
        loadingDialog.show();
        ServiceProvider.getCartService().createCmbOrder(this, amt, cardNumber, new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                loadingDialog.dismiss();
                // The returned string is passed unchanged to WebViewCmbActivity as param, together
                // with a fixed url extra.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.setClass(ChargeTwoActivity.this, WebViewCmbActivity.class);
                    intent.putExtra("param", data);
                    intent.putExtra("url", "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay");
                    startActivity(intent);
                }
            }
        }, this);
    }

    private void payByUnionPay() {
        int amt = getAmountInFen();
        if (amt == 0) {
            return;
        }
        loadingDialog = PasswordDialogUtils.createArcLoader(this, getString(R.string.charge_two_dlg_wait_tip));
        loadingDialog.show();
        // Stores the order number in orderSn before the transaction number starts the UnionPay
        // SDK.
        userApi.createUnionPayOrder(this, amt, cardNumber, new ResultCallback<Order>() {
            @Override
            public void onResult(Order data) {
                loadingDialog.dismiss();
                orderSn = data.getOrder_sn();
                startUnionPay(data.getTn());
            }
        }, this);
    }

    private void payByAlipay() {
        int amt = getAmountInFen();
        if (amt == 0) {
            return;
        }
        loadingDialog = PasswordDialogUtils.createArcLoader(this, getString(R.string.charge_two_dlg_wait_tip));
        loadingDialog.show();
        userApi.createAliPayOrder(this, amt, cardNumber, new ResultCallback<AliOrder>() {
            @Override
            public void onResult(AliOrder data) {
                loadingDialog.dismiss();
                if (data != null) {
                    // Only the order info string is forwarded. The SDK call itself runs off the
                    // main thread inside startAliPay.
                    startAliPay(data.getOrderInfo());
                }
            }
        }, this);
    }

    /**
     * Converts the stored amount string to whole fen by multiplying by 100, so 12.34 becomes 1234
     * and the preset 200 becomes 20000. It returns 0 after a prompt when the field is empty or the
     * text is not a number.
     */
    private int getAmountInFen() {
        int intFen = 0;

        if (moneyInput.getText() == null || moneyInput.getText().toString().equals("")) {
            ToastDialogUtils.showPrompt(this, getString(R.string.charge_two_toast_input_money));
            return intFen;
        }

        try {
            BigDecimal fen = new BigDecimal(amount.trim());
            // intValue drops any fraction, which is exact here because the watcher keeps at most
            // two decimals.
            intFen = fen.multiply(BigDecimal.valueOf(100)).intValue();
        } catch (NumberFormatException e) {
            ToastDialogUtils.showPrompt(this, getString(R.string.charge_two_toast_input_money_error));
        }
        return intFen;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each preset sets both the field text and amount directly, to 200, 500 or 1000, so
            // submit does not rely on the watcher for these values.
            case R.id.ten:
                moneyInput.setText(getString(R.string.charge_two_tv_money_200));
                amount = "200";
                break;
            case R.id.fifty:
                moneyInput.setText(getString(R.string.charge_two_tv_money_500));
                amount = "500";
                break;
            case R.id.hundred:
                moneyInput.setText(getString(R.string.charge_two_tv_money_1000));
                amount = "1000";
                break;
            case R.id.next_commit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without a result intent nothing happens. Otherwise pay_result is compared
        // case-insensitively: success and fail open the result screen with result 1 or 0, cancel
        // posts what 1 so the handler shows the cancel prompt, and any other value is ignored.
        if (data == null) {
            return;
        } else {
            String str = data.getExtras().getString("pay_result");
            if (str != null) {
                if (str.equalsIgnoreCase("success")) {
                    Intent intent = new Intent(ChargeTwoActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("whereForm", 1);
                    intent.putExtra("result", 1);
                    startActivity(intent);
                } else if (str.equalsIgnoreCase("fail")) {
                    Intent intent = new Intent(ChargeTwoActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("whereForm", 1);
                    intent.putExtra("result", 0);
                    startActivity(intent);
                } else if (str.equalsIgnoreCase("cancel")) {
                    messageHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charge_two);

        // userApi is the same cart service that the other pay paths fetch from ServiceProvider.
        userApi = ServiceProvider.getCartService();
        // The extras are read before initViews, which displays cardNumber and checks hexinCard.
        cardNumber = getIntent().getStringExtra("inputCardNumber");
        payType = getIntent().getIntExtra("inputType", 0);
        hexinCard = (HeXinCard) getIntent().getSerializableExtra("hexinCard");
        // The handler is also stored on the application object, and onDestroy sets it back to null
        // there.
        messageHandler = new PayResultHandler(this);
        ((VolleyApplication) getApplication()).setMessageHandler(messageHandler);

        initViews();
        bindListeners();

        ((VolleyApplication) getApplication()).addActivity(ChargeTwoActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((VolleyApplication) getApplication()).setMessageHandler(null);
        // Clears the static order number so that a later instance does not see this one's order.
        orderSn = "";
        VolleyApplication.getInstance().removeActivity(this);
    }
}
