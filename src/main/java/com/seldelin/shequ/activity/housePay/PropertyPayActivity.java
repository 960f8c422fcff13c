/*
 * Pays a bill of the amount in the "fee" extra with one of the user's cards. The target is a gas
 * card for types 1 and 2, or a house for type 3, which is also the default. onCreate reads the
 * extras, builds the card list and loads the cards, with the main card preselected when there is
 * one. Paying first makes sure the user has a unified pay password. Then it opens the password
 * dialog, whose result arrives in onActivityResult and triggers pay(). Server error codes for a
 * wrong or locked password are turned into dialogs that offer a retry or password recovery.
 */
package com.seldelin.shequ.activity.housePay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.CardAdapter;
import com.seldelin.shequ.activity.user.VerifyForgetPayPwdActivity;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.GasCard;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费
 */
public class PropertyPayActivity extends BaseActivity {
    private CustomToolBar toolBar;
    private HeXinCard selectedCard;
    /**
     * Position of selectedCard in the loaded list, used to mark that row as checked; row taps do
     * not update it.
     */
    private int selectedIndex;
    private TextView moneyText;
    private Button payButton;
    /**
     * 0 when the caller sends no "fee" extra.
     */
    private float fee;
    private ListViewForScrollView cardList;
    private CardAdapter adapter;
    private GasCard gasCard;
    private House house;
    /**
     * Holds whichever error dialog was built last; each new one replaces the reference.
     */
    private Dialog dialog; // 错误弹出框

    /**
     * 页面来源标示
     */
    private int payType;
    /**
     * Starts empty so the adapter has a list before the network result arrives; loadCards then
     * gives the adapter the loaded list instead.
     */
    List<HeXinCard> cards = new ArrayList<>();
    /**
     * Set only in onActivityResult, just before pay() sends it.
     */
    private String payPassword;//支付密码
    private ScrollView scrollView;

