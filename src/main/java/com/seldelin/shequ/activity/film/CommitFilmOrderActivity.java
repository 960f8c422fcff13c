/*
 * Builds and submits a goods order. The goods list and the store come from the intent, and each
 * onResume adds a packing-fee row and a delivery-fee row (business type 1 only) and then sums
 * every row into fee. The card list defaults to the main card. The pay button checks card,
 * address, balance and delivery time before asking for the password; pay then sends the order,
 * calls Login again for the current user and shows a success dialog that clears the shop cart and
 * finishes with RESULT_OK. mFoods, mCard, mAddress, mDeliveryTime and fee are written by these
 * steps and read by the pay flow.
 */
package com.seldelin.shequ.activity.film;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.AddAddressActivity;
import com.seldelin.shequ.activity.food.AddressListActivity;
import com.seldelin.shequ.activity.food.adapter.BuyGoodsAdapter;
import com.seldelin.shequ.activity.food.adapter.CardAdapter;
import com.seldelin.shequ.activity.housePay.ChargeActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.common.widght.PasswordDialog;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.wheelPicker.Model.PickerTimeRule;
import com.seldelin.shequ.common.widght.wheelPicker.PickerTimeDialog;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.Address;
import com.seldelin.shequ.model.DeliveryTime;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.HeXinCard;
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

/**
 * 提交影视订单的activity
 */
public class CommitFilmOrderActivity extends BaseActivity {

    /**
     * Stored addresses, read from the local database on each resume; a null or empty list switches
     * the form to the add-address prompt.
     */
    private List<Address> mAddresses;

	private TextView mNameView, mAddressView, mTelephoneView, mPriceView, mPayButton, mNoAddess, mDeliveryTimeView;

	private View mLayoutDeliveryTime;

	private ListViewForScrollView mCardListView, mFoodListView;

	private List<Goods> mFoods;

	private BuyGoodsAdapter mGoodsAdapter;

	private CardAdapter mCardAdapter;

	private HeXinCard mCard;

	private RelativeLayout mHasAddess;

	private CustomToolBar mTopbar;

	/**
	 * Index of the chosen card, used to re-check that row when onResume rebuilds the card adapter.
	 */
	private int position;

	private CustomDialog mCustionDialog;

	private PasswordDialog dialog;

	/**
	 * Filled from the password dialog just before pay() sends it.
	 */
	private String password = "";

	private CustomDialog mNoMoneyDialog;

	private Address mAddress;

	private boolean isAdd;

	private ScrollView mScrollView;

    private Store mStore;

	/**
	 * Durations in milliseconds; A_HOUR / 2 = 1,800,000 ms sets the half-hour step of the delivery
	 * time picker.
	 */
	private final long A_MINUTE = 60 * 1000;

	private final long A_QUARTER = 15 * 60 * 1000;

	private final long A_HOUR = 60 * 60 * 1000;

	private final long A_DAY = 24 * 60 * 60 * 1000;

	/**
	 * Reservation flags stored in DeliveryTime: "0" for immediate delivery, "1" for a booked time.
	 */
	private final String TIME_IMMEDIATELY = "0";

	private final String TIME_RESERVATION = "1";

	private int selectedItem = 0;

	private int confirmItem = 0;

	private String confirmTime;

	private Dialog mDialogDeliveryTime;

	private DeliveryTime mDeliveryTime;

	/**
	 * Product ids of the generated fee rows; parseBeanToString drops rows with these ids, so fees
	 * are not sent as products.
	 */
	public static final int DELIVERY_ID = -1;

	// 打包费的id
	public static final int BALE_ID = -2;

