/*
 * Shows a paged list of payment history of the type given in the intent, loading 20 records per
 * request from the order service into LifeHistoryAdapter. pageIndex holds the next page to ask
 * for. Refresh and a resume with an empty list reset it to 1, and each non-empty response advances
 * it. The whereForm extra, 1001 or 1002, picks the title and the empty-list text.
 */
package com.seldelin.shequ.activity.housePay;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.adapter.LifeHistoryAdapter;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.LifeHistory;

import java.util.List;

public class PayHistoryActivity extends BaseActivity implements CustomRecyclerView.LoadListener {
    private CustomRecyclerView recyclerView;
    private LifeHistoryAdapter adapter;
    private CustomToolBar toolBar;
    private int whereForm;
    private View contentLayout;
    /**
     * The next page to request. It moves forward only after a page with data arrives.
     */
    private int pageIndex = 1;
    private int type;

    /**
     * The parameter shadows the field: the parameter is the page requested, and the field is
     * advanced for the next load. For example, requesting page 1 with results sets the field to 2
     * and replaces the list. onLoadMore then requests page 2, which is appended.
     */
    private void loadHistory(final int pageIndex) {
        recyclerView.startLoading();
        ServiceProvider.getOrderService().getPayHistory(this, type, pageIndex, 20, new ResultCallback<List<LifeHistory>>() {
            @Override
            public void onResult(List<LifeHistory> data) {
                contentLayout.setVisibility(View.VISIBLE);
                // An empty page leaves the field unchanged, so the next load-more asks for the
                // same page again. The empty view is shown only when the adapter still has no
                // items and whereForm is 1001 or 1002.
                if (data == null || data.isEmpty()) {
                    if (adapter.getDataSize() == 0) {
                        if (whereForm == 1001) {
                            recyclerView.showEmptyView(getString(R.string.pay_history_tv_history_life_empty), getResources().getDrawable(R.drawable.empty));
                        } else if (whereForm == 1002) {
                            recyclerView.showEmptyView(getString(R.string.pay_history_tv_history_mobile_empty), getResources().getDrawable(R.drawable.empty));
                        }
                    }
                } else {
                    PayHistoryActivity.this.pageIndex++;
                }
                if (pageIndex == 1) {
                    adapter.setItems(data);
                } else {
                    adapter.addItems(data);
                }
                adapter.refresh();
                recyclerView.finishLoading();
                // The dialog exists only if onResume started a load, so it is checked before being
                // dismissed.
                if(loadingDialog != null) {
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        }, this);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.layout_content);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler);
        recyclerView.getRecycler().setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_enter_delay));
        adapter = new LifeHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setListener(this);
        toolBar.setIToolBarClickListener(this);

        if (whereForm == 1001) {
            toolBar.setCenterText(getString(R.string.pay_history_top_bar_history_center_life));
        } else if (whereForm == 1002) {
            toolBar.setCenterText(getString(R.string.pay_history_top_bar_history_center_mobile));
        }

        // Hidden until the first response arrives, at which point loadHistory makes it visible.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh(RecyclerView view) {
        pageIndex = 1;
        loadHistory(pageIndex);
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        loadHistory(pageIndex);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide transition on every finish, whichever way the screen is left.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initViews, which uses whereForm to choose the title.
        whereForm = getIntent().getIntExtra("whereForm", 0);
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_pay_history);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 with a loading dialog only while the list is empty. Returning to a filled
        // list keeps it without a new request.
        if (adapter.getDataSize() == 0) {
            loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            pageIndex = 1;
            loadHistory(pageIndex);
        }
    }
}
