/*
 * Lets the user recharge a card and pay for it with one of several payment methods. onCreate reads
 * the card, the amount in whole units and the display amount from the launching Intent. It then
 * binds the views, wires the listeners and fetches the available payment methods from the server.
 * When the pay button is pressed, submitPayment resolves a method code from the adapter selection,
 * the radio group or the card type, checks the protocol box and the card length, and dispatches to
 * one order-creation call per method. Each call shows a loading dialog, dismisses it in its
 * callback and hands the returned order data to a payment SDK or to another screen. Results come
 * back through onActivityResult or the Alipay worker thread and are shown through
 * PayResultHandler, which is also registered on the application.
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewCmbActivity;
import com.seldelin.shequ.activity.fastPayment.ConfirmOrderActivity;
import com.seldelin.shequ.activity.housePay.adapter.PayTypeAdapter;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.UserApi;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.WrapLinearLayoutManager;
import com.seldelin.shequ.config.AppConfig;
import com.seldelin.shequ.model.AliOrder;
import com.seldelin.shequ.model.GetPayBean;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NewOrderWechatBean;
import com.seldelin.shequ.model.Order;
import com.seldelin.shequ.model.OrderWeChat;
import com.seldelin.shequ.model.PayResult;
import com.seldelin.shequ.model.PayType;
import com.seldelin.shequ.wxapi.WXPayEntryActivity;
import com.switfpass.pay.activity.i;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.b.b.h.d;
import com.tendcloud.tenddata.TCAgent;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类描述：充值方式选择
 */
public class ChargeNewTwoActivity extends BaseActivity {

    /**
     * Holds the server-supplied payment methods; it is filled only in loadRechargeInfo and only
     * for cards that are not of code 11001.
     */
    private RecyclerView payTypeList;

    /**
     * Its selected method, when not -1, replaces payMethod at submit time, so a list selection
     * wins over the radio buttons.
     */
    private PayTypeAdapter payTypeAdapter;

    // 充值卡
    private HeXinCard card;

    /**
     * Order number of the latest WeChat or UnionPay order. It is static, so it outlives this
     * instance, and onDestroy resets it to "".
     */
    public static String orderSn;

    /**
     * 支付方式按钮
     */
    private RadioButton aliPayRadio, wechatPayRadio, unionPayRadio, shBankPayRadio;
    private CustomToolBar toolBar;
    /**
     * Hidden in loadRechargeInfo for cards that are not of code 11001, because their methods come
     * from the list instead; it is shown again if that request fails.
     */
    private RadioGroup chargeRadioGroup;
    /**
     * 充值卡参与活动内容
     */
    private TextView activityText,tipText;
    /**
     * Made visible only when the card's isActivity is 1.
     */
    private LinearLayout activityLayout;
    //	支付按钮
    private Button nextStepButton;
    /**
     * Must be checked before any payment is started.
     */
    private CheckBox protocolCheckBox;
    // 充值金额
    private int chargeMoney;
    // 原始充值金额
    private String originalMoney;
    // 支付方式，0 微信支付，1 银联支付，2 支付宝支付，3 威富通，5 圈存，8 网银，10 银联支付
    private int payMethod = -1;
	// 充值卡号
	private String cardNumber = "";
	// 关联卡号
	private String relationCard = "";
    /**
     * A PayResultHandler created in onCreate on the main thread; it reacts to code 1 (cancel) and
     * code 1000 (Alipay result).
     */
    private Handler handler;

	// 充值操作相关接口
	private UserApi rechargeApi;

    // 用户协议
	private TextView userProtocolText;

    private TextView cardNumberText;


    /**
     * Launches the UnionPay plugin with the transaction number from the server order; its outcome
     * returns through onActivityResult as the pay_result extra.
     */
    private void startUnionPay(String tn) {
        UPPayAssistEx.startPay(this, null, null, tn, "01");
    }

