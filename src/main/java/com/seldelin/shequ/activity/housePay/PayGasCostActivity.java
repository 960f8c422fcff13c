/*
 * Shows one electric or gas card's current balance and payment history, and lets the user pay,
 * switch cards, add cards, unbind the card, and turn automatic deduction on or off. The card kind
 * comes from the "type" extra, and the card list comes from the matching cache in the pay
 * controller. Each onResume picks the card to show through initValue, which falls back to the
 * first list entry, and then reloads the history for that card. Results from the card picker and
 * the add-card screen only update the card or list fields, so the next onResume re-renders with
 * them. The fields card, mGards and type are read by every network call and view update.
 */
package com.seldelin.shequ.activity.housePay;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.adapter.CostAdapter;
import com.seldelin.shequ.activity.houseServe.GasCardListActivty;
import com.seldelin.shequ.activity.user.CardManagerActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.swit.SwitchButton;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IHousePayControler;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.manager.controler.interfaces.IPushNotificationControler;
import com.seldelin.shequ.model.GasCard;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.Property;
import com.stickylistheaders.StickyListHeadersListView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class PayGasCostActivity extends BaseActivity {

    private IHousePayControler housePayControler;
    private IMyAccountControler myAccountControler;


    private TopBar topBar;
    private CostAdapter mAdapter;
    private StickyListHeadersListView mListView;
    private TextView mNoResults;
    private TextView mChangeMainCard;
    private TextView mPrompt;
    private TextView mPayMoneyView;
    private TextView endDateView;
    private TextView text1,text2;
    private ImageButton mPayButton;

    private List<Property> mPropertys;
    /**
     * 1 selects electric cards and electric labels; any other value selects gas.
     */
    private int type;
    /**
     * Currently shown card; it is null until the first onResume calls initValue, and every later
     * handler dereferences it.
     */
    private GasCard card;
    /**
     * Cards offered in the picker. It is replaced wholesale by the add-card result and refilled in
     * place after an unbind.
     */
    private List<GasCard> mGards;
    private NotificationCenter mNotificationInfo;
    private NotificationManager notificationManager;
    private Button mCancelButton;
    private SwitchButton mSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        housePayControler = HexinFactory.getHousePayControler();
        myAccountControler = HexinFactory.getMyAccountControler();
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // Defaults to 1 (electric) when the extra is absent.
        type = getIntent().getIntExtra("type",1);
        if(type == 1){
            mGards = HexinFactory.getHousePayControler().electricCache();
        }else{
            mGards = HexinFactory.getHousePayControler().gasCache();
        }
        mNotificationInfo = (NotificationCenter) getIntent().getSerializableExtra("NotificationCenter");
        // When opened from a push notification, marks that notification as read for the logged-in
        // user.
        if (mNotificationInfo != null) {
            int userId = HexinFactory.getMyAccountControler().getUser().getUserid();
            IPushNotificationControler notificationControler = HexinFactory.getPushNotificationControler();
            notificationControler.setAlreadyRead(mNotificationInfo,this,userId);
        }
        setContentView(R.layout.activity_pay_gas_cost);
        initView();
        topBar.showChooseHouse();
        // Tapping the title opens the card picker with the current list and selection; the chosen
        // card comes back under request 10001.
        topBar.getCenterText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayGasCostActivity.this,GasCardListActivty.class);
                intent.putExtra("list", (Serializable) mGards);
                intent.putExtra("choose",card);
                intent.putExtra("type",type);
                startActivityForResult(intent,10001);
            }
        });
    }

    private void initView() {
        mPayMoneyView = (TextView) findViewById(R.id.pay_money);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        mNoResults = (TextView) findViewById(R.id.no_results);
        endDateView = (TextView) findViewById(R.id.end_date);
        topBar = (TopBar) findViewById(R.id.top_bar);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mListView = (StickyListHeadersListView) findViewById(R.id.header_listview);
        mPayButton = (ImageButton) findViewById(R.id.pay_button);
        mSwitchButton = (SwitchButton) findViewById(R.id.open_close);
        mPrompt = (TextView) findViewById(R.id.prompt);
        mChangeMainCard = (TextView)findViewById(R.id.change_main_card);
        mChangeMainCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // A 13-digit millisecond timestamp keeps its whole seconds in its first 10 digits, and
        // those digits are what formatDateLine receives.
        String dateTemp = "" + Calendar.getInstance().getTimeInMillis();
        endDateView.setText("截止: " + CommonTool.formatDateLine(dateTemp.substring(0, 10)));
        mPayButton.setOnClickListener(this);
        mChangeMainCard.setOnClickListener(this);
        // The UI changes at once, before the server answers; setAuto's error handler flips the
        // switch and deduction view back if the request fails.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //打勾
                    setAuto("1");
                    mPayButton.setBackgroundResource(R.drawable.daikouing);
                    mPayButton.setEnabled(false);
                    setDaiKouView(true);
                } else {
                    //未打勾
                    setAuto("0");
                    mPayButton.setBackgroundResource(R.drawable.jiaofei_button);
                    mPayButton.setEnabled(true);
                    setDaiKouView(false);
                }
            }
        });
        mAdapter = new CostAdapter(this);
        mListView.setAdapter(mAdapter);
        topBar.setTopBarClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume no card is selected, so initValue takes the first card in mGards.
        // Later resumes keep the selection, which onActivityResult may have just replaced.
        if(card == null){
            initValue(null);
        }else{
            initValue(card);
        }
        // History is fetched on every resume, so returning from payment shows fresh records.
        gethistoryData();
    }


    /**
     * Sends the card id, the type as a string and open ("1" or "0"). On success it copies the new
     * flag onto every list entry with the same card_id, so the picker shows the same state as this
     * screen.
     */
    private void setAuto(final String open) {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(PayGasCostActivity.this, "请稍后");
        waitingDialog.show();
        housePayControler.gasDaikou(PayGasCostActivity.this, card.getId(),type+"",open, new ResponseListener<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                waitingDialog.dismiss();
                                card.setIsbuck(open.equals("1"));
                                for(GasCard item : mGards){
                                    if(item.getCard_id().equals(card.getCard_id())){
                                        item.setIsbuck(card.isIsbuck());
                                    }
                                }
                                if(open.equals("1")){
                                    DialogAndToastStyle.errorToastToShow(PayGasCostActivity.this, "已开启代扣");
                                }else{
                                    DialogAndToastStyle.errorToastToShow(PayGasCostActivity.this, "已关闭代扣");
                                }
                            }
                        }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Undoes the optimistic toggle: the switch and view go back to the
                        // opposite of what they currently show.
                        if(mSwitchButton.isChecked()){
                            mSwitchButton.setOverrideChecked(false);
                            setDaiKouView(false);
                        }else{
                            mSwitchButton.setOverrideChecked(true);
                            setDaiKouView(true);
                        }
                        PayGasCostActivity.super.onErrorResponse(error);
                    }
                });
    }

    @Override
    public void rightClick() {
       // Opens the add-card screen for the current card kind; the updated card list returns under
       // request 10002.
       Intent intent = new Intent();
        intent.putExtra("type",type);
            intent.putExtra("whereForm","PayGasCostActivity");
        intent.setClass(this,AddMoreCardActivity.class);
        startActivityForResult(intent,10002);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are used. 10001 replaces the shown card and 10002 replaces the
        // list while keeping the current card. onResume runs afterwards and redraws from these
        // fields.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 10001:
                    card = (GasCard) data.getSerializableExtra("chooseCard");
                    break;
                case 10002:
                    mGards = (List<GasCard>) data.getSerializableExtra("cards");
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.pay_button:
                // Exact float comparison: a balance of 0.0 shows the "not in arrears" toast. Any
                // other value, including a negative one, opens payment with the balance as the
                // fee.
                if(Float.compare(card.getBalance(),0)!=0){
                    intent.setClass(this, PropertyPayActivity.class);
                    intent.putExtra("card",card);
                    intent.putExtra("fee",card.getBalance());
                    intent.putExtra("type",type);
                    startActivity(intent);
                }else{
                    DialogAndToastStyle.errorToastToShow(this,"当前未欠费");
                }
                break;
            case R.id.change_main_card:
                intent.setClass(this, CardManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.cancel_button:
                unBindCard();
                break;
        }
    }
    private void unBindCard(){
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
        waitingDialog.show();
        // Passes the card id as an int, an empty string and mode 2. The response is the remaining
        // card list.
        HexinFactory.getHousePayControler().editCardInfo(this,Integer.valueOf(card.getId()),"",2,new ResponseListener<List<GasCard>>() {
            @Override
            public void onSuccess(List<GasCard> o) {
                waitingDialog.dismiss();
                DialogAndToastStyle.errorToastToShow(PayGasCostActivity.this, "解绑成功");
                // With no cards left the screen closes. Otherwise the first remaining card is
                // shown and its history loaded.
                if(o == null || o.isEmpty()){
                    finish();
                }else{
                    // Refills the existing list object instead of swapping the reference, so any
                    // other holder of this list sees the change.
                    mGards.clear();
                    mGards.addAll(o);
                    initValue(null);
                    gethistoryData();
                }
            }
        },this);
    }
    /**
     * Needs card to be set, because the request is keyed by its card_id. An empty result hides the
     * list and shows the no-results text instead.
     */
    private void gethistoryData() {
        waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
        waitingDialog.show();
        HexinFactory.getHousePayControler()
                .gasPayCostList(this, type, card.getCard_id(), new ResponseListener<List<Property>>() {
                    @Override
                    public void onSuccess(List<Property> o) {
                        waitingDialog.dismiss();
                        if(o.isEmpty()){
                            mNoResults.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }else{
                            mNoResults.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                        // The adapter receives the same list instance, then is told to redraw.
                        mPropertys = o;
                        mAdapter.setPays(mPropertys);
                        mAdapter.notifyDataSetChanged();

                    }
                }, this);
    }


    /**
     * A null param means "select the first card", so mGards must not be empty. Otherwise the given
     * card becomes current, and all balance, label and deduction views are redrawn from it.
     */
    private void initValue(GasCard param) {
        if(param == null){
            card = mGards.get(0);
        }else{
            card = param;
        }
        mPayMoneyView.setText(card.getBalance()+"元");

        // Takes the last four characters of card_id, so the id needs at least four characters. For
        // example, "1234567890" gives "7890", and the gas title becomes "**7890( 燃气卡 )".
        String temp = card.getCard_id().substring(card.getCard_id().length()-4,card.getCard_id().length());
        if(type == 1){
            topBar.setCenterText("**"+temp+"( 电卡 )");
            text1.setText("当前电费：");
            text2.setText("电费代扣");
            topBar.setRightText("添加电卡");
        }else{
            topBar.setCenterText("**"+temp+"( 燃气卡 )");
            text1.setText("当前燃气费：");
            text2.setText("燃气费代扣");
            topBar.setRightText("添加燃气卡");
        }

        // Keeps the switch, pay button and prompt in step with the card's stored auto-deduction
        // flag.
        setDaiKouView(card.isIsbuck());
    }

    /**
     * When deduction is on, manual payment is blocked and the prompt names the user's main bank
     * card. When it is off, the pay button is enabled again and the change-card link is hidden.
     */
    private void setDaiKouView(boolean isOpen) {
        if(isOpen){
            mPayButton.setBackgroundResource(R.drawable.daikouing);
            mPayButton.setEnabled(false);
            mChangeMainCard.setVisibility(View.VISIBLE);
            // Requires the logged-in user to have a main bank card; its number is masked the same
            // way as the gas card id.
            String  banknumber = HexinFactory.getMyAccountControler().getUser().getMianCardInfo().getCardNumber();
            // For example, "6222001234" becomes "**1234" and fills the second placeholder of the
            // auto_deduct string, after the card kind.
            banknumber = "**"+banknumber.substring(banknumber.length()-4,banknumber.length());
            if(type == 1){
                mPrompt.setText(String.format(getResources().getString(R.string.auto_deduct),"电卡",banknumber));
            }else{
                mPrompt.setText(String.format(getResources().getString(R.string.auto_deduct),"燃气卡",banknumber));
            }
            // Sets the switch to match the view state shown, including when called from the error
            // handler or initValue.
            mSwitchButton.setOverrideChecked(true);
        }else{
            mPayButton.setBackgroundResource(R.drawable.jiaofei_button);
            mPayButton.setEnabled(true);
            mPrompt.setText("开启代扣后，您的费用慧生惠管家将为您自动代扣");
            mChangeMainCard.setVisibility(View.GONE);
            mSwitchButton.setOverrideChecked(false);
        }

    }
}
