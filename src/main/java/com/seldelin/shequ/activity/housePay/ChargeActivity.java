/*
 * Lets the user choose how to charge a card, then hands the card number, the chosen pay type and
 * the card on to the second charge step. onCreate reads the intent extras, binds views and applies
 * card-specific state, wires the listeners, and fetches the server's payment methods unless the
 * card code is 11001. The choice comes either from the fixed radio buttons or from the server list
 * in the adapter, and the server list wins when it reports a type. Success from the next step is
 * passed back with RESULT_OK. On destroy, the chosen type is reported under "rechargeOptions".
 */
package com.seldelin.shequ.activity.housePay;

import android.content.Intent;
import android.os.Bundle;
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

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.Web.WebViewBackableActivity;
import com.seldelin.shequ.activity.housePay.adapter.PayTypeAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.WrapLinearLayoutManager;
import com.seldelin.shequ.model.GetPayBean;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.PayType;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChargeActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private RadioGroup chargeGroup;
    private RadioButton shBankPayButton;
    private RadioButton aliPayButton;
    private RadioButton weChatPayButton;
    private LinearLayout activityLayout;
    private TextView activityText;
    private TextView tipText;
    private RecyclerView payTypeList;
    private PayTypeAdapter payTypeAdapter;
    private TextView cardNumberText;
    private TextView protocolText;
    private CheckBox agreeCheckBox;
    private Button nextStepButton;
    private RadioButton unionPayButton;
    /**
     * -1 means nothing chosen; the radio group sets 0, 1, 2 or 5, and a type from the pay-type
     * list replaces it at submit.
     */
    private int payType = -1;
    private String cardNumber = "";
    private String relationCard = "";
    private HeXinCard card;


    /**
     * Binds views and applies the card's state: it shows the formatted card number when one was
     * passed in, shows the activity banner when the card's isActivity value is 1, and for code
     * 11001 leaves only the bank button, checked, with payType fixed at 5. It must run before
     * initListeners, which uses chargeGroup, protocolText and nextStepButton.
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        chargeGroup = (RadioGroup) findViewById(R.id.charge);
        shBankPayButton = (RadioButton) findViewById(R.id.sh_bank_pay);
        aliPayButton = (RadioButton) findViewById(R.id.ali_pay);
        weChatPayButton = (RadioButton) findViewById(R.id.we_chat_pay);
        unionPayButton = (RadioButton) findViewById(R.id.unipaycard);
        activityLayout = (LinearLayout) findViewById(R.id.ll_activity);
        activityText = (TextView) findViewById(R.id.tv_activity);
        tipText = (TextView) findViewById(R.id.tv_tip);
        payTypeList = (RecyclerView) findViewById(R.id.view_type);
        payTypeAdapter = new PayTypeAdapter(this);
        payTypeList.setLayoutManager(new WrapLinearLayoutManager(this));
        payTypeList.setNestedScrollingEnabled(false);
        payTypeList.setAdapter(payTypeAdapter);
        cardNumberText = (TextView) findViewById(R.id.card_number_text);
        nextStepButton = (Button) findViewById(R.id.next_step);
        if (cardNumber != null && !"".equals(cardNumber))
            cardNumberText.setText(CommonUtils.insertSpacesEvery7(cardNumber));
        if (card != null && card.getIsActivity() == 1) {
            activityLayout.setVisibility(View.VISIBLE);
            activityText.setText(card.getActivityInfo());
        }

        // Cards with code 11001 can only be charged through the linked bank card
        if (card != null && TextUtils.equals(card.getCardCode(), "11001")) {
            findViewById(R.id.we_chat_pay).setVisibility(View.GONE);
            findViewById(R.id.unipaycard).setVisibility(View.GONE);
            findViewById(R.id.ali_pay).setVisibility(View.GONE);
            findViewById(R.id.unipaycard).setVisibility(View.GONE);
            findViewById(R.id.iv_line1).setVisibility(View.GONE);
            findViewById(R.id.iv_line2).setVisibility(View.GONE);
            findViewById(R.id.ll_tips).setVisibility(View.GONE);
            shBankPayButton.setVisibility(View.VISIBLE);
            shBankPayButton.setChecked(true);
            // The label shows the last 4 characters of relationCard, the whole value if it is
            // shorter, or nothing if it is null.
            String relationTail = relationCard == null ? "" : relationCard.substring(Math.max(0, relationCard.length() - 4));
            shBankPayButton.setText(String.format(getString(R.string.charge_tv_sh_bank_pay), relationTail));
            // Matches the code the radio listener gives the bank button, so submitting works
            // without a tap.
            payType = 5;
        }

        protocolText = (TextView) findViewById(R.id.user_protocol);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeUserProtocolCtView);
    }

    /**
     * Loads payment methods from the server into the list adapter. The radio group is hidden while
     * loading and stays hidden on success, so the server list stands in for the fixed buttons. On
     * error it is shown again as a fallback before the base class handles the error. A null result
     * only dismisses the dialog and keeps the group hidden.
     */
    private void requestPayTypes() {
        chargeGroup.setVisibility(View.GONE);
        loadingDialog = PasswordDialogUtils.createArcLoader(this, getString(R.string.charge_two_dlg_wait_tip));
        loadingDialog.show();

        ServiceProvider.getCartService().getRechargeMethods(this, new ResultCallback<Object>() {
            @Override
            public void onResult(Object object) {
                loadingDialog.dismiss();
                if (object != null) {
                    GetPayBean result = (GetPayBean) object;
                    ArrayList<PayType> payTypes = result.getRechargeMethod();
                    // The HTML tip is applied only when both the mark and its content are present;
                    // otherwise the layout's text stays.
                    if (result.getRechargeMark() != null && result.getRechargeMark().getContent() != null) {
                        tipText.setText(Html.fromHtml(result.getRechargeMark().getContent()));
                    }

                    payTypeAdapter.setPayTypes(payTypes);
                    payTypeAdapter.refresh();
                    // Index 0 is selected, so the first server method is the default choice.
                    payTypeAdapter.setSelected(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                chargeGroup.setVisibility(View.VISIBLE);
                ChargeActivity.super.onErrorResponse(error);
            }
        });

    }

    private void initListeners() {
        // Translates the checked button into pay-type codes; an id outside these four leaves
        // payType unchanged.
        chargeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.we_chat_pay) {
                    payType = 0;
                } else if (checkedId == R.id.unipaycard) {
                    payType = 1;
                } else if (checkedId == R.id.sh_bank_pay) {
                    payType = 5;
                } else if (checkedId == R.id.ali_pay) {
                    payType = 2;
                }
            }
        });
        protocolText.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
    }


    /**
     * Checks, in order, for a pay type, an accepted protocol, and a card number of 19 characters
     * once spaces are removed. The first failed check shows its prompt and stops. For example,
     * "1234567 8901234 56789" becomes 19 digits and passes. The second step is then started with
     * request code 1002.
     */
    private void submitCharge() {
        if (payTypeAdapter.getSelectedType() != -1) {
            payType = payTypeAdapter.getSelectedType();
        }
        if (payType == -1) {
            ToastDialogUtils.showPrompt(this, getString(R.string.charge_toast_pay_type_tip));
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastDialogUtils.showPrompt(this, getString(R.string.charge_toast_protocol_tip));
            return;
        }

        if (cardNumber == null || cardNumber.replace(" ", "").length() != 19) {
            ToastDialogUtils.showPrompt(this, getString(R.string.charge_toast_input_card_tip));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(ChargeActivity.this, ChargeTwoActivity.class);
        intent.putExtra("inputCardNumber", cardNumber);
        intent.putExtra("inputType", payType);
        // card may be null here when no card came in the intent.
        intent.putExtra("hexinCard", card);
        startActivityForResult(intent, 1002);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A RESULT_OK under 1002, the second step, or under 10000 finishes this screen with
        // RESULT_OK so success reaches the caller; any other result keeps it open.
        switch (requestCode) {
            case 1002:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 10000:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_protocol:
                intent.setClass(this, WebViewBackableActivity.class);
                intent.putExtra("title", getString(R.string.charge_web_charge_protocol_title));
                intent.putExtra("url", "http://app.community.example/htmls/htmles/id/11");
                startActivity(intent);
                break;
            case R.id.next_step:
                submitCharge();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_one);
        // cardNumber is null when the extra is absent; onNoteClicked and submitCharge both check
        // for this.
        cardNumber = getIntent().getStringExtra("inputCardNumber");
        card = (HeXinCard) getIntent().getSerializableExtra("hexinCard");
        if (card != null) {
            relationCard = card.getRelationCard();
        }

        ((VolleyApplication) getApplication()).addActivity(this);
        // View binding has to come before initListeners, which uses the fields it sets.
        onNoteClicked();
        initListeners();
        // The server list is skipped for an 11001 card, whose only option is already set by
        // onNoteClicked.
        if (card == null || !TextUtils.equals(card.getCardCode(), "11001")) {
            requestPayTypes();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VolleyApplication.getInstance().removeActivity(this);
        Map<String, Object> map = new HashMap<>();
        // Map the selected pay type to the code used in the report
        int resultType = 0;
        // For example, the radio code 5 for the bank button is reported as 4. Any value outside
        // these four cases, -1 included, is reported as 0.
        switch (payType) {
            case 0:
                resultType = 2;
                break;
            case 1:
                resultType = 1;
                break;
            case 5:
                resultType = 4;
                break;
            case 2:
                resultType = 5;
                break;
        }
        map.put("type", resultType);
        UdpReporter.getInstance(this).report("rechargeOptions", createTime, destroyTime, 0.0, 0.0, map);
    }
}
