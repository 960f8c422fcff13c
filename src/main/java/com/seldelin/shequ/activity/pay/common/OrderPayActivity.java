/*
 * Pays an order with a chosen card and the pay password. onCreate reads the order, builds the
 * views and loads the card list. The pay button checks the card and any known balance and opens
 * the password dialog, and that dialog's result submits the payment. Subclasses override readOrder
 * and submitPayment to read a different extra or call a different endpoint. Success ends in onPaid
 * and failure in onErrorResponse. The selected card is state shared by loadCards and onItemClick
 * and is read when paying.
 */
package com.seldelin.shequ.activity.pay.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.CardAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 订单支付: pays the order that a web page names ("orderNumber" extra, request 10001) with one of
 * the user's cards and the pay password. RESULT_OK tells the page the order is paid; backing out
 * leaves it unpaid.
 */
public class OrderPayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** Server codes that mean the chosen card can't cover the order. */
    private static final int ERROR_BALANCE_LOW = 400012;
    private static final int ERROR_MAIN_CARD_BALANCE_LOW = 400004;

    protected String orderNumber;
    /** Amount to pay when the caller knows it; 0 leaves the balance check to the server. */
    protected float money;

    private CustomToolBar toolBar;
    private TextView orderNumView;
    private TextView moneyView;
    private ListViewForScrollView cardListView;
    private CardAdapter cardAdapter;
    private List<HeXinCard> cardList;
    /**
     * Null until the list loads with a main card or the user taps one; while it is null, the pay
     * button only shows the select-card toast.
     */
    private HeXinCard selectedCard;

    /** Reads the order from the intent; subclasses read their own extras. */
    protected void readOrder(Intent intent) {
        orderNumber = intent.getStringExtra("orderNumber");
    }

    /** Sends the payment; success comes to onPaid, failures to onErrorResponse. */
    protected void submitPayment(String cardNumber, String password) {
        ServiceProvider.getDistrictRepository().loadStoreSubset(this, cardNumber, password, orderNumber, new ResultCallback() {
            @Override
            public void onResult(Object value) {
                onPaid();
            }
        }, this);
    }

    /**
     * Dismisses the loading dialog shown before submission, then returns RESULT_OK and closes.
     * Subclasses call this from their own success callbacks.
     */
    protected void onPaid() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.order_pay_toast_success), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        orderNumView = (TextView) findViewById(R.id.tv_order_number);
        moneyView = (TextView) findViewById(R.id.tv_money);
        cardListView = (ListViewForScrollView) findViewById(R.id.card_list);
        toolBar.setIToolBarClickListener(this);
        cardListView.setOnItemClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        orderNumView.setText(getString(R.string.order_pay_tv_order_number, orderNumber));
        // With money 0 the amount row is hidden. With money 12.5, the text "12.5" from
        // String.valueOf is passed to the format string.
        if (money > 0) {
            moneyView.setText(getString(R.string.order_pay_tv_money, String.valueOf(money)));
        } else {
            moneyView.setVisibility(View.GONE);
        }
    }

    /**
     * The main card is chosen at first; with no card at all the bind prompt is shown instead.
     */
    private void loadCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().loadCardList(this, new ResultCallback() {
            @Override
            public void onResult(Object value) {
                loadingDialog.dismiss();
                // A null result counts as an empty list: the bind-card prompt opens and the
                // adapter is never created, so cardAdapter stays null.
                cardList = value != null ? ((NonCardListBean) value).getCardList() : null;
                if (cardList == null || cardList.isEmpty()) {
                    VolleyApplication.showBindCardDialog(OrderPayActivity.this);
                    return;
                }
                cardAdapter = new CardAdapter(OrderPayActivity.this);
                cardAdapter.setCards(cardList);
                cardAdapter.setSelectedPrice(money);
                cardAdapter.setListView(cardListView);
                cardListView.setAdapter(cardAdapter);
                // Only the first card marked main is preselected and checked. If no card is marked
                // main, nothing is selected and the user must tap one.
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i).isMainCard()) {
                        selectedCard = cardList.get(i);
                        cardListView.setItemChecked(i, true);
                        break;
                    }
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cardListView.setItemChecked(position, true);
        selectedCard = cardAdapter.getCard(position);
        // Redraws the rows so the adapter can show the new choice.
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            // Card first, then the balance the screen knows of, then the pay password
            if (selectedCard == null) {
                Toast.makeText(this, getString(R.string.order_pay_toast_select_card), Toast.LENGTH_SHORT).show();
            } else if (money > 0 && selectedCard.getBalance() < money) {
                VolleyApplication.showInsufficientBalanceDialog(this, selectedCard);
            } else {
                NewPasswordDialog.start(this, getString(R.string.card_manager_set_main_title));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5555 is the pay password dialog; 2222 means a password was entered
        if (requestCode == 5555 && resultCode == 2222 && data != null) {
            // selectedCard is non-null here because the password dialog only opens from onClick
            // after a card was chosen.
            loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            submitPayment(selectedCard.getCardNumber(), data.getStringExtra(NewPasswordDialog.PWD_KEY));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The low-balance codes can come back when money was 0 and the local check was skipped.
        // The loading dialog is closed here because the base handler is not called on this path.
        if (error.getCode() == ERROR_BALANCE_LOW || error.getCode() == ERROR_MAIN_CARD_BALANCE_LOW) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            VolleyApplication.showInsufficientBalanceDialog(this, selectedCard);
        } else {
            super.onErrorResponse(error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readOrder must run before initViews, which prints orderNumber and shows or hides the
        // amount based on money.
        readOrder(getIntent());
        setContentView(R.layout.activity_order_pay);
        initViews();
        loadCards();
    }
}