    /**
     * Keeps an existing choice. Otherwise it picks the first card flagged as main: for [A,
     * B(main), C(main)] that gives index 1 and card B. With no main card, selectedCard stays null
     * and pay() asks the user to pick one.
     */
    private List<HeXinCard> selectMainCard(List<HeXinCard> cards) {
        if (selectedCard != null) {
            return cards;
        }

        if (cards != null && !cards.isEmpty()) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).isMainCard()) {
                    selectedIndex = i;
                    selectedCard = cards.get(i);
                    break;
                }
            }
        }
        return cards;
    }

    /**
     * 弹出锁定提示框
     *
     * @param context
     */
    private void showLockedDialog(final Context context) {
        // The recover button starts the forgot-password flow with the current user's phone number.
        dialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("支付密码已被锁定，请3小时后再试").setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountControllerImpl.getInstance().getCurrentUser();
                        VerifyForgetPayPwdActivity.start(context, user.getTelephone());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    // 显示错误 dialog
    private void showPasswordErrorDialog(final Context context, String msg) {
        dialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage(msg).setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "Re-enter" just reopens the password dialog, so a new password goes
                        // through onActivityResult again.
                        onNoteClicked();
                    }
                })
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountControllerImpl.getInstance().getCurrentUser();
                        VerifyForgetPayPwdActivity.start(context, user.getTelephone());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 弹出支付密码输入框
     */
    private void onNoteClicked() {
        // The entered password is expected back through onActivityResult, which acts only on
        // request code 5555 with result code 2222.
        NewPasswordDialog.start(PropertyPayActivity.this,
                getString(R.string.card_manager_set_main_title));
    }

    private void pay() {
        // Without a selected card, no request is sent and the password just entered is not used.
        if (selectedCard == null) {
            ToastDialogUtils.showPrompt(PropertyPayActivity.this, "请选择支付卡");
            return;
        }
        // Types 1 and 2 both pay against the gas card's id through different service calls; type 3
        // pays against the house id; any other type sends nothing.
        if (payType == 1) {
            ServiceProvider.getOrderService().a(this, gasCard.getId(),
                    selectedCard.getCardNumber(), payPassword, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // Success shows a toast and closes the page; the result goes through
                            // this callback only.
                            ToastDialogUtils.showPrompt(PropertyPayActivity.this,
                                    getString(R.string.property_pay_toast_pay_success));
                            finish();
                        }
                    }, this);
        }else if (payType == 2) {
            ServiceProvider.getOrderService().b(this, gasCard.getId(),
                    selectedCard.getCardNumber(), payPassword, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            ToastDialogUtils.showPrompt(PropertyPayActivity.this,
                                    getString(R.string.property_pay_toast_pay_success));
                            finish();
                        }
                    }, this);
        }else if (payType == 3) {
            ServiceProvider.getOrderService().a(this, house.getId(), selectedCard.getCardNumber(),
                    payPassword, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            ToastDialogUtils.showPrompt(PropertyPayActivity.this, getString(R.string.property_pay_toast_pay_success));
                            finish();
                        }
                    }, this);
        }
    }

    /**
     * 加载网络卡数据
     */
    private void loadCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getUserService().loadCardList(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The null check matters because the dialog is a shared field that other code can
                // replace.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (result != null) {
                    NonCardListBean cardListBean = (NonCardListBean) result;
                    List<HeXinCard> cards = cardListBean.getCardList();
                    if (cards != null) {
                        // The main card is chosen before the list goes to the adapter, so the
                        // checked row below matches selectedIndex.
                        adapter.setCards(selectMainCard(cards));
                        if (selectedCard != null) {
                            cardList.setItemChecked(selectedIndex, true);
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolling to the top before showing the view means the newly filled page
                        // opens at its start.
                        scrollView.smoothScrollTo(0, 0);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Code 200211 means no usable card, and it gets its own message dialog instead of
                // the generic error handling.
                if (error.getCode() == 200211) {
                    VolleyApplication.getInstance().showMessageDialog(PropertyPayActivity.this,
                            "你的卡处于无效状态或都被隐藏，暂时不能缴费哟", 0);
                } else {
                    ErrorHandler.handleError(error, PropertyPayActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5555: {
                // Results other than 2222 leave payPassword unchanged and nothing is paid.
                if (resultCode == 2222) {
                    payPassword = data.getStringExtra(NewPasswordDialog.PWD_KEY);
                    pay();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_button:
                // 验证是否有支付密码
                User user = AccountControllerImpl.getInstance().getCurrentUser();
                // An online user who has not set a unified password is sent to set one first,
                // instead of being asked for a password that does not exist.
                if (user.isOnline() && user.getIsSetUnifiedPassword() == 0) {
                    PasswordDialogUtils.showSetPayPasswordDialog(PropertyPayActivity.this);
                } else {
                    onNoteClicked();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay);
        fee = getIntent().getFloatExtra("fee", 0);
        gasCard = (GasCard) getIntent().getSerializableExtra("card");
        // Defaults to 3, the house-rent path, which uses the "chooseHouse" extra rather than the
        // gas card.
        payType = getIntent().getIntExtra("type", 3);
        house = (House) getIntent().getSerializableExtra("chooseHouse");//房租缴费的参数
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        payButton = (Button) findViewById(R.id.pay_button);
        cardList = (ListViewForScrollView) findViewById(R.id.card_list);
        moneyText = (TextView) findViewById(R.id.money);
        // For example, fee 12.5 shows as "12.5" followed by the currency string.
        moneyText.setText(fee + getString(R.string.property_pay_tv_money_yuan));
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        loadCards();
        toolBar.setIToolBarClickListener(this);
        payButton.setOnClickListener(this);
        adapter = new CardAdapter(this);
        // The adapter starts with the empty cards field and is refilled when loadCards returns.
        adapter.setCards(cards);
        // The adapter gets the amount due, which it can use when rendering each card row.
        adapter.setSelectedPrice(fee);
        adapter.setListView(cardList);
        cardList.setAdapter(adapter);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the card is changed here, not selectedIndex; notifyDataSetChanged redraws
                // the rows so the new choice shows.
                selectedCard = adapter.getCard(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //handle the error
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Handles errors for requests that were given this activity as listener. 913009 and 913010
        // mean a wrong password with two or one tries left, 913011 and 913001 mean the password is
        // locked, and every other code goes to the base handler.
        if (volleyError.getCode() == 913009) { //当支付密码错误时，显示弹出框
            showPasswordErrorDialog(PropertyPayActivity.this, "支付密码不正确，您还可以输入2次");
        } else if (volleyError.getCode() == 913010) { // 当支付密码错误时，显示弹出框
            showPasswordErrorDialog(PropertyPayActivity.this, "支付密码不正确，您还可以输入1次");
        } else if (volleyError.getCode() == 913011 || volleyError.getCode() == 913001) { // 支付密码被锁定时，显示弹出框
            showLockedDialog(PropertyPayActivity.this);
        } else {
            super.onErrorResponse(volleyError);
        }
    }
}