	/**
	 * Order total, recomputed on each resume; it is compared with the card balance and handed to
	 * the card adapter.
	 */
	private float fee = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_pay);
		initView();
		// The intent must carry "foods" and "store": onResume adds rows to this same list and
		// reads the store without null checks.
		mFoods = (List<Goods>) getIntent().getSerializableExtra("foods");
        mStore = (Store) getIntent().getSerializableExtra("store");
		isAdd = true;
	}

	private void initView() {
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		mTopbar = (CustomToolBar) findViewById(R.id.top_bar);
		mTopbar.setIToolBarClickListener(this);
		mNameView = (TextView) findViewById(R.id.name);
		mAddressView = (TextView) findViewById(R.id.address);
		mTelephoneView = (TextView) findViewById(R.id.telephone);
		mPriceView = (TextView) findViewById(R.id.price_total);
		mNoAddess = (TextView) findViewById(R.id.no_address);
		mHasAddess = (RelativeLayout) findViewById(R.id.has_address);
		mPayButton = (TextView) findViewById(R.id.pay_button);
		mCardListView = (ListViewForScrollView) findViewById(R.id.card_list);
		mFoodListView = (ListViewForScrollView) findViewById(R.id.food_list);
		mDeliveryTimeView = (TextView) findViewById(R.id.delivery_time);
		mLayoutDeliveryTime = findViewById(R.id.layout_delivery_time);
		mLayoutDeliveryTime.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		mNoAddess.setOnClickListener(this);
		mHasAddess.setOnClickListener(this);

		mCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the checked row, position and mCard in step, so onResume can restore the
				// selection.
				mCardListView.setItemChecked(position, true);
				CommitFilmOrderActivity.this.position = position;
				mCard = mCardAdapter.getCard(position);
				mCardAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onResume() {

		// Order matters: the fee rows must be in mFoods before calculateTotalPrice sums it, or the
		// total would leave out packing and delivery.
		calculateBale();

		calculateDelivery();

		calculateTotalPrice();

		mPriceView.setText(fee + "");

		// The adapters are rebuilt on every resume, so address or card changes made on other
		// screens show up on return.
		mCardAdapter = new CardAdapter(this);
		mCardAdapter.setCards(loadCardList());
		mCardAdapter.setSelectedPrice(fee);
		mCardAdapter.setListView(mCardListView);
		mCardListView.setAdapter(mCardAdapter);
		if (mCard != null) {
			mCardListView.setItemChecked(position, true);
		}

		mGoodsAdapter = new BuyGoodsAdapter(this);
		mGoodsAdapter.setGoodsList(mFoods);
		mFoodListView.setAdapter(mGoodsAdapter);
		mScrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	private void calculateBale() {
        // Only business type 1 gets a packing fee. A fixed store uses bale_price; otherwise the
        // fee is the sum of balePrice × buyNumber, e.g. 1.5 × 2 + 0.5 × 1 = 3.5.
        if(mStore.getBusinessType() == 1) {
            //打包费
            Goods good = new Goods();
            good.setProductid(BALE_ID);
            good.setTitle("打包费");
            good.setBuyNumber(1);
            good.setIsbale(true);
            if (mStore.isIs_fixed()) {
                good.setPrice(mStore.getBale_price());
            } else {
                BigDecimal baleValue = new BigDecimal("0.00");
                for (Goods item : mFoods) {
                    // Building BigDecimals from the float's string form keeps the sum in decimal
                    // rather than binary arithmetic.
                    BigDecimal subItemBale = new BigDecimal("" + item.getBalePrice());
                    subItemBale = subItemBale.multiply(new BigDecimal("" + item.getBuyNumber()));
                    baleValue = baleValue.add(subItemBale);
                }
                good.setPrice(baleValue.floatValue());
            }
            // A row equal to this one is removed first, so repeated resumes replace the fee row
            // instead of adding another, as far as Goods.equals matches them.
            if (mFoods.contains(good)) {
                mFoods.remove(good);
            }
            mFoods.add(good);
        }
	}

    private void calculateDelivery(){
        try {
            // The address chosen in the controller is preferred; otherwise the first stored
            // address is used.
            mAddress = HexinFactory.getBusinessContoler().getSelectedAddress();
            mAddresses = CommonTool.getDbUtils(this).findAll(Address.class);
            // A null or empty list counts as "no address".
            if( mAddresses== null || mAddresses.isEmpty()) {
                mNoAddess.setVisibility(View.VISIBLE);
                mHasAddess.setVisibility(View.GONE);
            } else {
                mNoAddess.setVisibility(View.GONE);
                mHasAddess.setVisibility(View.VISIBLE);
                if(mAddress == null){
                    mAddress = mAddresses.get(0);
                }
                mNameView.setText(mAddress.getName());
                mAddressView.setText(mAddress.getAddress()+"     "+mAddress.getDetailAddress());
                mTelephoneView.setText(mAddress.getTelephone());
                if(mStore.getBusinessType() == 1) {
                    Goods good = new Goods();
                    good.setProductid(DELIVERY_ID);
                    good.setSend(true);
                    good.setBuyNumber(1);

                    // The distance is divided by 1000 for the km label with one decimal, e.g. 2345
                    // gives "2.3"; the price itself comes from CommonTool.getPrice on the raw
                    // distance.
                    double distance = CommonTool.getDistance(mStore.getLongitude(), mStore.getLatitude(), mAddress.getLongitude(), mAddress.getLatitude());
                    DecimalFormat df = new DecimalFormat("0.0");
                    good.setTitle("配送费(距离约"+df.format(distance/1000.0)+"km)");
                    good.setPrice(CommonTool.getPrice(distance));
                    if (mFoods.contains(good)){
                        mFoods.remove(good);
                    }
                    mFoods.add(good);
                }
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, keeping whatever views and rows were set
            // before it was thrown.
            e.printStackTrace();
        }
    }

	private void calculateTotalPrice() {
		// Sums buyNumber × price over every row, fee rows included, e.g. 2 × 12.5 + 1 × 3.5 =
		// 28.5.
		fee = 0;
		BigDecimal temp = new BigDecimal("0");
		for (Goods goods : mFoods) {
			temp = temp.add(new BigDecimal("" + goods.getBuyNumber()).multiply(new BigDecimal("" + goods.getPrice())));
		}
		fee = (temp).floatValue();
	}

    private List<HeXinCard> loadCardList(){
        User user = HexinFactory.getMyAccountControler().getUser();
        List<HeXinCard> cards = user.getCards();
        // A default is picked only while no card is chosen: the first card marked as main. If
        // there is none, mCard stays null and the pay button just scrolls the form.
        if(mCard == null && cards != null && !cards.isEmpty()){
            for(int i=0;i<cards.size();i++){
                if(cards.get(i).isMainCard()){
                    position = i;
                    mCard = cards.get(i);
                    return cards;
                }
            }
        }
        return cards;
    }

    private void checkPassword() {
        // The prompt shows the last four digits of the card number, so the number needs at least
        // four characters or substring throws.
        dialog = new PasswordDialog(this, "请输入当前卡号***" + mCard.getCardNumber().substring(mCard.getCardNumber().length() - 4) + "的支付密码",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        password = dialog.getPasswodViewString();
                        // pay() reads the password field set on the line above.
                        pay();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void pay() {
        // The inherited loading dialog is created once and reused across payment attempts.
        if(waitingDialog == null) {
            waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "");
        }
        waitingDialog.show();

        // Sends the address as longitude, latitude, "address(detail)", name and phone, plus the
        // card, the password, the goods JSON without fee rows, the chosen delivery time and the
        // business type.
        HexinFactory.getBusinessContoler().payFood(this, "" + mAddress.getLongitude(), "" + mAddress.getLatitude(),
                mAddress.getAddress() + "(" + mAddress.getDetailAddress() + ")", mAddress.getName(), mAddress.getTelephone(),
                mCard.getCardNumber(), password, "", parseBeanToString(mFoods), mDeliveryTime,mStore.getBusinessType(), new ResponseListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // After a successful payment, Login runs again for the current user id;
                        // only when it succeeds is the loading dialog closed and the success
                        // dialog shown.
                        int userId = HexinFactory.getMyAccountControler().getUser().getUserid();
                        HexinFactory.getMyAccountControler().Login(CommitFilmOrderActivity.this, userId, new ResponseListener() {
                            @Override
                            public void onSuccess(Object data) {
                                waitingDialog.dismiss();
                                showDialog();
                            }
                        }, CommitFilmOrderActivity.this);
                    }
                }, this);

    }

    /**
     * Returns a JSON array of {id, num, standard_list}, where standard_list holds one {id: subId}
     * per specification and is empty for goods that are not isStandard.
     */
    private String parseBeanToString(List<Goods> goods) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (Goods bean : goods) {
            if (bean.getProductid() != BALE_ID && bean.getProductid() != DELIVERY_ID) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", bean.getProductid());
                map.put("num", bean.getBuyNumber());

                List<HashMap<String, Object>> subList = new ArrayList<HashMap<String, Object>>();
                if (bean.isStandard()) {

                    for (GoodSpecificationDetails item : bean.getStandList()) {
                        HashMap<String, Object> subMap = new HashMap<String, Object>();
                        subMap.put("id", item.getSubId());
                        subList.add(subMap);
                    }
                }
                map.put("standard_list", subList);
                list.add(map);
            }
        }

        String temp = JsonUtils.toJson(list);
        Log.d("FilmOrder", "---->>" + temp);
        return temp;
    }

    private void showDialog() {
        // Built once and reused; its OK button clears the shop cart, sets RESULT_OK and closes the
        // screen.
        if (mCustionDialog == null) {
            mCustionDialog = new CustomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustionDialog.dismiss();
                    HexinFactory.getShopCartController().getShopCardList().clear();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            mCustionDialog.setTitle("提示");
            mCustionDialog.setMessage("订单支付成功,我们会尽快联系您");
        }
        mCustionDialog.show();
        mCustionDialog.hideCancelButton();
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.pay_button:
			// The checks run in order (card, address, balance against fee, delivery time), and the
			// first one that fails decides the response.
			if (mCard == null) {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			} else if (mAddress == null) {
				DialogAndToastStyle.errorToastToShow(this, getString(R.string.select_delivery_address));
			} else if (mCard.getBalance() < fee) {
				showNoMoneyDialog();
			} else if (mDeliveryTime == null || mDeliveryTime.getDeliveryTime().equals("") || mDeliveryTime.getDeliveryTime().equals("")) {
				DialogAndToastStyle.errorToastToShow(this, getString(R.string.select_delivery_time));
			} else {
				checkPassword();
			}
			break;
		case R.id.no_address:
			// The new address is picked up by calculateDelivery when onResume runs on return.
			intent.setClass(this, AddAddressActivity.class);
            intent.putExtra("storeType",mStore.getBusinessType());
			startActivity(intent);
			break;
		case R.id.has_address:
			intent.setClass(this, AddressListActivity.class);
                intent.putExtra("storeType",mStore.getBusinessType());
                intent.putExtra("chooseAddress", mAddress);
			startActivity(intent);
			break;
		case R.id.layout_delivery_time:
			selectDeliveryTime();
			break;
		default:
			break;
		}
	}

	private void selectDeliveryTime() {
		// The picker and its rule are built only on the first open, so later opens reuse the same
		// start day.
		if (mDialogDeliveryTime == null) {
			PickerTimeRule rule = new PickerTimeRule();
            rule.setEndTime(mStore.getOperate_end_time());
            rule.setStartTime(mStore.getOperate_start_time());
			// The picker offers 3 days in half-hour steps within the store's opening hours.
			rule.setDayRange(3);
			rule.setIntervalTime(A_HOUR / 2);
            // Start day: type 1 starts today; type 2 starts in two days, other types in one, each
            // plus one more if the store has already closed today. E.g. a type 2 store closing at
            // 21:00 opened at 22:00 gives start day 3.
            switch (mStore.getBusinessType()){
                case 1:
                    rule.setStartDay(0);
                    break;
                case 2:
                    rule.setStartDay(calculateIsClosed(mStore.getOperate_end_time()) + 2);
                    break;
                default:
                    rule.setStartDay(calculateIsClosed(mStore.getOperate_end_time()) + 1);
                    break;
            }
			mDialogDeliveryTime = new PickerTimeDialog(this, mStore.getBusinessType(), rule, new PickerTimeDialog.OnOkListener() {

                @Override
                public void onClick(String content, long time) {
                    mDeliveryTimeView.setText(content);
                    mDeliveryTime = getDeliveryTime(content, time);

                }
            }, R.style.dialog);
            mDialogDeliveryTime.setCanceledOnTouchOutside(false);
		}
		mDialogDeliveryTime.show();
	}

    /**
     * Compares hours and minutes only, by formatting now as HH:mm and parsing it back. It returns
     * 1 if now is after the closing time, else 0, and also 0 if endTime cannot be parsed.
     */
    private int calculateIsClosed(String endTime){
        int dayOffset = 0;
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date nowDate = df.parse(df.format(new Date(System.currentTimeMillis())));
            Date endDate = df.parse(endTime);
            if(nowDate.after(endDate)){
                dayOffset++;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayOffset;
    }

	/**
	 * The picked time in milliseconds is stored as a string; only the "immediate delivery" label
	 * is flagged "0", and every other choice is flagged "1".
	 */
	private DeliveryTime getDeliveryTime(String content, long time) {
		DeliveryTime deliveryTime = new DeliveryTime();
		deliveryTime.setDeliveryTime(String.valueOf(time));
		if (content.equals(getString(R.string.immediately_delivery))) {
			deliveryTime.setReservation(TIME_IMMEDIATELY);
		} else {
			deliveryTime.setReservation(TIME_RESERVATION);
		}
		return deliveryTime;
	}

	private void showNoMoneyDialog() {
		// Built once; its OK button opens the charge screen with the current card number filled
		// in.
		if (mNoMoneyDialog == null) {
			mNoMoneyDialog = new CustomDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mNoMoneyDialog.dismiss();
					Intent intent = new Intent(CommitFilmOrderActivity.this, ChargeActivity.class);
					intent.putExtra("inputCardNumber", mCard.getCardNumber());
					startActivity(intent);
				}
			});
			mNoMoneyDialog.setTitle("提示");
			mNoMoneyDialog.setMessage("您的卡余额不足\n请充值或选择其他支付卡");
		}
		mNoMoneyDialog.show();
		// The button labels are set after each show.
		mNoMoneyDialog.setOkTextView("去充值");
		mNoMoneyDialog.setCancelTextView("另选卡");
	}

}
