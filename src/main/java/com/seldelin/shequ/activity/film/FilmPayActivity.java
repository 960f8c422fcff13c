/*
 * Lets the user pay for a film order, handed over in the "filmFromWeb" intent extra, with one of
 * their bound cards. Every onResume hides the content, clears the selected card and reloads the
 * card list. Only when cards exist and the order number is non-empty is the pay order loaded;
 * showOrder then starts the lock-time countdown and preselects the main card. The pay button
 * checks the card, the pay password setup and the balance before opening the password dialog,
 * whose result in onActivityResult triggers the payment. Server errors reaching onErrorResponse
 * are sorted by code into order-state, balance, wrong-password and lock dialogs; result code 101
 * is set when leaving without paying and 102 after a successful payment.
 */
package com.seldelin.shequ.activity.film;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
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
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.food.adapter.CardAdapter;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.VerifyForgetPayPwdActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.common.widght.MessageDialog;
import com.seldelin.shequ.common.widght.MessageDialog2;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.common.widght.TimeCounterTextView;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.FilmOrder;
import com.seldelin.shequ.model.FilmPayFromWebView;
import com.seldelin.shequ.model.FilmSeat;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.model.User;

import java.util.List;

public class FilmPayActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolBar toolBar;
    private View contentLayout;
    private ScrollView scrollView;
    private TimeCounterTextView timeCounter;
    private TextView orderNumView;
    private TextView nameView;
    private TextView dimenView;
    private TextView timeView;
    private TextView hallView;
    private TextView seatView;
    private TextView numView;
    /**
     * Set from the loaded order in showOrder, compared with the selected card's balance when the
     * pay button is pressed, and passed to the card adapter.
     */
    private float price = 0.0F;
    private TextView priceView;
    private TextView phoneView;
    private Button payButton;

    private CardAdapter cardAdapter;
    private ListViewForScrollView cardListView;
    /**
     * Null means no card is chosen; onResume clears it so selectDefaultCard picks the main card
     * again after each reload, and a tap on a row replaces both it and selectedIndex.
     */
    private HeXinCard selectedCard;
    private int selectedIndex;
    private List<HeXinCard> cardList;

    private FilmPayFromWebView filmFromWeb;
    /**
     * Shared by the lock and wrong-password dialogs; each of those methods builds a new dialog and
     * overwrites this reference.
     */
    private Dialog dialog;
    private MessageDialog resultDialog;
    private AlertDialog bindDialog;
    private MessageDialog2 errorDialog;
    private VolleyError errorDialogError;
    private MessageDialog2 exitDialog;

    /**
     * Filled from the password dialog result in onActivityResult just before pay() sends it.
     */
    private String payPassword = "";

    /**
     * Server error codes matched in onErrorResponse and in the error dialog's button;
     * errorCodeTicketFail reaches the error dialog but its button then only dismisses it.
     */
    private final int errorCodeOrderClosed = 400008;
    private final int errorCodeSeatsLocked = 515010;
    private final int errorCodeTicketFail = 200101;
    private final int errorCodeBalanceLow = 400012;
    private final int errorCodeOrderCancelled = 515011;
    private final int errorCodeOrderPaid = 515012;
    private final int errorCodeOrderRefund = 515013;


    /**
     * Builds one text from all seats, each formatted from its row and column names and followed by
     * a space; a null or empty list gives an empty string.
     */
    private String formatSeats(List<FilmSeat> seat) {
        if (seat != null && !seat.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (FilmSeat filmSeat :
                    seat) {
                text.append(getString(R.string.film_pay_tv_seat, filmSeat.getRowName(), filmSeat.getColumnName())).append(" ");
                // two seats per line
                if (seat.indexOf(filmSeat) != 0 && seat.indexOf(filmSeat)%2 == 0){
                    // The position comes from indexOf, the first index whose element equals this
                    // seat; for five seats a line break follows the seats at positions 2 and 4.
                    text.append("\n");
                }
            }
            return text.toString();
        } else {
            return "";
        }
    }

    /**
     * The positive button opens VerifyForgetPayPwdActivity with the current user's telephone; the
     * negative button only closes the dialog.
     */
    private void showLockedDialog(final Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("支付密码已被锁定，请3小时后再试")
                .setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountControllerImpl.getInstance().getCurrentUser();
                        VerifyForgetPayPwdActivity.start(context, user.getTelephone());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    /**
     * The retry button restarts the password dialog, so its result comes back through
     * onActivityResult and pay() runs again with the new password; the other button opens
     * VerifyForgetPayPwdActivity as the lock dialog does.
     */
    private void showPasswordErrorDialog(final Context context, String msg) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPasswordDialog();
                    }
                })
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountControllerImpl.getInstance().getCurrentUser();
                        VerifyForgetPayPwdActivity.start(context, user.getTelephone());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * The dialog and its click listener are created only once. Each call stores its error, so the
     * button acts on the code of the error most recently shown.
     */
    private void showErrorDialog(final VolleyError error) {
        if (errorDialog == null) {
            errorDialog = new MessageDialog2(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VolleyError error = errorDialogError;
                    errorDialog.dismiss();
                    // Closed, seats-locked and refund codes end the screen with result 101; paid
                    // and cancelled codes open TabActivity with isFilmJump set; any other code,
                    // such as errorCodeTicketFail, only closes the dialog.
                    if (error.getCode() == errorCodeOrderClosed ||
                            error.getCode() == errorCodeSeatsLocked ||
                            error.getCode() == errorCodeOrderRefund) {
                        setResult(101);
                        FilmPayActivity.this.finish();
                    } else if (error.getCode() == errorCodeOrderPaid ||
                        error.getCode() == errorCodeOrderCancelled) {
                        startActivity(new Intent(FilmPayActivity.this, TabActivity.class).putExtra("isFilmJump", true));
                    }
                }
            });
        }
        errorDialogError = error;
        // The message is the network client's description for the error's code, looked up again on
        // every call.
        errorDialog.setContentText(ServiceProvider.getNetworkClient().getErrorCode(error.getCode()).getDesc());
        errorDialog.show();
    }

    /**
     * Fills the views, starts the countdown from the order's lock time and builds the card list
     * from the cards loaded by loadCards; the order number shown comes from filmFromWeb, not from
     * the loaded order.
     */
    private void showOrder(FilmOrder order) {
        timeCounter.setTime(order.getLockTime());
        timeCounter.setActivity(this);
        timeCounter.start();
        orderNumView.setText(filmFromWeb.getOrderNum());
        nameView.setText(order.getName());
        dimenView.setText(order.getDimen());
        timeView.setText(CommonUtils.formatWeekdayTime(order.getTime()));
        hallView.setText(order.getHall());
        seatView.setText(formatSeats(order.getSeat()));
        numView.setText(order.getNum()+"");
        // Kept in the field for onClick; for example a price of 35.0 against a card balance of
        // 30.0 opens the insufficient-balance dialog instead of the password dialog.
        price = order.getPrice();
        priceView.setText(price + getString(R.string.film_pay_tv_price_yuan));

        // A non-empty phone passed in filmFromWeb is shown; otherwise the order's own mobile
        // number is used.
        if (filmFromWeb != null && filmFromWeb.getPhone() != null && !(filmFromWeb.getPhone().equals(""))) {
            phoneView.setText(filmFromWeb.getPhone());
        } else {
            phoneView.setText(order.getMobile());
        }

        cardAdapter = new CardAdapter(this);
        // selectDefaultCard must run before setItemChecked, because it sets selectedIndex to the
        // main card's position.
        cardAdapter.setCards(selectDefaultCard());
        // 所选卡为默认选择
        cardListView.setItemChecked(selectedIndex, true);
        cardAdapter.setSelectedPrice(price);
        cardAdapter.setListView(cardListView);
        cardListView.setAdapter(cardAdapter);

        // Scrolls back to the top each time the order is shown, since every onResume rebuilds the
        // screen.
        scrollView.smoothScrollTo(0, 0);
        contentLayout.setVisibility(View.VISIBLE);
    }
    
    private void initViews() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        contentLayout = findViewById(R.id.layout_content);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        timeCounter = (TimeCounterTextView) findViewById(R.id.tv_time_counter);
        orderNumView = (TextView) findViewById(R.id.tv_order_number);
        nameView = (TextView) findViewById(R.id.tv_name);

        dimenView = (TextView) findViewById(R.id.tv_dimen);
        timeView = (TextView) findViewById(R.id.tv_time);
        hallView = (TextView) findViewById(R.id.tv_hall);
        seatView = (TextView) findViewById(R.id.tv_seat);
        numView = (TextView) findViewById(R.id.tv_num);
        priceView = (TextView) findViewById(R.id.price);
        phoneView = (TextView) findViewById(R.id.phone);
        payButton = (Button) findViewById(R.id.btn_pay);
        cardListView = (ListViewForScrollView) findViewById(R.id.card_list);
    }

    private void setListeners() {
        toolBar.setIToolBarClickListener(this);
        payButton.setOnClickListener(this);
        // A tap checks that row and makes its card the one pay() sends; notifyDataSetChanged
        // redraws the rows for the new choice.
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cardListView.setItemChecked(position, true);
                selectedIndex = position;
                selectedCard = cardAdapter.getCard(position);
                cardAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows a loading dialog, then chains to loadOrder when cards exist and filmFromWeb carries a
     * non-empty order number, or asks the user to bind a card when the list is null or empty; a
     * null result leaves the content hidden.
     */
    private void loadCards() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();

        ServiceProvider.getUserService().loadCardList(
                this,
                new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (result != null) {
                            cardList = ((NonCardListBean) result).getCardList();
                            if (hasCards()) {
                                if (filmFromWeb != null && filmFromWeb.getOrderNum() != null && !filmFromWeb.getOrderNum().equals("")) {
                                    loadOrder();
                                }
                            } else {
                                showBindCardDialog();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ErrorHandler.handleError(error, FilmPayActivity.this);
                    }
                }
        );
    }

    private boolean hasCards() {
        return cardList != null && !cardList.isEmpty();
    }

    /**
     * Loads the pay order for filmFromWeb's order number; the callback fills the screen and then
     * dismisses the loading dialog.
     */
    private void loadOrder() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();

        ServiceProvider.getDistrictRepository().loadPayOrder(this, filmFromWeb.getOrderNum(), new BaseActivity.ResultCallback<FilmOrder>() {
            @Override
            public void onResult(FilmOrder order) {
                showOrder(order);
                loadingDialog.dismiss();
            }
        }, this);
    }

    /**
     * Picks the first card flagged as main, and only when no card is selected yet; if none is
     * flagged, selectedCard stays null and selectedIndex keeps its old value. Returns the same
     * list object held in cardList.
     */
    private List<HeXinCard> selectDefaultCard() {
        if (selectedCard == null && cardList != null && !cardList.isEmpty()) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).isMainCard()) {
                    selectedIndex = i;
                    selectedCard = cardList.get(i);
                    break;
                }
            }
        }
        return cardList;
    }

    /**
     * Opens NewPasswordDialog; the entered password comes back through onActivityResult.
     */
    private void showPasswordDialog() {
        NewPasswordDialog.start(this, getString(R.string.card_manager_set_main_title));
    }

    /**
     * 选票，支付，支付成功--》支付接口，成功--》dialogue
     */
    private void pay() {
        // Sends the order number and phone from filmFromWeb, the selected card number and the pay
        // password; success opens the result dialog, and this activity, whose onErrorResponse
        // sorts error codes, is also passed as the last argument.
        ServiceProvider.getDistrictRepository().payOrder(this, filmFromWeb.getOrderNum(), filmFromWeb.getPhone(),
                selectedCard.getCardNumber(), payPassword, new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        showPaySuccessDialog();
                    }
                }, this);

    }

    /**
     * Built once and reused; the first button finishes with result 102 and opens WebViewActivity
     * with a URL carrying the user's sid and the current time, and the second returns to
     * TabActivity with isFilmJump set.
     */
    private void showPaySuccessDialog() {
        if (resultDialog == null) {
            resultDialog = new MessageDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultDialog.dismiss();
                    // setResult has to come before finish for the caller to receive 102.
                    setResult(102);
                    FilmPayActivity.this.finish();

                    Intent intent = new Intent();
                    intent.setClass(FilmPayActivity.this, WebViewActivity.class);
                    String webURL = "https://app.mall.example/html5/md_basis/resources/orderCategory.html?sid=" + AccountControllerImpl.getInstance().getCurrentUser().getSid() + "&t=" + System.currentTimeMillis();
                    intent.putExtra("url", webURL);
                    intent.putExtra("whereForm", 100);
                    intent.putExtra("goBack", true);
                    FilmPayActivity.this.startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultDialog.dismiss();
                    startActivity(new Intent(FilmPayActivity.this, TabActivity.class).putExtra("isFilmJump", true));
                }
            });
            resultDialog.setTitleText(getString(R.string.film_pay_dlg_ok_title));
            resultDialog.setMessageText(getString(R.string.film_pay_dlg_ok_content));
        }
        resultDialog.show();
    }

    /**
     * Outside touches cannot cancel it and the back key finishes the activity; after binding a
     * card in BindCardActivity, returning here runs onResume, which reloads the card list.
     */
    private void showBindCardDialog() {
        if (bindDialog == null) {
            bindDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.film_pay_dlg_bind_title))
                    .setMessage(getString(R.string.film_pay_dlg_bind_content))
                    .setPositiveButton(getString(R.string.film_pay_dlg_bind_btn_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bindDialog.dismiss();
                            Intent intent = new Intent(FilmPayActivity.this, BindCardActivity.class);
                            FilmPayActivity.this.startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.film_pay_dlg_bind_btn_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bindDialog.dismiss();
                            FilmPayActivity.this.finish();
                        }
                    })
                    .create();
            bindDialog.setCanceledOnTouchOutside(false);
            bindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (bindDialog.isShowing()) {
                            dialog.dismiss();
                            FilmPayActivity.this.finish();
                        }
                    }
                    // Returning false leaves the key event unconsumed even after the dialog has
                    // been dismissed.
                    return false;
                }
            });
        }
        bindDialog.show();
    }

    /**
     * Confirming leaves the screen with result 101, the same code used for a closed order.
     */
    public void onNoteClicked() {
        if (exitDialog == null) {
            exitDialog = new MessageDialog2(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    setResult(101);
                    FilmPayActivity.this.finish();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Dismisses each tracked dialog still showing before the activity finishes, so none stays
     * attached to the closing window.
     */
    @Override
    public void finish() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the pay password dialog
            case 5555:
                // onActivityResult runs before onResume, so selectedCard still holds the card
                // chosen before the password dialog when pay() reads it; onResume then clears it
                // and reloads.
                if (resultCode == 2222) {
                    payPassword = data.getStringExtra(NewPasswordDialog.PWD_KEY);
                    pay();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // With no card selected, the page scrolls to the bottom instead of paying.
                if (selectedCard == null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    break;
                }
                User user = AccountControllerImpl.getInstance().getCurrentUser();
                // The checks run in order: an online user without a pay password is asked to set
                // one, then a balance below the price is refused, and only then is the password
                // dialog opened.
                if (user.isOnline() && user.getIsSetUnifiedPassword() == 0) {
                    PasswordDialogUtils.showSetPayPasswordDialog(this);
                } else if (selectedCard.getBalance() < price) {
                    VolleyApplication.showInsufficientBalanceDialog(this, selectedCard);
                } else {
                    showPasswordDialog();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are bound; loadCards, showOrder and pay() all read it, and a
        // missing extra leaves it null.
        filmFromWeb = (FilmPayFromWebView) getIntent().getSerializableExtra("filmFromWeb");
        setContentView(R.layout.activity_film_pay);
        initViews();
        setListeners();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Order-state codes dismiss the loading dialog and show the shared error dialog; the
        // low-balance code instead shows the insufficient-balance dialog for the selected card.
        if (error.getCode() == errorCodeOrderClosed || error.getCode() == errorCodeSeatsLocked ||
                error.getCode() == errorCodeTicketFail || error.getCode() == errorCodeOrderCancelled ||
                error.getCode() == errorCodeOrderPaid || error.getCode() == errorCodeOrderRefund) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showErrorDialog(error);
        } else if (error.getCode() == errorCodeBalanceLow) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            VolleyApplication.showInsufficientBalanceDialog(this, selectedCard);
        } else if (error.getCode() == 913009) {
            // 913009 and 913010 show the wrong-password dialog with the message given here, 913011
            // and 913001 show the lock dialog, and any other code falls through to BaseActivity's
            // handling.
            showPasswordErrorDialog(this, "支付密码不正确，您还可以输入2次");
        } else if (error.getCode() == 913010) {
            showPasswordErrorDialog(this, "支付密码不正确，您还可以输入1次");
        } else if (error.getCode() == 913011 || error.getCode() == 913001) {
            showLockedDialog(this);
        } else {
            super.onErrorResponse(error);
        }
    }

    @Override
    protected void onPause() {
        // Stops the countdown while the screen is hidden; onResume restarts it through loadCards,
        // loadOrder and showOrder.
        timeCounter.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rebuilds the screen: the content is hidden, the selection is cleared so
        // selectDefaultCard picks the main card again, and the card list is reloaded, which also
        // picks up a newly bound card.
        contentLayout.setVisibility(View.INVISIBLE);
        selectedCard = null;
        loadCards();
    }
}
