/*
 * Paged list of repair records for the House passed under "house", loaded 20 at a time from the
 * order service by house id and group id. Pull-to-refresh resets the page counter to 1 and
 * replaces the list. Load-more fetches the current page and appends it. The counter advances only
 * when a page comes back non-empty, and errors stop the refresh spinner through onErrorResponse.
 */
package com.seldelin.shequ.activity.houseServe;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.RepairAdapter;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.Repair;

import java.util.List;

public class RepairListActivity extends BaseActivity implements CustomRecyclerView.LoadListener{
    private CustomToolBar toolBar;
    private TextView emptyView;
    private List<Repair> repairs;
    private CustomRecyclerView listView;
    private RepairAdapter adapter;
    private int page = 1;
    private House house;

    private void initViews(){
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        listView = (CustomRecyclerView) findViewById(R.id.repair_list);
        emptyView = (TextView) findViewById(R.id.no_results);
    }

    // type 1 replaces the list, any other value appends to it
    private void loadData(final int type){
        // Callers pass the page counter as type, so the first page (page 1) replaces the list and
        // every later page appends; e.g. after two non-empty loads page is 3, and load-more calls
        // loadData(3), which appends.
        ServiceProvider.getOrderService().getRepairList(this, house.getId(), house.getGroupid(), page, 20, new ResultCallback<List<Repair>>() {
            @Override
            public void onResult(List<Repair> repaires) {

                listView.stopRefresh();
                repairs = repaires;
                // A null or empty result leaves page unchanged, so the next load-more asks for the
                // same page again; the empty message appears only if nothing is listed yet.
                if (repairs == null||repairs.isEmpty()) {
                    if (adapter.getItemCount() == 0) {
                        listView.showEmptyText("暂无报修记录...", getResources().getDrawable(R.drawable.list_empty));
                    }
                } else {
                    page++;
                }

                if (type == 1) {
                    adapter.setItems(repairs);
                } else {
                    adapter.addItems(repairs);
                }
                adapter.notifyDataSetChanged();
            }
        }, this);
    }


    @Override
    public void onRefresh(RecyclerView view) {
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        loadData(page);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        house = (House) getIntent().getSerializableExtra("house");
        setContentView(R.layout.activity_repair_list);
        initViews();
        adapter = new RepairAdapter(this);
        listView.setAdapter(adapter);
        // The spinner shown here covers the first load started below, and stopRefresh ends it
        // either in the callback or in onErrorResponse.
        listView.startRefresh();
        listView.setListener(this);
        loadData(page);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        listView.stopRefresh();
    }
}
