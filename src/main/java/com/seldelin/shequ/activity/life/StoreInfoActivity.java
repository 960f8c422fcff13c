/*
 * Shows a store's profile: icon, name, category, discount, description, address, opening hours,
 * phone, rating, offers and a horizontal list of its shops. onCreate takes a partial Store from
 * the intent and builds the views, using that partial store to hide rows that do not apply, then
 * loadStore fetches the full record and bindStoreInfo fills the views from it. The store field is
 * shared: it starts as the intent's copy and is replaced by the fetched one. Tapping the address
 * opens a map centred on the store.
 */
package com.seldelin.shequ.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.life.adapter.StoreAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.HorizontalListView;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.StoreApi;

public class StoreInfoActivity extends BaseActivity {
	private StoreAdapter activityAdapter;

	private Store store;

	private StoreApi storeService;

	private CustomToolBar toolBar;
	private ImageView storeIcon;
	private ImageView addressLine;
	private ImageView timeLine;

	private LinearLayout actionLayout;
	private RelativeLayout profitLayout;
	private RelativeLayout discountLayout;

	private TextView storeName;
	private TextView storeType;
	private TextView discountNum;
	private TextView storeDescription;
	private TextView storeAddress;
	private TextView storePhone;
	private TextView profitText;
	private TextView discountText;
	private TextView storeTime;
	private ImageView centerLine;
	/**
	 * Set from the "hide_topbar" extra; it hides the toolbar when the screen is embedded.
	 */
	private boolean hideTopBar;

	private HorizontalListView activitiesList;

	private RatingBar ratingBar;

	/**
	 * Value of the "where" extra; "send" hides the address row.
	 */
	private String where;

	/**
	 * Fetches the full store by merchant id and rebinds every view from the result.
	 */
	private void loadStore() {
		this.loadingDialog = ToastDialogUtils.createLoadingDialog(this, getString(R.string.store_info_text_load));
		loadingDialog.show();
		// When only the merchant id is known, it is copied into the user id as well.
		if (store.getMerchant_id() != 0 && store.getUserid() == 0) {
			store.setUserid(store.getMerchant_id());
		}
		storeService.fetchStore(this, store.getMerchant_id() + "", new ResultCallback<Store>() {
			@Override
			public void onResult(Store result) {
				loadingDialog.dismiss();
				store = result;

				// An empty or missing shop list hides the horizontal list completely.
				if (store.getShopList() == null || store.getShopList().isEmpty()) {
					activitiesList.setVisibility(View.GONE);
				}
				bindStoreInfo();
				activityAdapter.setItems(store.getShopList());
				activityAdapter.notifyDataSetChanged();
				Glide.with(StoreInfoActivity.this).load(store.getImg()).placeholder(R.drawable.shop_defaultpic)
						.error(R.drawable.shop_defaultpic).centerCrop().into(storeIcon);
			}
		}, this);
	}

