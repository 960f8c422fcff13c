/*
 * Shows a paged list of stores of one type, fetched 20 at a time through the district repository,
 * and opens a store's page when a row is tapped. The page field holds the next page to request:
 * the first load and refresh use 1, and each non-empty reply moves it forward, so load-more asks
 * for the following page. Page 1 replaces the adapter's rows and fills the header tip from the
 * reply's content; later pages append. Views must be built before the first load, because the
 * callback writes to the adapter, header and list view.
 */
package com.seldelin.shequ.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.StoreListAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreFromServer;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public class FoodStoreListActivity extends BaseActivity implements CustomRecyclerView.LoadListener{

    private CustomRecyclerView recyclerView;
    private StoreListAdapter adapter;
    private int storeType;
    private String storeName;
    private View titleTipsLayout;
    private TextView remindText;
    private CustomToolBar toolBar;
    /**
     * Next page number to fetch; advanced only in the load callback and reset to 1 by refresh.
     */
    private int page = 1;
    private View headerView;

    /**
     * Sends one request for pageNum and merges the reply into the adapter; every reply path ends
     * by stopping the list's loading state.
     */
    private void onDelete(final int pageNum){
        recyclerView.startLoading();
        ServiceProvider.getDistrictRepository().loadStoreList(FoodStoreListActivity.this, storeType,pageNum,20,new ResultCallback<StoreFromServer>() {
            @Override
            public void onResult(StoreFromServer store) {
                // A null reply shows the empty message only when no rows are on screen, so a
                // failed later page keeps the rows already loaded.
                if(store == null) {
                    if (adapter.getDataCount() == 0) {
                        recyclerView.setEmptyResult(getString(R.string.food_store_list_tv_no_store));
                    }
                } else {
                    // The page only advances when this reply had stores. For example, after page 1
                    // returns 20 stores, page becomes 2 and the next load-more asks for page 2; an
                    // empty reply leaves it unchanged, so the same page is asked for again.
                    if(store.getMerchantList() != null && !store.getMerchantList().isEmpty()){
                        page++;
                    }else if(adapter.getDataCount() == 0){
                        recyclerView.setEmptyResult(getString(R.string.food_store_list_tv_no_store));
                    }
                    // Only the first page updates the header tip, hiding it when the content text
                    // is null or empty.
                    if (pageNum == 1) {
                        if (store.getContent() == null || store.getContent().isEmpty()) {
                            titleTipsLayout.setVisibility(View.GONE);
                        } else {
                            remindText.setText(store.getContent());
                            titleTipsLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.setItems(store.getMerchantList());
                    } else{
                        adapter.addItems(store.getMerchantList());
                    }
                    adapter.notifyDataSetChanged();
                }
                recyclerView.stopLoading();
                // The dialog is only dismissed when it is showing.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*** 读取传值类型*/
        storeType = getIntent().getIntExtra("whereForm",0);
        storeName = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_food_store_list);
        onNoteClicked();
    }

    /*** 初始化控件并加载列表 */
    private void onNoteClicked() {
        /*** 维护导航栏返回点击事件 */
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        if (storeName != null && !"".equals(storeName)) {
            toolBar.setCenterText(storeName);
        }
        recyclerView = (CustomRecyclerView) findViewById(R.id.store_list);
        /*** 维护layout*/
        headerView = LayoutInflater.from(FoodStoreListActivity.this).inflate(R.layout.store_list_header,null);
        titleTipsLayout = headerView.findViewById(R.id.layout_title_tips);
        remindText = (TextView) headerView.findViewById(R.id.remind_text);
        adapter = new StoreListAdapter(this);
        adapter.setHeaderView(headerView);
        adapter.setItemListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /*** item 点击，列表含头部视图，位置需减一*/
                int id = adapter.getItems().get(position-1).getMerchant_id();
                // Passes the store type and merchant id under the keys "storeType" and "id", which
                // FoodStorePageActivity reads back.
                Intent intent = new Intent(FoodStoreListActivity.this, FoodStorePageActivity.class);
                intent.putExtra("storeType", storeType);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setListener(this);
        /*** loading对话框*/
        loadingDialog = ToastDialogUtils.createLoadingDialog(FoodStoreListActivity.this, "");
        onDelete(page);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Refresh goes back to page 1, so the reply replaces the rows rather than appending to
        // them.
        page = 1;
        onDelete(page);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        onDelete(page);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors clear the same loading state that the success callback clears before the base
        // class handles them.
        recyclerView.stopLoading();
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        super.onErrorResponse(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<String, Object> data = new HashMap<>();
        // Reports how long this list was open, tagged with the store type.
        data.put("businessType", storeType);
        UdpReporter.getInstance(this).report("merchantBusinessList",createTime,destroyTime,0.0,0.0,data);
    }
}
