/*
 * Runs a checkout screen for an order: it takes the goods list and store from the launching
 * intent, appends fee rows, shows an address, totals the price, and loads the user's cards so one
 * can be picked to pay with. State is shared through fields: goodsList, totalPrice, selectedCard,
 * selectedAddress and deliveryTime are filled by separate steps and read together when the order
 * is sent. onCreate binds the views once; each onResume rebuilds fee rows, address, total and
 * adapters, then reloads the cards. Tapping pay runs a chain of checks, then opens the password
 * dialog; its result arrives in onActivityResult, which calls submitOrder. The outcome is either
 * the success dialog or onErrorResponse, which turns password error codes into retry or lock
 * dialogs.
 */
package com.seldelin.shequ.activity.food;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.example.wheel.TimeWheelDialog;
import com.example.wheel.config.TimeWheelConfig;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.BuyGoodsAdapter;
import com.seldelin.shequ.activity.food.adapter.CardAdapter;
import com.seldelin.shequ.activity.user.VerifyForgetPayPwdActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.NonCardListBean;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.User;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodPayActivity extends BaseActivity {

    /**
     * dayMillis moves an overnight closing time forward by one day in isOutsideBusinessHours, and
     * minuteMillis sets the picker's half-hour step.
     */
    private static final long minuteMillis = 1000 * 60;
    private static final long quarterHourMillis = minuteMillis * 15;
    private static final long hourMillis = minuteMillis * 60;
    private static final long dayMillis = hourMillis * 24;
    /**
     * Reservation flags sent with the delivery time: "0" for the immediate-delivery choice, "1"
     * for any other picked time.
     */
    private static final String immediateFlag = "0";
    private static final String reservationFlag = "1";
    private List<HeXinCard> cards;
    private TextView nameText, addressText, telephoneText, priceTotalText;

    private Dialog timeDialog;
    private List<Goods> goodsList;
    /**
     * Sum of every row in goodsList, fee rows included; set by calculateTotal and compared with
     * the selected card's balance before paying.
     */
    private float totalPrice;
    private TextView payButton;
    private AlertDialog paySuccessDialog;

    private CardAdapter cardAdapter;
    private BuyGoodsAdapter goodsAdapter;
    private ListViewForScrollView cardList, foodList;

    private RelativeLayout hasAddressLayout;
    private TextView noAddressView;
    private List<Address> addressList;
    private View deliveryTimeLayout;
    private TextView deliveryTimeText;
    private DeliveryTime deliveryTime;
    private View bottomLayout;
    private CustomToolBar toolBar;
    private TextView deliveryTitleText;
    private TextView deliveryTimeTipsText;
    private HeXinCard selectedCard;
    private Address selectedAddress;
    private Store store;
    /**
     * Index of the main card found by selectDefaultCard, or of the card last tapped in the list.
     */
    private int cardIndex;
    private boolean initialized;
    private ScrollView scrollView;
    private String payPassword = "";
    private Dialog errorDialog;
    /**
     * Index of a card the user tapped; -1 means none was tapped. It survives onResume, so a reload
     * keeps the user's choice over the main card.
     */
    private int checkedIndex = -1;

    private int pendingIndex = 0;

    /**
     * The choice between the two flags compares the displayed text with the immediate-delivery
     * string, so any other text, such as a clock time, counts as a reservation. The millis are
     * stored as a decimal string.
     */
    private DeliveryTime createDeliveryTime(String timeText, long millis) {
        DeliveryTime time = new DeliveryTime();
        time.setDeliveryTime(String.valueOf(millis));
        if (timeText.equals(getString(R.string.food_pay_dlg_immediately_delivery))){
            time.setReservation(immediateFlag);
        } else {
            time.setReservation(reservationFlag);
        }
        return time;
    }

    /**
     * Builds the goods payload as a JSON array, one object per product, shaped like
     * [{"id":12,"num":2,"standard_list":[{"id":5}]}]. The standard_list is empty when the product
     * has no specifications.
     */
    private String buildGoodsJson(List<Goods> list) {
        List<Map<String, Object>> possessions = new ArrayList<>();
        for (Goods goods : list) {
            //跳过附加费用项
            if (goods.getProductid() == -2 ||
                    goods.getProductid() == -1) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", goods.getProductid());
            map.put("num", goods.getBuyNumber());
            List<Map<String, Object>> standList = new ArrayList<>();
            Map<String, Object> standMap;
            if (goods.isStandard() && goods.getStandList() != null) {
                for (GoodSpecificationDetails detail : goods.getStandList()) {
                    standMap = new HashMap<>();
                    standMap.put("id", detail.getSubId());
                    standList.add(standMap);
                }
            }
            map.put("standard_list", standList);
            possessions.add(map);
        }
        String json = JsonUtils.toJson(possessions);
        Log.d("zhong", "---->>" + json);
        return json;
    }

    /**
     * Shown when the server reports the password as locked; its only action opens the pay-password
     * recovery screen with the current user's phone number. errorDialog is replaced on each call.
     */
    private void showPasswordLockedDialog(final Context context) {
        errorDialog = new AlertDialog.Builder(context).setTitle("提示")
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
        errorDialog.show();
    }

    /**
     * Shown for a wrong password with the remaining-attempts message. Re-enter reopens the
     * password dialog, which leads back through onActivityResult; forgot-password opens the
     * recovery screen.
     */
    private void showPasswordErrorDialog(final Context context, String message) {
        errorDialog = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage(message)
                .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openPasswordDialog();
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
        errorDialog.show();
    }

    /**
     * Compares only times of day, since all three values are parsed from "HH:mm". When the end is
     * not after the start, the range crosses midnight and the end moves forward one day: for 22:00
     * to 02:00, a current time of 23:00 or 01:00 is before the shifted end and gives false. It
     * returns false whenever now is before the end, and true otherwise or when a time string
     * cannot be parsed.
     */
    private boolean isOutsideBusinessHours(String startBusiness, String endBusiness) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date now = df.parse(df.format(new Date(System.currentTimeMillis())));
            Date start = df.parse(startBusiness);
            Date end = df.parse(endBusiness);
            if (!end.after(start)) {
                end.setTime(end.getTime() + dayMillis);
            }
            if (now.before(end)) {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Needs store to be set, because store's business type decides whether the delivery time row
     * is shown. This is why onCreate reads the extras before calling it.
     */
    private void initViews() {

        bottomLayout = findViewById(R.id.bottom_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        nameText = (TextView) findViewById(R.id.name);
        addressText = (TextView) findViewById(R.id.address);
        telephoneText = (TextView) findViewById(R.id.telephone);
        priceTotalText = (TextView) findViewById(R.id.price_total);
        noAddressView = (TextView) findViewById(R.id.no_address);
        hasAddressLayout = (RelativeLayout) findViewById(R.id.has_address);
        payButton = (TextView) findViewById(R.id.pay_button);
        cardList = (ListViewForScrollView) findViewById(R.id.card_list);
        foodList = (ListViewForScrollView) findViewById(R.id.food_list);
        deliveryTimeLayout = findViewById(R.id.layout_delivery_time);
        // For business type 11 the delivery text views are never looked up and stay null. onResume
        // and the click handler therefore never reach updateDeliveryTitles or the picker for that
        // type.
        if (store.getBusinessType() != 11) {
            deliveryTitleText = (TextView) findViewById(R.id.tv_delivery_title);
            deliveryTimeTipsText = (TextView) findViewById(R.id.tv_delivery_time_tips);
            deliveryTimeText = (TextView) findViewById(R.id.delivery_time);
            deliveryTimeLayout.setOnClickListener(this);
        } else {
            deliveryTimeLayout.setVisibility(View.GONE);
        }
        payButton.setOnClickListener(this);
        noAddressView.setOnClickListener(this);
        hasAddressLayout.setOnClickListener(this);
        // A tap records the position as both cardIndex and checkedIndex. selectedCard is set right
        // away, and the next onResume reload restores the same choice.
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cardList.setItemChecked(i, true);
                cardIndex = i;
                selectedCard = cardAdapter.getCard(cardIndex);
                cardAdapter.notifyDataSetChanged();
                checkedIndex=i;
            }
        });
    }

    /**
     * Shows a loading dialog while the card list is fetched. On success the adapter gets the list
     * after selectDefaultCard has picked a card, the checked row is restored, and the hidden
     * scroll view and bottom bar are shown. On a network error the dialog is closed and the error
     * passed to ErrorHandler.
     */
    private void loadCards() {

        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();

        ServiceProvider.getUserService().loadCardList(this, new ResultCallback() {
            @Override
            public void onResult(Object result) {

                if (loadingDialog != null) loadingDialog.dismiss();

                if (result != null) {
                    NonCardListBean response = (NonCardListBean) result;
                    cards = response.getCardList();
                    // With a null or empty card list the method returns here, before the scroll
                    // view and bottom bar are made visible.
                    if (cards == null || cards.isEmpty()) return;
                    cardAdapter.setCards(selectDefaultCard());
                    //设置item被选状态
                    if(checkedIndex!=-1){
                        cardList.setItemChecked(checkedIndex, true);
                    } else {
                        cardList.setItemChecked(cardIndex, true);
                    }
                    cardAdapter.notifyDataSetChanged();
                    // Scrolls to the top before the content is shown, so the screen opens at the
                    // address section.
                    scrollView.smoothScrollTo(0, 0);
                    scrollView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) loadingDialog.dismiss();
                ErrorHandler.handleError(error, FoodPayActivity.this);
            }
        });

    }

    /**
     * Only called for stores whose business type is not 11, because the title views are bound only
     * for those. Type 1 gets the delivery wording, and every other type gets the service wording.
     */
    private void updateDeliveryTitles() {
        if (store.getBusinessType() == 1) {
            deliveryTitleText.setText(getString(R.string.food_pay_tv_delivery_title));
            deliveryTimeTipsText.setText(getString(R.string.food_pay_tv_delivery_time_tip));
        } else {
            deliveryTitleText.setText(getString(R.string.food_pay_tv_delivery_title_server));
            deliveryTimeTipsText.setText(getString(R.string.food_pay_tv_delivery_time_tip_server));
        }
    }

    /**
     * Adds one fee row with id -2 for business types 1 and 11, titled as a package fee for type 1
     * and as a send fee for type 11. A fixed-fee store charges its bale price once. Otherwise the
     * fee is the sum of each item's bale price times its quantity: bale prices 1.5 × 2 and 0.5 × 1
     * give 3.5.
     */
    private void addExtraFeeGoods() {
        if (store.getBusinessType() == 1
                || store.getBusinessType() == 11) {
            Goods goods = new Goods();
            goods.setProductid(-2);
            if (store.getBusinessType()==1) {
                goods.setTitle(getString(R.string.food_pay_package_fee));
            } else {
                goods.setTitle(getString(R.string.food_pay_send_fee));
            }
            goods.setBuyNumber(1);
            goods.setIsbale(true);
            if (store.isIs_fixed()) {
                goods.setPrice(store.getBale_price());
            } else {
                BigDecimal decimal = new BigDecimal("0.00");
                for (Goods g : goodsList) {
                    // The float goes through its string form so BigDecimal keeps the short decimal
                    // (0.1f becomes 0.1) rather than the float's exact binary value.
                    decimal = decimal.add(new BigDecimal("" + g.getBalePrice())
                            .multiply(new BigDecimal("" + g.getBuyNumber())));
                }
                goods.setPrice(decimal.floatValue());
            }

            // An equal row already in the list is removed first, so the fee row is added again at
            // the end of the list.
            if (goodsList.contains(goods)) {
                goodsList.remove(goods);
            }
            goodsList.add(goods);
        }
    }

    private void loadAddress() {
        try {

            // The default address is read before the stored list, but the list decides which view
            // is shown. Any exception from either lookup is printed and leaves the address views
            // and goods list as they were.
            selectedAddress = ServiceProvider.getDistrictRepository().getDefaultAddress();
            addressList = CommonUtils.getDbUtils(this).findAll(Address.class);
            // A null or empty result switches to the "no address" view. When there is no default
            // address, the first stored one is used.
            if (addressList == null || addressList.isEmpty()) {
                noAddressView.setVisibility(View.VISIBLE);
                hasAddressLayout.setVisibility(View.GONE);
            } else {
                noAddressView.setVisibility(View.GONE);
                hasAddressLayout.setVisibility(View.VISIBLE);
                if (selectedAddress == null) {
                    selectedAddress = addressList.get(0);
                }
                nameText.setText(selectedAddress.getName());
                // Address and detail are joined with five spaces for display only; submitOrder
                // uses a different format with the detail in parentheses.
                addressText.setText(selectedAddress.getAddress() + "     " + selectedAddress.getDetailAddress());
                telephoneText.setText(selectedAddress.getTelephone());

                // Only business type 1 gets a distance row, with id -1, whose price comes from
                // CommonUtils.getBonusByDistance. The title shows the distance divided by 1000
                // with one decimal, so 2345 shows as 2.3. Because the address is re-read on every
                // onResume, a newly chosen address replaces the row through the same
                // remove-then-add step used for the fee row.
                if (store.getBusinessType() == 1) {
                    Goods goods = new Goods();
                    goods.setProductid(-1);
                    goods.setSend(true);
                    goods.setBuyNumber(1);
                    double distance = CommonUtils.getDistance(store.getLongitude(),
                            store.getLatitude(), selectedAddress.getLongitude(), selectedAddress.getLatitude());
                    DecimalFormat df = new DecimalFormat("0.0");
                    goods.setTitle(getString(R.string.food_pay_distance_prefix) +
                            df.format(distance / 1000.) + getString(R.string.food_pay_distance_suffix));

                    goods.setPrice(CommonUtils.getBonusByDistance(distance));
                    if (goodsList.contains(goods)) {
                        goodsList.remove(goods);
                    }
                    goodsList.add(goods);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each line is (unit price + sum of chosen specification prices, subId not -1) × quantity.
     * For example, price 10 with a spec of 2 and quantity 3 gives 36. Fee rows count like any
     * other line.
     */
    private void calculateTotal() {
        // Reset before summing because onResume calls this again each time the screen returns.
        totalPrice = 0f;
        BigDecimal total = new BigDecimal("0.00"), price;
        for (Goods goods : goodsList) {
            price = new BigDecimal("" + goods.getPrice());
            if (goods.isStandard() && goods.getStandList() != null) {
                //加上商品规格的价格
                for (GoodSpecificationDetails item : goods.getStandList()) {
                    if (item.getSubId() != -1) {
                        price = price.add(new BigDecimal("" + item.getPrice()));
                    }
                }
            }
            // Uses the int constructor of BigDecimal for the quantity, so no string conversion is
            // needed there.
            total = total.add(price.multiply(new BigDecimal(goods.getBuyNumber())));
        }
        totalPrice = total.floatValue();
    }

    /**
     * Runs only while no card is selected. cardIndex always points at the main card, but a card
     * the user tapped earlier (checkedIndex) wins. With no main card and no tapped card,
     * selectedCard stays null.
     */
    private List<HeXinCard> selectDefaultCard() {
        // Runs only if selectedCard is null; onResume clears it before each reload so a fresh
        // choice is made. It returns the same list it read, which the adapter then uses.
        if (selectedCard == null && cards != null && !cards.isEmpty()) {
            for (int i = 0; i < cards.size(); i++) {
                HeXinCard item = cards.get(i);
                if (item.isMainCard()) {
                    cardIndex = i;
                    if(checkedIndex!=-1) {
                        selectedCard = cards.get(checkedIndex);
                    }else{
                        selectedCard = cards.get(cardIndex);
                    }
                    break;
                }
            }
            if (selectedCard == null && checkedIndex != -1) {
                selectedCard = cards.get(checkedIndex);
            }
        }
        return cards;
    }

    /**
     * Opens the password entry screen; the entered password comes back through onActivityResult,
     * which then submits the order.
     */
    private void openPasswordDialog() {
        NewPasswordDialog.start(this, getString(R.string.card_manager_set_main_title));
    }

    /**
     * Expects selectedAddress and selectedCard to be set, which the pay-button checks ensure
     * before the password dialog can open. Passing this as the error listener routes failures to
     * onErrorResponse. Business type 11 takes the pickup request without a delivery time; every
     * other type sends coordinates as strings, the delivery time and the business type.
     */
    private void submitOrder() {

        if(store.getBusinessType() == 11) {
            ServiceProvider.getDistrictRepository().submitPickupOrder(this,
                    selectedAddress.getLongitude(),
                    selectedAddress.getLatitude(),
                    selectedAddress.getAddress() + "(" + selectedAddress.getDetailAddress() + ")",
                    selectedAddress.getName(),
                    selectedAddress.getTelephone(),
                    selectedCard.getCardNumber(),
                    payPassword,
                    buildGoodsJson(goodsList),
                    new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            showPaySuccessDialog();
                        }
                    },this);
        } else {
            ServiceProvider.getDistrictRepository().submitDeliveryOrder(this,
                    "" + selectedAddress.getLongitude(),
                    "" + selectedAddress.getLatitude(),
                    selectedAddress.getAddress() + "(" + selectedAddress.getDetailAddress() + ")",
                    selectedAddress.getName(),
                    selectedAddress.getTelephone(),
                    selectedCard.getCardNumber(),
                    payPassword,
                    "",
                    buildGoodsJson(goodsList),
                    deliveryTime,
                    store.getBusinessType(),
                    new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // After a delivery order succeeds, the session is refreshed with
                            // loginWithSession before the success dialog appears, so the dialog
                            // only shows once both calls have succeeded.
                            int userId = ServiceProvider.getUserService().getCurrentUser().getUserid();
                            ServiceProvider.getUserService().loginWithSession(FoodPayActivity.this, userId, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    showPaySuccessDialog();
                                }
                            },FoodPayActivity.this);
                        }
                    }, this);
        }
    }

    /**
     * The dialog is built once and reused. Confirming clears the search service's item list,
     * returns RESULT_OK to the caller and closes this screen. It cannot be dismissed by touching
     * outside it.
     */
    private void showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            paySuccessDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.food_pay_dlg_pay_ok_title))
                    .setMessage(getString(R.string.food_pay_dlg_pay_ok_content))
                    .setPositiveButton(getString(R.string.food_pay_dlg_pay_ok_positive_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            paySuccessDialog.dismiss();
                            ServiceProvider.getSearchService().getItems().clear();
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .create();
        }
        paySuccessDialog.setCanceledOnTouchOutside(false);
        paySuccessDialog.show();
    }

    /**
     * For business type 1 outside opening hours only a prompt is shown and no picker opens. The
     * dialog is built on first use, so its config reflects the store's hours and mode at that
     * moment, and later opens reuse it.
     */
    private void showDeliveryTimePicker() {
        if (store.getBusinessType() == 1
                && isOutsideBusinessHours(store.getOperate_start_time(), store.getOperate_end_time())) {
            ToastDialogUtils.showPrompt(FoodPayActivity.this, getString(R.string.food_pay_toast_extends_range));
        } else {
            if (timeDialog == null) {
                TimeWheelConfig config = new TimeWheelConfig();
                config.setEndTime(store.getOperate_end_time());
                config.setStartTime(store.getOperate_start_time());
                // The wheel offers three days in half-hour steps, between the store's start and
                // end times.
                config.setDayCount(3);
                config.setIntervalMillis(minuteMillis * 30); //以半小时为步长

                // The time mode depends on the business type and hours. Type 1 always uses 0. Type
                // 2 uses 3 outside hours and 2 inside. Other types use 1 inside hours and 2
                // outside, after the shift below.
                switch (store.getBusinessType()) {
                    case 1:
                        config.setTimeMode(0);
                        break;
                    case 2:
                        config.setTimeMode(isOutsideBusinessHours(
                                store.getOperate_start_time(), store.getOperate_end_time()) ?
                                3 : 2);
                        break;
                    default:
                        int mode = isOutsideBusinessHours(
                                store.getOperate_start_time(), store.getOperate_end_time()) ?
                                1 : 0;
                        mode += 1; //时间模式增加一个单位
                        config.setTimeMode(mode);
                        break;
                }

                timeDialog = new TimeWheelDialog(this, store.getBusinessType(), config, new TimeWheelDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String timeText, long millis) {
                        deliveryTimeText.setText(timeText);
                        deliveryTime = createDeliveryTime(timeText, millis);
                    }
                }, R.style.dialog);
                timeDialog.setCanceledOnTouchOutside(false);
            }
            timeDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 5555 comes back with result 2222, the password in the extra is kept in
        // payPassword and the order is sent. Any other request or result code leaves the screen
        // unchanged.
        switch (requestCode) {
            case 5555:
                //支付密码输入完成后提交订单
                if (resultCode == 2222) {
                    payPassword = data.getStringExtra(NewPasswordDialog.PWD_KEY);
                    submitOrder();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.no_address:
                intent.setClass(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.has_address:
                intent.setClass(this, AddressListActivity.class);
                intent.putExtra("chooseAddress", selectedAddress);
                startActivity(intent);
                break;
            // The checks run in a fixed order and each stops at the first failure. A missing card
            // scrolls to the bottom; an online user with no unified pay password is asked to set
            // one; a missing address and a balance below totalPrice each show a prompt. Business
            // type 11 skips the delivery-time check and goes straight to the password dialog.
            case R.id.pay_button:
                if (selectedCard == null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    return;
                }

                User user = AccountControllerImpl.getInstance().getCurrentUser();
                if (user.isOnline() && user.getIsSetUnifiedPassword() == 0) {
                    PasswordDialogUtils.showSetPayPasswordDialog(this);
                    return;
                }

                if (selectedAddress == null) {
                    ToastDialogUtils.showPrompt(this, getString(R.string.food_pay_toast_delivery_address));
                    return;
                }

                // Compares against totalPrice from the last calculateTotal, which includes every
                // fee row, so a balance of 20 fails against a total of 20.5.
                if (selectedCard.getBalance() < totalPrice) {
                    VolleyApplication.showInsufficientBalanceDialog(this, selectedCard);
                    return;
                }

                if(store.getBusinessType() == 11){
                    openPasswordDialog();
                    return;
                }

                // Other business types need a picked delivery time before the password dialog
                // opens.
                if (deliveryTime == null || deliveryTime.getDeliveryTime().equals("") || deliveryTime.getDeliveryTime().equals("")) {
                    ToastDialogUtils.showPrompt(FoodPayActivity.this, getString(R.string.food_pay_toast_select_delivery_time));
                    return;
                }

                openPasswordDialog();
                break;
            case R.id.layout_delivery_time:
                showDeliveryTimePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initViews because initViews reads the store's business type;
        // a missing store extra would fail there.
        goodsList = (List<Goods>) getIntent().getSerializableExtra("foods");
        store = (Store) getIntent().getSerializableExtra("store");
        setContentView(R.layout.activity_food_pay);
        initViews();
        initialized = true;
    }

    /**
     * Receives order errors because submitOrder passes this as the listener. Codes 913009 and
     * 913010 show the re-enter dialog with different attempt messages, 913011 and 913001 show the
     * lock dialog, and any other code goes to the base handling.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error.getCode() == 913009) {
            showPasswordErrorDialog(this, "支付密码不正确，您还可以输入2次");
        } else if (error.getCode() == 913010) {
            showPasswordErrorDialog(this, "支付密码不正确，您还可以输入1次");
        } else if (error.getCode() == 913011 || error.getCode() == 913001) {
            showPasswordLockedDialog(this);
        } else {
            super.onErrorResponse(error);
        }
    }

    /**
     * Runs on every return to the screen, for example after adding or choosing an address. The
     * steps are ordered so both fee rows are in goodsList before calculateTotal runs, and the
     * total is ready before the card adapter gets it as the selected price.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (store.getBusinessType() != 11) {
            updateDeliveryTitles();
        }
        addExtraFeeGoods(); //外卖额外费用
        loadAddress();      //外卖送货地址
        calculateTotal();   //选中商品总金额
        priceTotalText.setText("" + totalPrice);
        //刷新卡消费信息
        cardAdapter = new CardAdapter(this);
        cardAdapter.setSelectedPrice(totalPrice);
        cardAdapter.setListView(cardList);
        cardList.setAdapter(cardAdapter);
        //刷新商品订单
        goodsAdapter = new BuyGoodsAdapter(this);
        goodsAdapter.setGoodsList(goodsList);
        foodList.setAdapter(goodsAdapter);
        //清空选中的消费账户
        selectedCard = null;
        scrollView.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        loadCards();
    }
}
