/*
 * Lists the user's cards and acts on them. The list reloads on every onResume, so changes made on
 * the bind-card or hidden-card screens show on return. Tapping a row opens CardOperateDialog,
 * which reports back through onHide. Setting a main card takes two steps: setMainCard stores the
 * card number and opens the password dialog, then onActivityResult sends it with the password.
 * Each request shows loadingDialog, and a successful hide or main-card change reloads the list.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.CardManagerAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.fragment.CardOperateDialog;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 卡管理：列出已绑定的卡和余额（card/newCardManager），每张卡可充值、设为主卡（需支付密码）、修改支付密码；
 * 点卡片弹出卡片操作（隐藏、记录）；右上角进入隐藏的卡，底部绑定新卡。由"我的-卡管理"和缴费页的"更换主卡"打开，无参数。
 */
public class CardManagerActivity extends BaseActivity implements CardOperateDialog.CardOperateListener {

    private CustomToolBar toolBar;
    private ListView cardList;
    private TextView nullCard;
    private CardManagerAdapter adapter;
    /** 等待支付密码的设为主卡请求 */
    private String pendingMainCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        cardList = (ListView) findViewById(R.id.card_list);
        nullCard = (TextView) findViewById(R.id.null_card);
        findViewById(R.id.bind_card).setOnClickListener(this);
        // The adapter starts with no cards; loadCards, called from onResume, fills it.
        adapter = new CardManagerAdapter(this, null);
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardOperateDialog dialog = CardOperateDialog.newBuilder().build();
                // The tapped card goes into the dialog's arguments under "he_xin_card" before the
                // dialog is shown.
                dialog.getArguments().putSerializable("he_xin_card", (HeXinCard) adapter.getItem(position));
                dialog.show(getFragmentManager(), "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCards();
    }

    private void loadCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().loadCardList(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                List<HeXinCard> cards = result == null ? null : ((NonCardListBean) result).getCardList();
                // A null result counts as no cards: the empty-list text is shown and the adapter
                // is given null.
                nullCard.setVisibility(cards == null || cards.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setCards(cards);
                adapter.notifyDataSetChanged();
            }
        }, this);
    }

    /**
     * 设为主卡：先输入支付密码，结果在 onActivityResult 里提交。
     */
    public void setMainCard(String cardNumber) {
        pendingMainCard = cardNumber;
        // The dialog answers through onActivityResult with request code 5555.
        NewPasswordDialog.start(this, getString(R.string.card_manager_set_main_title));
    }

    @Override
    public void onHide(HeXinCard card) {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // Hiding goes through fetchPostsByName with the card number. On success a prompt is shown
        // and the list is reloaded.
        ServiceProvider.getCartService().fetchPostsByName(this, card.getCardNumber(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                loadingDialog.dismiss();
                ToastDialogUtils.showPrompt(CardManagerActivity.this, "隐藏成功");
                loadCards();
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewPasswordDialog answers 2222 with the encrypted password, 3333 on cancel
        if (requestCode == 5555 && resultCode == 2222 && pendingMainCard != null) {
            // The stored card number and the returned password string go to deleteCard; on success
            // a prompt is shown and the list is reloaded.
            loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            ServiceProvider.getCartService().deleteCard(this, pendingMainCard,
                    data.getStringExtra(NewPasswordDialog.PWD_KEY), new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            loadingDialog.dismiss();
                            ToastDialogUtils.showPrompt(CardManagerActivity.this, "设置成功");
                            loadCards();
                        }
                    }, this);
        }
        // Cleared after any result, including a cancel or a different request code, so a later
        // password result cannot act on a stale card.
        pendingMainCard = null;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Dismisses only when showing, since loadingDialog may still hold a dialog from an
        // earlier, finished request. Base error handling follows.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onErrorResponse(volleyError);
    }

    @Override
    public void onRightClick() {
        // The toolbar's right button opens the hidden-card list.
        startActivity(new Intent(this, HiddenCardActivity.class));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_card) {
            startActivity(new Intent(this, BindCardActivity.class));
        }
    }
}