    //加载充值信息
    private void loadRechargeInfo(final boolean isShBankCard) {
        // For ordinary cards the radio group is hidden up front, since the server method list
        // replaces it.
        if( !isShBankCard){
            chargeRadioGroup.setVisibility(View.GONE);
        }
        // The dialog is reassigned on every request, so only the latest one is dismissed by its
        // callback.
        loadingDialog = PasswordDialogUtils.createArcLoader(this,getString(R.string.charge_two_dlg_wait_tip));
        loadingDialog.show();
        ServiceProvider.getCartService().getRechargeMethods(this, new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();

                if (result != null) {
                    GetPayBean getPayBean = (GetPayBean) result;
                    // The tip is set only when both the mark and its content are non-null, and the
                    // content is rendered as HTML.
                    if(getPayBean.getRechargeMark()!=null&&getPayBean.getRechargeMark().getContent()!=null){
                        tipText.setText(Html.fromHtml(getPayBean.getRechargeMark().getContent()));
                    }
                    // For 11001 cards the list stays empty, so the single bank radio set up in
                    // onNoteClicked remains the only choice.
                    if( !isShBankCard){
                        ArrayList<PayType> lists = getPayBean.getRechargeMethod();

                        payTypeAdapter.setPayTypes(lists);
                        payTypeAdapter.refresh();
                        // Preselects the first server method after refreshing, so submitPayment
                        // reads a method from the adapter without the user choosing one.
                        payTypeAdapter.setSelectedPosition(0);
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the radio group is shown again so the local radio buttons can still
                // be used, then the base class handles the error.
                chargeRadioGroup.setVisibility(View.VISIBLE);
                ChargeNewTwoActivity.super.onErrorResponse(volleyError);
            }
        });

    }

	/**
	 * 网银支付，将token传入到网页上进行支付
	 */
	private void payByCmb() {
		loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
		loadingDialog.show();
		// Records in the shared AppConfig that the pending payment is a charge, before the order
		// is created.
		AppConfig.payCallbackType = "charge_pay";
		ServiceProvider.getCartService().createCmbChargeOrder(this, chargeMoney, cardNumber,
				new ResultCallback<String>() {
					@Override
					public void onResult(String token) {
						loadingDialog.dismiss();
						// When the token is null only the dialog closes. Otherwise the token goes
						// to the web page as "param" together with the fixed payment URL.
						if (token != null) {
							Intent intent = new Intent();
							intent.setClass(ChargeNewTwoActivity.this, WebViewCmbActivity.class);
							intent.putExtra("param", token);
							intent.putExtra("url", "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay");
							startActivity(intent);
						}
					}
				}, this);
	}


	/**
	 * Binds the views and sets their initial state. It reads card, cardNumber, relationCard and
	 * originalMoney, so onCreate must set them before calling it.
	 */
	private void onNoteClicked() {
		toolBar = (CustomToolBar) findViewById(R.id.top_bar);
		toolBar.setIToolBarClickListener(this);
		chargeRadioGroup = (RadioGroup) findViewById(R.id.charge);
		shBankPayRadio = (RadioButton) findViewById(R.id.sh_bank_pay);
        aliPayRadio = (RadioButton) findViewById(R.id.ali_pay);
        wechatPayRadio = (RadioButton) findViewById(R.id.we_chat_pay);
		unionPayRadio = (RadioButton) findViewById(R.id.unipaycard);
		activityLayout = (LinearLayout) findViewById(R.id.ll_activity);
		activityText = (TextView) findViewById(R.id.tv_activity);
        tipText = (TextView)findViewById(R.id.tv_tip);
		payTypeList = (RecyclerView) findViewById(R.id.view_type);
		payTypeAdapter = new PayTypeAdapter(this);
		payTypeList.setLayoutManager(new WrapLinearLayoutManager(this));
		payTypeList.setNestedScrollingEnabled(false);
		payTypeList.setAdapter(payTypeAdapter);
		cardNumberText= (TextView) findViewById(R.id.card_number_text);
        nextStepButton = (Button) findViewById(R.id.next_step);
        // For example, an original_money of "100.00" gives "支付100.00元"; the value is shown as
        // passed, not derived from chargeMoney.
        nextStepButton.setText("支付" + originalMoney + "元");
        if (cardNumber!=null && !"".equals(cardNumber)) {
            // Shows the last four characters of the card number; for example, a number ending in
            // 1234 shows 尾号1234.
            cardNumberText.setText(String.format("充值卡：%1s（尾号%2s）",card.getCardName(),cardNumber.substring(cardNumber.length()-4)));
        }
        //判断卡是否参与活动
        if (card!=null && card.getIsActivity() ==1) {
            activityLayout.setVisibility(View.VISIBLE);
            activityText.setText(card.getActivityInfo());
        }
        // 卡类型为 11001 时只保留 sh_bank_pay 这一种支付方式
        if (card!=null && TextUtils.equals(card.getCardCode(), "11001")) {
            findViewById(R.id.we_chat_pay).setVisibility(View.GONE);
            findViewById(R.id.unipaycard).setVisibility(View.GONE);
            findViewById(R.id.ali_pay).setVisibility(View.GONE);
            findViewById(R.id.unipaycard).setVisibility(View.GONE);
            findViewById(R.id.iv_line1).setVisibility(View.GONE);
            findViewById(R.id.iv_line2).setVisibility(View.GONE);
            shBankPayRadio.setVisibility(View.VISIBLE);
            shBankPayRadio.setChecked(true);
            shBankPayRadio.setText(String.format( getString(R.string.charge_tv_sh_bank_pay),
					relationCard.substring(relationCard.length()-4,relationCard.length())));
            payMethod = 5;
        }
		userProtocolText = (TextView) findViewById(R.id.user_protocol);
		protocolCheckBox = (CheckBox) findViewById(R.id.agreeUserProtocolCtView);
    }


