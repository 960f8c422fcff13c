/*
 * Shows a home screen for one business category, chosen by the integer extra "whereForm" (2 or 3),
 * with a banner on top and a vertical list of entries below. onCreate wires the views once and
 * fixes the category. Every onResume then asks the business controller for that category's data
 * and pushes the advertising list into the adapter and the banner list into the advertisement
 * layout. A tap on a list entry goes through onItemClick, which routes by the entry's business
 * type to a single store page, a store list, or, for type 8, a web page once the user is logged
 * in.
 */
package com.seldelin.shequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.adapter.FoodSubHomeAdapter;
import com.seldelin.shequ.activity.food.FoodStoreListActivity;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.common.widght.AdvertisementToHomeLayout;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.BusinessServeHome;
import com.seldelin.shequ.model.BusinessServeItem;
import com.seldelin.shequ.model.User;

public class FoodSubHomeActivity extends BaseActivity implements FoodSubHomeAdapter.MyItemClickListener{
    /**
     * Category codes; each value is both the expected "whereForm" extra and the type sent to the
     * server in initData.
     */
    public static final int FOOD = 2;
    public static final int SERVE = 3;
    /**
     * Category sent to businessServe; stays 0 when the launching intent carries neither FOOD nor
     * SERVE.
     */
    private int type;
    private TopBar mTopBar;
    private RecyclerView mRecyclerView;
    private FoodSubHomeAdapter mRecyclerAdapter;
    private AdvertisementToHomeLayout mAdvLayout;

    /**
     * Raw "whereForm" extra, defaulting to 1 when absent, so a bare launch matches neither
     * category and leaves the title unset.
     */
    private int whereFrom;
    /**
     * Created on first use by showNotCardDialog and reused afterwards.
     */
    private CustomDialog mNotCardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_sub_home);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list and banner each time the user
        // comes back, for example after logging in from a tapped entry; type must already be set
        // by initView.
        initData();
    }

    private void initView() {
        whereFrom = getIntent().getIntExtra("whereForm",1);

        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarClickListener(this);
        if(FOOD == whereFrom){
            mTopBar.setCenterText("美食到家");
            type = FOOD;
        }else if(SERVE == whereFrom){
            mTopBar.setCenterText("上门服务");
            type = SERVE;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // 使用 LinearLayoutManager，设置为垂直排列
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 使用默认的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置Adapter
        mRecyclerAdapter = new FoodSubHomeAdapter(this);
        // 设置监听器
        mRecyclerAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mAdvLayout = (AdvertisementToHomeLayout) findViewById(R.id.advertisement_layout);

    }

    private void initData() {
        HexinFactory.getBusinessContoler().businessServe(this,type,new ResponseListener<BusinessServeHome>() {
            @Override
            public void onSuccess(BusinessServeHome o) {
                // onItemClick later reads entries back from this same list by adapter position.
                mRecyclerAdapter.setLists(o.getAdvertising());
                // The full-set notification redraws every row after the list is swapped.
                mRecyclerAdapter.notifyDataSetChanged();
                mAdvLayout.setView(o.getBanner());

            }
        },this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter, so it indexes the list set in initData.
        BusinessServeItem item = mRecyclerAdapter.getLists().get(position);
        Intent intent = new Intent();
        // Every handled type follows one pattern: an entry flagged isOne opens StorePageActivity
        // for its merchant id; otherwise a store list filtered by the entry's name opens, with
        // whereForm equal to the business type. Type 5 and any unlisted value fall to default, and
        // the tap does nothing.
        switch (item.getBusiness_type()){
            case 1:
                // Type 1 differs from the rest: the store page gets no "judge" extra, and the list
                // screen is FoodStoreListActivity.
                if (item.isOne()){
                    intent.setClass(this, StorePageActivity.class);
                    intent.putExtra("id", item.getMerchantId());
                }else {
                    intent.setClass(this,FoodStoreListActivity.class);
                    intent.putExtra("whereForm", 1);
                    intent.putExtra("name",item.getName());
                }
                startActivity(intent);
                break;
            case 2:
                if (item.isOne()){
                    intent.setClass(this, StorePageActivity.class);
                    intent.putExtra("id", item.getMerchantId());
                    // Types 2, 3, 4, 6 and 7 all pass judge=true to the store page.
                    intent.putExtra("judge", true);
                }else {
                    intent.setClass(this, StoreListActivity.class);
                    intent.putExtra("whereForm", 2);
                    intent.putExtra("name", item.getName());
                }
                startActivity(intent);
                break;
            case 3:
                if (item.isOne()){
                    intent.setClass(this, StorePageActivity.class);
                    intent.putExtra("id", item.getMerchantId());
                    intent.putExtra("judge", true);
                }else {
                    intent.setClass(this, StoreListActivity.class);
                    intent.putExtra("whereForm", 3);
                    intent.putExtra("name", item.getName());
                }
                startActivity(intent);
                break;
            case 4:
                if (item.isOne()){
                    intent.setClass(this, StorePageActivity.class);
                    intent.putExtra("id", item.getMerchantId());
                    intent.putExtra("judge", true);
                }else {
                    intent.setClass(this,StoreListActivity.class);
                    intent.putExtra("whereForm", 4);
                    intent.putExtra("name", item.getName());
                }
                startActivity(intent);
                break;
            case 6:
                if (item.isOne()){
                    intent.setClass(this, StorePageActivity.class);
                    intent.putExtra("id", item.getMerchantId());
                    intent.putExtra("judge", true);
                }else {
                    intent.setClass(this, StoreListActivity.class);
                    intent.putExtra("whereForm", 6);
                    intent.putExtra("name", item.getName());
                }
                startActivity(intent);
                break;
            case 7:
                if (item.isOne()){
                    intent.setClass(this, StorePageActivity.class);
                    intent.putExtra("id", item.getMerchantId());
                    intent.putExtra("judge", true);
                }else {
                    intent.setClass(this, StoreListActivity.class);
                    intent.putExtra("whereForm", 7);
                    intent.putExtra("name", item.getName());
                }
                startActivity(intent);
                break;
            case 8:
                // Type 8 needs only a logged-in user, not a bound card; when the user is offline,
                // isReady has already opened the login screen and nothing else starts here.
                if(isReady(false)){
                    // The fixed URL is passed as is, and the entry's name becomes the web page
                    // title.
                    intent.putExtra("url","http://m.laiyihuo.com/home/index?datasource=100096&tel=");
                    intent.putExtra("title",item.getName());
                    intent.setClass(this, WebViewBackableActivity.class);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }


    //检测是否准备好
    private boolean isReady(boolean needBindCard){
        // Returns true only when the user is online and, if needBindCard is set, has at least one
        // card; a null or empty card list counts as none. Each false result has a side effect: an
        // offline user is sent to LoginActivity, and a user without a card sees the bind-card
        // dialog.
        boolean flag = false;
        User user = HexinFactory.getMyAccountControler().getUser();
        if (!user.isOnline()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else if (needBindCard && (user.getCards() == null || user.getCards().isEmpty())) {
            showNotCardDialog(); // 未绑定和信通卡
        } else {
            flag = true;
        }

        return flag;
    }
    private void showNotCardDialog() {
        // Built lazily once; later calls only show the existing dialog again.
        if (mNotCardDialog == null) {
            mNotCardDialog = new CustomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before navigating so the dialog is not still showing when the user
                    // returns to this screen.
                    mNotCardDialog.dismiss();
                    Intent intent = new Intent(FoodSubHomeActivity.this, BindCardActivity.class);
                    startActivity(intent);
                }
            });
            mNotCardDialog.setTitle("提示");
            mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }

}