	private void bindStoreInfo() {
		Glide.with(this).load(store.getImg()).placeholder(R.drawable.shop_defaultpic)
				.error(R.drawable.shop_defaultpic).centerCrop().into(storeIcon);
		storeName.setText(store.getName());
		storeType.setText(store.getSub_category());
		if (store.isDiscount()) {
			discountNum.setVisibility(View.VISIBLE);
			// A discount value of 10 or 0 shows the generic discount label. Any other value is
			// shown as the number followed by a suffix, so 8.5 becomes "8.5" plus the suffix.
			if (store.getDiscount_num() == 10f || store.getDiscount_num() == 0f) {
				discountNum.setText(getString(R.string.store_info_tv_discount));
			} else {
				discountNum.setText(store.getDiscount_num() + getString(R.string.store_info_text_discount));
			}
		} else {
			discountNum.setVisibility(View.GONE);
		}

		storeDescription.setText(store.getDesc());
		storeAddress.setText(store.getAddress());
		storeTime.setText(store.getOperate_start_time() + "-" + store.getOperate_end_time());
		storePhone.setText(getString(R.string.store_info_tv_telephone) + store.getTelephone());
		ratingBar.setRating(store.getLevel());

		if (store.getHighestProfit() > 0.0f) {
			profitLayout.setVisibility(View.VISIBLE);
			// The profit is cut down to a whole number before formatting, so 12.8 is shown as 12.
			profitText.setText(String.format(getResources().getString(R.string.store_info_tv_highest_profit), "" + (int) store.getHighestProfit()));
		}
		if (!store.getDiscount_information().equals("")) {
			discountLayout.setVisibility(View.VISIBLE);
			discountText.setText(store.getDiscount_information());
			// The divider appears only when both the profit and the discount rows are shown.
			if (profitLayout.getVisibility() == View.VISIBLE) {
				centerLine.setVisibility(View.VISIBLE);
			}
		}
		// If both offer rows are still hidden, the whole offers section is hidden.
		if (profitLayout.getVisibility() == View.GONE && discountLayout.getVisibility() == View.GONE) {
			actionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the views and hides rows based on the store passed in, before any fetch. That is
	 * why onCreate must read the intent first.
	 */
	private void initViews() {
		toolBar = (CustomToolBar) findViewById(R.id.top_bar);

		if (hideTopBar) toolBar.setVisibility(View.GONE);

		storeTime = (TextView) findViewById(R.id.store_time);
		storeIcon = (ImageView) findViewById(R.id.store_icon);
		storeName = (TextView) findViewById(R.id.store_name);
		storeType = (TextView) findViewById(R.id.type);
		storeDescription = (TextView) findViewById(R.id.store_description);
		addressLine = (ImageView) findViewById(R.id.line2);
		timeLine = (ImageView) findViewById(R.id.line4);
		discountNum = (TextView) findViewById(R.id.discount_num);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		storeAddress = (TextView) findViewById(R.id.store_address);
		storePhone = (TextView) findViewById(R.id.store_phone);
		centerLine = (ImageView) findViewById(R.id.line_center);

		if (where != null) {
			if (where.equals("send")) {
				storeAddress.setVisibility(View.GONE);
				addressLine.setVisibility(View.GONE);
			}
		}

		// Hours are hidden only when both the start and end times are missing.
		if (store.getOperate_start_time() == null && store.getOperate_end_time() == null) {
			storeTime.setVisibility(View.GONE);
			timeLine.setVisibility(View.GONE);
		}

		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		profitLayout = (RelativeLayout) findViewById(R.id.profit_layout);
		discountLayout = (RelativeLayout) findViewById(R.id.discount_layout);
		profitText = (TextView) findViewById(R.id.profit_text);
		discountText = (TextView) findViewById(R.id.discount_text);
		activitiesList = (HorizontalListView) findViewById(R.id.activities_list);
		activityAdapter = new StoreAdapter(this);
		activitiesList.setAdapter(activityAdapter);
	}

	/**
	 * Attaches the click listeners to the views found in initViews, so it must run after them.
	 */
	protected void onNoteClicked() {
		toolBar.setIToolBarClickListener(this);
		storeAddress.setOnClickListener(this);
		storeIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.store_address:
				// Copies the store's position, name, distance and address into the object the map
				// screen expects.
				BigStore bigStore = new BigStore();
				bigStore.setLatitude(store.getLatitude());
				bigStore.setLongitude(store.getLongitude());
				bigStore.setMerchantName(store.getName());
				bigStore.setDistance(store.getDistance());
				bigStore.setAddress(store.getAddress());
				intent.putExtra(MapActivity.intentKey, bigStore);
				intent.setClass(this, MapActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_info);

		// Reads the extras before initViews, which depends on store, hideTopBar and where.
		store = (Store) getIntent().getSerializableExtra("store");
		hideTopBar = getIntent().getBooleanExtra("hide_topbar", false);
		where = getIntent().getStringExtra("where");
		storeService = ServiceProvider.getDistrictRepository();
		initViews();
		onNoteClicked();
		loadStore();
	}
}
