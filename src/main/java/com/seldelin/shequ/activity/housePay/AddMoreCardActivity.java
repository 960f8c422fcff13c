/*
 * Lets the user add a gas or electricity account number, or edit one when an existing HousePay
 * arrives in the intent. onCreate reads the extras, looks up the views and adjusts the title and
 * hints by type. The add button checks input and then calls applyBind. applyBind sends the request
 * through the house-pay controller behind a loading dialog. On success the screen either returns
 * the new card list to PayGasCostActivity or opens that screen. On failure onErrorResponse closes
 * the dialog.
 */
package com.seldelin.shequ.activity.housePay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.WebViewBackableActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IHousePayControler;
import com.seldelin.shequ.model.HousePay;

import java.io.Serializable;

public class AddMoreCardActivity extends BaseActivity {

    /**
     * Codes carried by the "type" intent extra and passed on to the controller; only ELECTRICITY
     * and GAS change the title and hints in onCreate.
     */
    private static final int ELECTRICITY=1;

    private static final int GAS=2;

    private static final int WATER=3;

    /**
     * Defaults to ELECTRICITY (1) when the intent carries no "type" extra.
     */
    private int type;

    private TopBar mTopBar;

    private TextView mPromText;

    private TextView mPromptText;

    /**
     * Non-null only when an existing account was passed in, which puts the screen into edit mode.
     */
    private HousePay mHousePay;

    /**
     * Read from the "whereForm" extra; on success it decides whether to return a result or start a
     * new screen.
     */
    private String whereFrom;

    private ChinaPayEditView mCardNumber;

    private ChinaPayEditView mNote;

    private Button mAddButton;

    private CheckBox mCheckBox;

    private IHousePayControler payControler;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_pay);
        mHousePay = (HousePay) getIntent().getSerializableExtra("housePay");
        whereFrom=getIntent().getStringExtra("whereForm");
        type=getIntent().getIntExtra("type",1);
        payControler = HexinFactory.getHousePayControler();
        initView();
        // Type-specific titles are set first so that edit mode below can overwrite the title with
        // 编辑.
        if (type==GAS){
            mTopBar.setCenterText("添加燃气户号");
            mCardNumber.getCardNumber().setHint("输入8位燃气费户号");
            mNote.getCardNumber().setHint("请设置备注（比如朗御气卡）");
        }else if(type==ELECTRICITY){
            mTopBar.setCenterText("添加电费户号");
            mCardNumber.getCardNumber().setHint("输入电费普电户号");
        }
        // In edit mode the number field is locked and prefilled; the card id is joined to an empty
        // string to turn it into text.
        if (mHousePay != null) {
            mTopBar.setCenterText("编辑");
            mCardNumber.setEnabled(false);
            mCardNumber.setText("" + mHousePay.getCard_id());
            mNote.setText(mHousePay.getRemark());
        }
    }

    private void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        mAddButton = (Button) findViewById(R.id.add_button);
        mAddButton.setOnClickListener(this);
        mCardNumber = (ChinaPayEditView) findViewById(R.id.card_number);
        mNote = (ChinaPayEditView) findViewById(R.id.note);
        mCheckBox= (CheckBox) findViewById(R.id.agreebandProtocolCtView);
        mPromptText= (TextView) findViewById(R.id.band_protocol);
        // The protocol label opens the agreement page; the checkbox has no listener and is only
        // read when the add button is pressed.
        mPromptText.setOnClickListener(this);
    }

    /**
     * Shows a loading dialog, then sends the type, a fixed 0, the typed number and the note. The
     * activity itself is the last argument, and its onErrorResponse closes the dialog on failure.
     */
    private void applyBind() {
        waitingDialog= DialogAndToastStyle.getLoadingDialog(this,"请稍等");
        waitingDialog.show();
        payControler.userAddBindPay(this,type, 0,mCardNumber.getText(),mNote.getText(),  new ResponseListener(){
            @Override
            public void onSuccess(Object o) {
                waitingDialog.dismiss();
                Toast.makeText(AddMoreCardActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
                // Only electricity and gas are given a target screen here.
                if (type==ELECTRICITY||type==GAS){
                    intent.setClass(AddMoreCardActivity.this, PayGasCostActivity.class);
                }
                intent.putExtra("type",type);
                // The response is forwarded as the "cards" extra, so it must be Serializable or
                // this cast throws ClassCastException.
                intent.putExtra("cards", (Serializable) o);
                // The null check comes first, so a missing extra counts as "not from
                // PayGasCostActivity" and a new PayGasCostActivity is started instead of setting a
                // result. In both cases this screen finishes.
                if (whereFrom!=null&&whereFrom.equals("PayGasCostActivity")){
                    setResult(RESULT_OK,intent);
                }else{
                    startActivity(intent);
                }
                finish();
            }
        }, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_button:
                // The checks run in order: an empty number first, then the agreement checkbox. The
                // request is sent only when both pass.
                if ("".equals(mCardNumber.getText())){
                    DialogAndToastStyle.errorToastToShow(AddMoreCardActivity.this,"卡号不能为空");
                }else if (!mCheckBox.isChecked()){
                    DialogAndToastStyle.errorToastToShow(AddMoreCardActivity.this,"请阅读并同意绑定协议");
                }else{
                    applyBind();
                }
                break;
            case R.id.band_protocol:
                // Opens the service agreement in a web view that has a back action, using the
                // "title" and "url" extras.
                Intent intent=new Intent(this, WebViewBackableActivity.class);
                intent.putExtra("title","慧生惠管家平台服务协议");
                intent.putExtra("url","http://app.example/htmls/htmlese3");
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the loading dialog shown by applyBind before the base class handles the error.
        waitingDialog.dismiss();
        super.onErrorResponse(error);
    }

}
