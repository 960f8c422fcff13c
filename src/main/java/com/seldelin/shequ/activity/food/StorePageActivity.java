/*
 * Shows one merchant's page as a two-tab pager, with a goods (order) tab and a store tab, for the
 * merchant id passed in the launching intent. onCreate binds the views with the tabs hidden,
 * builds the titles and fragments, then requests the merchant's products in one call. Only when
 * that result arrives is the pager adapter built and the tabs revealed. The loaded store, goods,
 * optional content and detail are kept in fields that startPay and onDestroy read later. startPay
 * hands the store and the chosen goods to FoodPayActivity, and setAnimation forwards to the goods
 * fragment.
 */
package com.seldelin.shequ.activity.food;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.StorePagerAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.fragment.StoreDetailFragment;
import com.seldelin.shequ.fragment.StoreGoodsFragment;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.ProductOther;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorePageActivity extends BaseActivity {
	private TabLayout tabLayout;
	private ImageButton backButton;
	private ViewPager viewPager;
	private int storeId;
	private boolean showContent;
	private ArrayList<String> titles;
	private ArrayList<Fragment> fragments;
	private StoreGoodsFragment orderFragment;
	private StoreDetailFragment storeFragment;
	private Store store;
	private String content;
	private List<Goods> goodsList;
	private BigStore bigStore;

	/**
	 * Binds the tab bar, the back button and the pager. The tabs stay hidden until loadStoreData
	 * has data to show, and back-button clicks are routed to onClick.
	 */
	private void onNoteClicked() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(R.id.back);
		viewPager = (ViewPager) findViewById(R.id.shopmenu_pager);
		backButton.setOnClickListener(this);
	}

	/**
	 * Titles and fragments are matched by index: index 0 is the order (goods) tab and index 1 is
	 * the store tab. StorePageAdapter receives both lists together.
	 */
	private void initTabs() {
		titles = new ArrayList<>();
		titles.add(getString(R.string.store_page_tv_page_title_order));
		titles.add(getString(R.string.store_page_tv_page_title_store));

		fragments = new ArrayList<>();
		orderFragment = new StoreGoodsFragment();
		storeFragment = new StoreDetailFragment();
		fragments.add(orderFragment);
		fragments.add(storeFragment);
	}

	private void loadStoreData() {
		loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();

		// Asks for page 1 with a size of 1000, so the whole product list normally arrives in a
		// single request.
		ServiceProvider.getDistrictRepository().getMerchantProducts(this, storeId, 1, 1000, new ResultCallback<ProductOther>() {
			@Override
			public void onResult(ProductOther productOther) {
				loadingDialog.dismiss();
				store = productOther.getMerchant();
				// The id from the intent is written onto the store, so that later reads in
				// startPay and in the destroy report carry it.
				store.setMerchant_id(storeId);

				// content stays null unless the intent's judge flag was true, and in that case the
				// pager adapter receives null.
				if(showContent)
					content = productOther.getContent();

				goodsList = productOther.getProductList();

				bigStore = productOther.getMerchantDetail();

				// The adapter is attached only here, so the pager has no pages until the response
				// arrives.
				viewPager.setAdapter(new StorePagerAdapter(getFragmentManager(), fragments, titles, store, goodsList,content,bigStore));
				tabLayout.setupWithViewPager(viewPager);
				tabLayout.setVisibility(View.VISIBLE);
			}
		}, this);
	}

	/**
	 * Precondition: store must already have been loaded by loadStoreData, because this method
	 * writes to it and sends it on.
	 */
	public void startPay(List<Goods> goodsList) {
		Intent intent = new Intent(this, FoodPayActivity.class);

		if(bigStore!=null) {
			BigStore.InHomeBean inHome = bigStore.getInHome();
			// Both in-home times must be non-empty. If only one is set, the store keeps its own
			// operating hours.
			if(inHome != null && !TextUtils.isEmpty(inHome.getStartTime()) && !TextUtils.isEmpty(inHome.getEndTime())) {
				// 用上门服务的营业时间作为店铺营业时间
				store.setOperate_start_time(inHome.getStartTime());
				store.setOperate_end_time(inHome.getEndTime());
			}
		}

		intent.putExtra("store", store);
		intent.putExtra("foods", (Serializable) goodsList);
		// Uses request code 2001. onActivityResult only defers to the base class, so the result is
		// not inspected in this class.
		startActivityForResult(intent, 2001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks from any other view id do nothing here.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// id defaults to 0 and judge defaults to false when the extras are missing.
		storeId = getIntent().getIntExtra("id", 0);
		showContent = getIntent().getBooleanExtra("judge",false);

		setContentView(R.layout.activity_shopmenu_container);
		// Order matters: the views, titles and fragments must exist before loadStoreData, because
		// its callback uses viewPager, tabLayout, fragments and titles.
		onNoteClicked();
		initTabs();
		loadStoreData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 店铺数据未加载完成时不上报
		if (store == null) {
			return;
		}
		Map<String,Object> params = new HashMap<>();
		params.put("businessType",store.getBusinessType());
		params.put("merchantId",store.getMerchant_id());
		UdpReporter.getInstance(this).report("merchantBusinessProductList", createTime,
				destroyTime,0.0,0.0,params);
	}

	/**
	 * Forwards an add-to-cart animation to the goods tab, and does nothing when that fragment
	 * reference is null.
	 */
	public void setAnimation(View view) {
		if (orderFragment != null) {
			orderFragment.animateAddToCart(view);
		}
	}
}
