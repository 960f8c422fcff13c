/*
 * Pages through the merchants tied to one merchant id, as list type 0 or 1 from the "whereForm"
 * extra, with a header that shows the total count. onCreate reads the id and coordinates from the
 * intent, picks the title and sort mode from the list type, and loads page 1. onRefresh restarts
 * at page 1, and onLoadMore requests the page held in the field, which each non-empty result
 * advances.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.MerchantAdapter;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.StoreApi;

import java.util.ArrayList;
import java.util.List;

public class MerchantListActivity extends BaseActivity implements CustomRecyclerView.LoadListener {

    private CustomToolBar toolBar;
    private CustomRecyclerView recyclerView;
    private View headerView;
    private TextView totalCountView;
    private MerchantAdapter adapter;
    private int page = 1;

    /**
     * Comes from the "whereForm" extra. The values 0 and 1 choose the title, sort mode and count
     * text; any other value leaves sortMode at 0 and sets none of them.
     */
    private int listType;
    private int sortMode;
    private int merchantId;

    List<BusinessMerchant> merchants;
    StoreApi repository;
    /**
     * Both stay zero when the intent carries no coordinates, and onCreate then hides distances in
     * the adapter.
     */
    private double longitude = 0;
    private double latitude = 0;
    List<Integer> collectIds = new ArrayList<>();

    /**
     * Requests 10 merchants per page with the current sort mode, coordinates and list type. The
     * final page parameter shadows the field and chooses between replacing and appending, while
     * the field moves on after a non-empty page. Example: page 1 with results sets the field to 2
     * for onLoadMore.
     */
    private void onDelete(final int page) {
        recyclerView.startLoading();
        repository.getMerchantList(this, merchantId, page, 10, sortMode, longitude + "", latitude + "", listType,
                new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        BusinessStore store = (BusinessStore) o;
                        // The list is refilled in place, so the object passed to the adapter holds
                        // the latest ids.
                        collectIds.clear();
                        collectIds.addAll(store.getCollects());
                        merchants = ((BusinessStore) o).getLists();
                        // The header count uses the response's total, not the size of this page.
                        if (listType == 0) {
                            totalCountView.setText(getString(R.string.merchant_list_tv_brunch_count, store.getListCount() + ""));
                        } else if (listType == 1) {
                            totalCountView.setText(getString(R.string.merchant_list_tv_recom_count, store.getListCount() + ""));
                        }
                        if (merchants == null || merchants.isEmpty()) {
                            // The empty view shows only when the first page is empty. A null list
                            // counts as empty.
                            if (page == 1) {
                                recyclerView.showEmpty(getString(R.string.big_store_empty_text), getResources().getDrawable(R.drawable.ic_store_empty));
                            }
                        } else {
                            MerchantListActivity.this.page++;
                        }
                        if (page == 1) {
                            adapter.setItems(merchants);
                        } else {
                            adapter.addItems(merchants);
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.stopLoading();
                    }
                }, this);
    }

    private void onNoteClicked() {
        page = 1;
        onDelete(page);
    }

    @Override
    public void onRefresh(RecyclerView view) {
        page = 1;
        onDelete(page);
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        onDelete(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        listType = intent.getIntExtra("whereForm", 0);
        merchantId = intent.getIntExtra("merchantId", 0);
        latitude = intent.getDoubleExtra("latitude", 0.0);
        longitude = intent.getDoubleExtra("longitude", 0.0);
        setContentView(R.layout.activity_merchant_list);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        recyclerView = (CustomRecyclerView) findViewById(R.id.store_list);
        recyclerView.setListener(this);

        repository = ServiceProvider.getDistrictRepository();
        adapter = new MerchantAdapter(this, collectIds, true);
        // This header holds the total count text that each response updates.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_merchant_head, null);
        totalCountView = (TextView) headerView.findViewById(R.id.tv_total);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // If either coordinate is exactly zero, the location counts as unknown.
        if (latitude == 0.0 || longitude == 0.0) {
            adapter.setShowDistance(false);
        }
        if (listType == 0) {
            toolBar.setCenterText(getString(R.string.merchant_list_top_title1));
            // List type 0 uses sort mode 2 and list type 1 uses sort mode 1; these values go as-is
            // to getMerchantList.
            sortMode = 2;
        } else if (listType == 1) {
            toolBar.setCenterText(getString(R.string.merchant_list_top_title2));
            sortMode = 1;
        }

        onNoteClicked();
        // The adapter gets the coordinates after the first request is sent; the request itself
        // reads the fields directly.
        adapter.setLocation(longitude, latitude);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // After the base class's handling, this ends the loading state that onDelete started.
        recyclerView.stopLoading();
    }
}
