/*
 * Shows the user's card records in a paged list of 20 per request, with pageIndex holding the next
 * page to fetch. onResume starts the first load only while the adapter is empty. Pull-to-refresh
 * restarts from page 1, and load-more asks for the current pageIndex. onDelete replaces the list
 * for page 1 and appends for later pages, and it switches to a no-result text when nothing has
 * been loaded.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.CardRecordAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.model.CardRecord;

import java.util.List;

public class GetCardRecordActivity extends BaseActivity implements CustomRecyclerView.LoadListener {


    private CustomToolBar topBar;
    private CustomRecyclerView recordList;
    /**
     * 当前页码
     */
    private int pageIndex = 1;
    private CardRecordAdapter adapter;
    private TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_record);
        onNoteClicked();
    }

    /**
     * pageCount is the page requested. The success callback advances pageIndex only for a
     * non-empty page. Example: page 1 returns records, pageIndex becomes 2, and the next
     * onLoadMore requests page 2; if page 2 comes back empty, pageIndex stays at 2.
     */
    private void onDelete(final int pageCount) {
        recordList.startRefresh();
        ServiceProvider.getUserService().getCardRecords(this, pageCount, 20, new ResultCallback<List<CardRecord>>() {
            @Override
            public void onResult(List<CardRecord> cardRecords) {
                if (cardRecords == null || cardRecords.isEmpty()) {
                    //说明已经加载完了，或者没有数据了
                    if (adapter.getItemCount() == 0) {
                        noResultText.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                    }
                } else {
                    pageIndex++;
                    noResultText.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                }
                // Page 1 replaces the adapter contents, which clears the earlier rows after a
                // refresh; later pages are appended.
                if (pageCount != 1) {
                    adapter.addItems(cardRecords);
                } else {
                    adapter.setItems(cardRecords);
                }
                adapter.notifyDataSetChanged();
                recordList.stopRefresh();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, this);
    }


    private void onNoteClicked() {
        topBar = (CustomToolBar) findViewById(R.id.top_bar);
        noResultText = (TextView) findViewById(R.id.tv_no_result);
        recordList = (CustomRecyclerView) findViewById(R.id.record_list);
        topBar.setIToolBarClickListener(this);
        adapter = new CardRecordAdapter(this);
        recordList.setAdapter(adapter);
        recordList.setListener(this);
    }


    @Override
    public void onRefresh(RecyclerView recyclerView) {
        pageIndex = 1;
        onDelete(pageIndex);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        onDelete(pageIndex);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Stops the refresh indicator and any open loading dialog before the base error handling
        // runs.
        recordList.stopRefresh();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onErrorResponse(volleyError);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to this screen keeps the records already
        // shown.
        if (adapter.getItemCount() == 0) {
            loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            pageIndex = 1;
            onDelete(pageIndex);
        }
    }
}
