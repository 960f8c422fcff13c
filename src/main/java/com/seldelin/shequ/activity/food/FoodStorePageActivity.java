/*
 * Shows one merchant's page as two tabs, an order list and a store detail, in a ViewPager. The
 * fragments and their titles are built first, then a single request fetches up to 1000 products.
 * When the reply arrives, the merchant, products, food types and detail are handed to the pager
 * adapter, and the tabs become visible. goToPay is called from outside with the chosen goods and
 * opens the payment screen. It first moves the in-home hours into the store when both are set.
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
import com.seldelin.shequ.activity.food.adapter.FoodStorePagerAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.fragment.FoodListFragment;
import com.seldelin.shequ.fragment.StoreDetailFragment;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.FoodStorePageBean;
import com.seldelin.shequ.model.FoodType;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodStorePageActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageButton backButton;
    /**
     * Indexes line up with titles: 0 is the order list and 1 is the store detail.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private FoodListFragment orderFragment;
    private StoreDetailFragment storeFragment;
    private int merchantId;
    private Store store;
    private int storeType;
    private List<Goods> goods;
    private List<FoodType> foodTypes;
    /**
     * Detail part of the page reply; goToPay reads its in-home hours.
     */
    BigStore bigStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written by FoodStoreListActivity; both default to 0.
        merchantId = getIntent().getIntExtra("id", 0);
        storeType = getIntent().getIntExtra("storeType", 0);
        setContentView(R.layout.activity_food_store_page);
        // Views and fragments must exist before loadStorePage, because its callback builds the
        // pager adapter from both.
        onNoteClicked();
        initFragments();
        loadStorePage();
    }

    /**
     * 维护layout 及 按钮点击
     */
    private void onNoteClicked() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs stay hidden until a non-null page reply has been bound.
        tabLayout.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.back);
        viewPager = (ViewPager) findViewById(R.id.viewpager_content);
        backButton.setOnClickListener(this);
        System.out.print("fuck");
    }

    private void initFragments() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.food_store_page_title_order));
        titles.add(getString(R.string.food_store_page_title_store));
        fragments = new ArrayList<>();
        orderFragment = new FoodListFragment();
        storeFragment = new StoreDetailFragment();
        fragments.add(orderFragment);
        fragments.add(storeFragment);
    }

    private void loadStorePage() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        // Requests page 1 with size 1000, so the whole product list comes back in a single reply.
        ServiceProvider.getDistrictRepository().loadStorePage(this, storeType, merchantId, 1,1000, new ResultCallback<FoodStorePageBean>() {
            @Override
            public void onResult(FoodStorePageBean result) {
                // On a null reply the pager gets no adapter and the tabs stay hidden; the dialog
                // is dismissed either way.
                if (result != null) {
                    store = result.getMerchant();
                    goods = result.getProductList();
                    foodTypes = result.getFoodTypes();
                    bigStore = result.getMerchantDetail();
                    viewPager.setAdapter(new FoodStorePagerAdapter(getFragmentManager(), fragments, titles, store, goods, foodTypes,bigStore));
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setVisibility(View.VISIBLE);
                }
                loadingDialog.dismiss();
            }
        }, this);
    }

    /***
     * 订单页直接到支付页
     */

    public void goToPay(List<Goods> foods) {
        Intent intent = new Intent(this, FoodPayActivity.class);
        // Both the start and end times must be non-empty before the store's operating hours are
        // replaced. This method reads store without a null check, so it relies on a page reply
        // having been bound.
        if(bigStore!= null){
            final BigStore.InHomeBean inHome = bigStore.getInHome();
            if(inHome != null && !TextUtils.isEmpty(inHome.getStartTime()) && !TextUtils.isEmpty(inHome.getEndTime())){
                store.setOperate_start_time(inHome.getStartTime());
                store.setOperate_end_time(inHome.getEndTime());
            }
        }
        intent.putExtra("store", store);
        // The cast requires the caller's list to be Serializable (an ArrayList is), otherwise it
        // throws ClassCastException.
        intent.putExtra("foods", (Serializable) foods);
        // Request code 2001; onActivityResult only passes the result to the base class.
        startActivityForResult(intent, 2001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // store is null when the page never loaded, and then no report is sent.
        if (store != null) {
            Map<String,Object> data = new HashMap<>();
            data.put("businessType",store.getBusinessType());
            data.put("merchantId",store.getMerchant_id());
            UdpReporter.getInstance(this).report("merchantBusinessProductList",createTime,destroyTime,0.0,0.0,data);
        }
    }

    public void setAnimation(View view){
        // Forwards the view to the order fragment created in initFragments.
        if(orderFragment!=null){
            orderFragment.setAnimation(view);
        }
    }
}
