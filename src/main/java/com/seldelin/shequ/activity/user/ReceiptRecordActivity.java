/*
 * Shows the user's invoice history as a paged list with pull-to-refresh and load-more. onResume
 * fetches page 1 when the adapter holds nothing, onRefresh resets to page 1, and onLoadMore
 * requests the current page counter. The load callback replaces the items for page 1 and appends
 * them for later pages. It advances the counter only when a page comes back non-empty. Both the
 * callback and onErrorResponse stop the list's loading state and close the dialog.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.ReceiptAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Receipt;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 我的发票记录
 */
public class ReceiptRecordActivity extends BaseActivity implements CustomRecyclerView.LoadListener {
    /**
     * 当前页码
     **/
    private int page = 1;
    /**
     * 标题栏
     **/
    private CustomToolBar toolBar;
    /**
     * 无记录视图
     **/
    private TextView emptyText;
    /**
     * 发票记录列表
     **/
    private CustomRecyclerView recordList;
    /**
     * 发票列表适配器
     **/
    private ReceiptAdapter adapter;

    /**
     * 分页查询发票记录
     *
     * @param num 页码
     */
    private void onDelete(final int num) {
        // Pages are fetched 20 at a time; num is the 1-based page number.
        recordList.startLoading();
        ServiceProvider.getUserService().loadReceiptRecords(ReceiptRecordActivity.this, num, 20, new ResultCallback<List<Receipt>>() {
            @Override
            public void onResult(List<Receipt> receiptList) {
                // An empty page shows the empty view only if nothing is listed yet, so an empty
                // load-more page keeps the existing rows visible.
                if (null == receiptList || receiptList.isEmpty()) {
                    if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                    }
                } else {
                    // page advances only on a non-empty result. After page 1 loads, page becomes
                    // 2; if page 2 then comes back empty, page stays at 2, so the next load-more
                    // asks for it again.
                    page++;
                    emptyText.setVisibility(View.GONE);
                    recordList.setVisibility(View.VISIBLE);
                }

                // Page 1 replaces the list, which is how a refresh drops the old rows.
                if (num != 1) {
                    adapter.addItems(receiptList);
                } else {
                    adapter.setItems(receiptList);
                }
                adapter.notifyDataSetChanged();
                recordList.stopLoading();
                // The dialog exists only for loads started from onResume; refresh and load-more
                // run without showing it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, this);
    }

    /**
     * 初始化组件
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        emptyText = (TextView) findViewById(R.id.tv_no_result);
        recordList = (CustomRecyclerView) findViewById(R.id.record_list);
        adapter = new ReceiptAdapter(this);
        recordList.setAdapter(adapter);
        recordList.setListener(this);

        toolBar.setIToolBarClickListener(this);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        page = 1;
        onDelete(page);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        onDelete(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_record);
        onNoteClicked();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error also ends the list's loading state and closes the dialog before BaseActivity's
        // error handling runs.
        recordList.stopLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onErrorResponse(error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning from another screen keeps the current
        // rows and page counter.
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            page = 1;
            onDelete(page);
        }
    }
}
