package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.ChargeActivity;
import com.seldelin.shequ.activity.user.adapter.SelectCardAdapter;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;

import java.util.List;

/**
 * 选择  卡片界面
 */

public class SelectCardActivity extends BaseActivity {
    private ImageView   mAddBindCard;
    private RelativeLayout mNotCard;
    private ListView listView;
    private SelectCardAdapter mAdapter;
    private String cardNumber;
    private List<HeXinCard> cards;
    private TopBar topBar;
    private CustomDialog mNotCardDialog;
    private CustomDialog mNotLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarClickListener(this);
        topBar.hideLeftDrawable();
        listView = (ListView) findViewById(R.id.cards);
        mNotCard = (RelativeLayout) findViewById(R.id.null_card);
        mAddBindCard = (ImageView) findViewById(R.id.bind_card);
        mAdapter = new SelectCardAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // The checks run on every resume, so returning from login or card binding shows the page
        // again. Logged-out users get the login dialog and users without cards get the bind
        // dialog.
        super.onResume();
        if (!MyAccountControler.getInstance().getUser().isOnline()) {
            showLoginDialog();
        } else if(MyAccountControler.getInstance().getUser().getCards() != null && !MyAccountControler.getInstance().getUser().getCards().isEmpty()){
            setShowPage();
            // The listeners are set again on each resume; each new listener replaces the previous
            // one, so they do not pile up.
            mAddBindCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(SelectCardActivity.this, BindCardActivity.class), 1010);
                }
            });
            //选择卡片上充值
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                    Intent intent = new Intent();
                    // position indexes this.cards, which setShowPage has just set from the same
                    // non-empty list shown in the adapter.
                    intent.putExtra("inputCardNumber", cards.get(position).getCardNumber());
                    intent.setClass(SelectCardActivity.this, ChargeActivity.class);
                    // The result for request code 10000 is not handled in onActivityResult.
                    startActivityForResult(intent, 10000);
                }
            });
        } else {
            showNotCardDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After a card is bound with request code 1010, the list is reloaded from the user's
            // cards.
            if (requestCode == 1010) {
                setShowPage();
            }
        }
    }

    /**
     * With no cards, the previous this.cards and the adapter contents are kept and only the list
     * is hidden.
     */
    private void setShowPage() {
        User user = HexinFactory.getMyAccountControler().getUser();
        List<HeXinCard> cards = user.getCards();
        if (cards != null && !cards.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            mNotCard.setVisibility(View.GONE);
            this.cards = cards;
            mAdapter.setCards(cards);
        } else {
            listView.setVisibility(View.GONE);
            mNotCard.setVisibility(View.VISIBLE);
        }
    }

    private void showNotCardDialog() {
        if (mNotCardDialog == null) {
            mNotCardDialog = new CustomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotCardDialog.dismiss();
                    Intent intent = new Intent(SelectCardActivity.this, BindCardActivity.class);
                    startActivity(intent);
                }
            });
            mNotCardDialog.setTitle("提示");
            mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }

    private void showLoginDialog() {
        if (mNotLoginDialog == null) {
            mNotLoginDialog = new CustomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotLoginDialog.dismiss();
                    Intent intent =new Intent(SelectCardActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            });
            mNotLoginDialog.setTitle("提示");
            mNotLoginDialog.setMessage("您还未登录慧生惠管家，请登录！");
        }
        mNotLoginDialog.show();
        // The button text is set after show(), every time the dialog is shown.
        mNotLoginDialog.setOkTextView("登录");
    }
}