    private void bindListeners() {
        // Maps only the WeChat, UnionPay and Alipay radios to codes 0, 1 and 2; the bank radio is
        // not mapped, so code 5 comes only from onNoteClicked.
        chargeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
				//设置参数id，0表示微信支付，1表示银联支付，2表示支付宝
				if (radioId == R.id.we_chat_pay) {
                    payMethod = 0;
				} else if (radioId == R.id.unipaycard) {
                    payMethod = 1;
				} else if (radioId == R.id.ali_pay) {
                    payMethod = 2;
				}
			}
		});
        // Both clicks are routed to onClick, which tells them apart by view id.
        userProtocolText.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }

	/**
	 * 点击支付按钮后,判断是否勾选协议、卡号是否为19位,再按所选支付方式发起支付
	 */
    private void submitPayment() {

		// An adapter value of -1 means nothing is selected, so the radio or card-type code is
		// kept.
		if(payTypeAdapter.getSelectedPayMethod() != -1)
			payMethod = payTypeAdapter.getSelectedPayMethod();

		if (!protocolCheckBox.isChecked()) {
			ToastDialogUtils.showPrompt(this, getString(R.string.charge_toast_protocol_tip));
		} else {
			// Spaces are stripped before counting. For example, "1234 5678 9012 3456 789" has 23
			// characters but 19 after stripping, so it passes.
			if (cardNumber.replace(" ","").length()!=19){
				ToastDialogUtils.showPrompt(this, getString(R.string.charge_toast_input_card_tip));
				return;
			}
				// 微信 支付方式接口
				if (payMethod == 0) {
					payByWeChat();
				} else if (payMethod == 1) { // 银联
					payByUnionPay();
				} else if (payMethod == 2) { // 支付宝
					payByAliPay();
				} else if (payMethod == 3) { // 威富通
					payBySwiftPay();
				} else if (payMethod == 8) { // 网银
					payByCmb();
				} else if (payMethod == 5) { // 圈存
					payByCard();
				} else if(payMethod ==10){
					payByUnionPay();
				}

			// 支付按钮点击事件
			TCAgent.onEvent(this,"充值-支付");
		}
	}

	/**
     * 关联卡支付方式
     */
    private void payByCard() {
        // Uses the card's own number and relation card, not the cardNumber field. No SDK is called
        // here: the order and the card are passed on to ConfirmOrderActivity.
        loadingDialog=ToastDialogUtils.createLoadingDialog(this,"");
        loadingDialog.show();
        ServiceProvider.getCartService().createCardChargeOrder(this, chargeMoney, card.getCardNumber(),card.getRelationCard(), new ResultCallback<Order>() {
            @Override
            public void onResult(Order order) {
                loadingDialog.dismiss();
                Intent intent = new Intent(ChargeNewTwoActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("hexinCard", card);
                intent.putExtra("order", order);
                startActivity(intent);
            }
        }, this);
    }

    /**
     * 微信支付方式
     */
    private void payByWeChat() {
        loadingDialog = PasswordDialogUtils.createArcLoader(this,"");
        loadingDialog.show();

        // The order number is stored before the request is sent, so the static orderSn refers to
        // this WeChat order.
        ServiceProvider.getCartService().createWeChatChargeOrder(this, chargeMoney, cardNumber, new ResultCallback<OrderWeChat>() {

            /**
             * 微信支付
             */
            @Override
            public void onResult(OrderWeChat orderWeChat) {
                loadingDialog.dismiss();

                // The server's app id, merchant id, prepay id, nonce, time and signature are
                // copied into the request fields together with the fixed package value
                // "Sign=WXPay", and the request is passed to api.a.
                com.tencent.b.b.h.a_2 api = d.a(ChargeNewTwoActivity.this, null);
                api.a(orderWeChat.getAppid());
                orderSn = orderWeChat.getOrder_sn();

                com.tencent.b.b.g.a_2 request = new com.tencent.b.b.g.a_2();
                request.c = orderWeChat.getAppid();

                request.d = orderWeChat.getMch_id();
                request.e = orderWeChat.getPrepay_id();
                request.h = "Sign=WXPay";
                request.f = orderWeChat.getNonce_str();
                request.g = orderWeChat.getTime();
                request.i = orderWeChat.getSign();
                api.a(request);
            }

        }, this);

    }

    /**
     * 威富通方式
     */
    private void payBySwiftPay() {
        loadingDialog = PasswordDialogUtils.createArcLoader(this,"");
        loadingDialog.show();
        // The callback type and the app id are written to AppConfig before the order is created;
        // the app id set here is also the one placed into the request message below.
        AppConfig.payCallbackType = "charge_pay";//微信支付成功的回调类型
        AppConfig.weChatAppId = "YOUR_WECHAT_APP_ID";//重置appid
        ServiceProvider.getCartService().createSwiftPayChargeOrder(this, chargeMoney, cardNumber, new ResultCallback<NewOrderWechatBean>() {

            @Override
            public void onResult(NewOrderWechatBean newOrderWechatBean) {
                loadingDialog.dismiss();
                // When the result is null only the dialog closes. Otherwise the token id and the
                // app id are put into the message passed to i.a.
                if (newOrderWechatBean != null) {
                    RequestMsg msg = new RequestMsg();
                    msg.d(newOrderWechatBean.getToken_id());//动态生成的tokenid
                    msg.a(com.switfpass.pay.a_2.i);
                    msg.f(AppConfig.weChatAppId);//初始化的appid
                    i.a(ChargeNewTwoActivity.this, msg);
                }
            }
        }, this);
    }
    /**
     * 银联支付方式
     */
    private void payByUnionPay() {
        loadingDialog = PasswordDialogUtils.createArcLoader(this,getString(R.string.charge_two_dlg_wait_tip));
        loadingDialog.show();

        AppConfig.payCallbackType = "charge_pay";
        // rechargeApi is the same cart service that onCreate takes from ServiceProvider.
        rechargeApi.createUnionPayChargeOrder(this, chargeMoney, cardNumber, new ResultCallback<Order>() {

            @Override
            public void onResult(Order order) {
                loadingDialog.dismiss();

                // The order number is saved before the plugin starts, so it is available when the
                // result returns.
                orderSn = order.getOrder_sn();

                startUnionPay(order.getTn());

            }

        }, this);

    }

	/**
	 * 支付宝支付
	 */
	private void payByAliPay() {
		loadingDialog = PasswordDialogUtils.createArcLoader(this,getString(R.string.charge_two_dlg_wait_tip));
		loadingDialog.show();
		AppConfig.payCallbackType = "charge_pay";
		rechargeApi.createAliPayChargeOrder(this, chargeMoney, cardNumber,
				new ResultCallback<AliOrder>() {
					@Override
					public void onResult(AliOrder aliOrder) {
						loadingDialog.dismiss();
						// When the result is null only the dialog closes. Otherwise the signed
						// order string goes to startAliPay.
						if (aliOrder != null) {
							String orderInfo = aliOrder.getOrderInfo();
							startAliPay(orderInfo);
						}
					}
				}, ChargeNewTwoActivity.this);

	}

	private void startAliPay(final String orderInfo) {
		// payV2 blocks until the user finishes, so it runs on a new thread, and the result map is
		// posted with code 1000 for the handler to process on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ChargeNewTwoActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付宝支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reads the pay_result extra, compared without regard to case. "success" and "fail" both
        // open WXPayEntryActivity with whereForm 1 and result 1 or 0, "cancel" posts code 1 to
        // show a prompt, and any other value is ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String pay_result = bundle.getString("pay_result");

            if(pay_result!=null ){
                if(pay_result.equalsIgnoreCase("success")){
                    startActivity(new Intent(this, WXPayEntryActivity.class).putExtra("whereForm",1).putExtra("result",1));
                }
                else if(pay_result.equalsIgnoreCase("fail")){
                    //  支付失败的操作
                    startActivity(new Intent(this, WXPayEntryActivity.class).putExtra("whereForm",1).putExtra("result",0));
                }
                else if(pay_result.equalsIgnoreCase("cancel")){
                    //  取消支付的操作
        			handler.sendEmptyMessage(1);
                }
            }
        }
    }

	/**
	 * An inner class, so it can start activities and show toasts on the enclosing activity; the
	 * context it is given is used only for the cancel prompt.
	 */
	public class PayResultHandler extends Handler {

		private Context context;

		public PayResultHandler(Context ctx) {
			this.context = ctx;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					// 取消支付
					ToastDialogUtils.showPrompt(context,
							context.getResources().getString(R.string.tv_charge_cancel));
					break;
				// Wraps the Alipay result map. Any status other than "9000", including a null
				// status, counts as failure, and both outcomes open WXPayEntryActivity with
				// whereForm 1 and a result of 1 or 0.
				case 1000: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(ChargeNewTwoActivity.this, "支付宝支付成功", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(ChargeNewTwoActivity.this, WXPayEntryActivity.class)
								.putExtra("whereForm", 1).putExtra("result", 1));
					} else {
						Toast.makeText(ChargeNewTwoActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(ChargeNewTwoActivity.this, WXPayEntryActivity.class)
								.putExtra("whereForm", 1).putExtra("result", 0));
					}
				}
			}
		}
	}

    @Override
    public void onClick(View v) {
        // The Intent is built on every click but used only for the protocol page.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_protocol:
                // Opens the recharge protocol in ProtocolWebActivity with a localized title and a
                // fixed address.
                intent.setClass(this, ProtocolWebActivity.class);
                intent.putExtra("title", getString(R.string.charge_web_charge_protocol_title));
                intent.putExtra("url", "http://app.example/htmls/htmles/id/11");
                startActivity(intent);
                break;

            case R.id.next_step:
                submitPayment();
                break;
            default:
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_new_two);
        rechargeApi = ServiceProvider.getCartService();
        // card is null when the extra is missing; relationCard and cardNumber then fall back to
        // "", and chargeMoney falls back to 0.
        card = (HeXinCard) getIntent().getSerializableExtra("heXinCard");
		relationCard = card!=null?card.getRelationCard():"";
		chargeMoney = getIntent().getIntExtra("charge_money",0);
        originalMoney = getIntent().getStringExtra("original_money");
		cardNumber = card!=null?card.getCardNumber():"";

        // Registered on the application so other components can post payment messages here;
        // onDestroy clears the registration.
        handler = new PayResultHandler(ChargeNewTwoActivity.this);
        ((VolleyApplication) getApplication()).setMessageHandler(handler);
        ((VolleyApplication) getApplication()).addActivity(this);

        // Order matters: the fields above are read by onNoteClicked, bindListeners needs its
        // views, and loadRechargeInfo uses the adapter and the tip text.
        onNoteClicked();
        bindListeners();


		if (card != null&&TextUtils.equals(card.getCardCode(), "11001")) {
			loadRechargeInfo(true);
		} else {
			loadRechargeInfo(false);
		}
    }

	@Override
    protected void onDestroy() {

        super.onDestroy();
        ((VolleyApplication) getApplication()).setMessageHandler(null);
        orderSn ="";
		VolleyApplication.getInstance().removeActivity(this);
    }


}
