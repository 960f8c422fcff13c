/*
 * Shows the user's saved merchants as a paged list, with an edit mode for selecting and deleting
 * them. onDelete fetches one page of ten, appends it to the adapter or replaces the contents on
 * page 1, and adds one unchecked flag per merchant to checkedStates, so the flags stay
 * index-aligned with the displayed list. The toolbar's right button toggles edit mode and the
 * operate bar. The select-all button sets or clears every flag, and the delete button joins the
 * checked merchants' ids with commas, removes them, then reloads from page 1.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.CollectMerchantAdapter;
import com.seldelin.shequ.api.shop.StoreApi;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏界面
 *
 */
public class MyCollectActivity extends BaseActivity implements CustomRecyclerView.LoadListener {
    CollectMerchantAdapter collectAdapter;
    /**
     * Reassigned to each fetched page; the displayed list is the adapter's own, read back through
     * getMerchants.
     */
    List<BusinessMerchant> merchants = new ArrayList<>();
    /**
     * Replaced with the ids from each fetched page.
     */
    List<Integer> collectIds = new ArrayList<>();
    /**
     * One flag per displayed merchant, in the adapter's order; the adapter receives this list, and
     * the buttons read and write it by index.
     */
    List<Boolean> checkedStates = new ArrayList<>();

    private LinearLayout operateLayout;
    private Button selectAllButton;
    private Button deleteButton;
    /**
     * Next page to request; it advances only when a fetch returns items, so an empty page is
     * requested again on the next load-more.
     */
    private int page = 1;

    private CustomToolBar toolBar;
    private CustomRecyclerView recyclerView;
    StoreApi collectService;

    //加载数据
    private void onDelete(final int pageNum) {

        // Loads page pageNum of ten collected merchants. Example: a first call for page 1 that
        // returns 10 items sets page to 2, and a later load-more that returns 0 items leaves it at
        // 2.
        recyclerView.showLoading();
        collectService.getCollectList(this, 0, pageNum, 10, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                BusinessStore store = (BusinessStore) data;
                collectIds.clear();
                collectIds.addAll(store.getCollects());
                // A null list from the server is treated as an empty page.
                merchants = store.getLists() != null ? store.getLists() : new ArrayList<BusinessMerchant>();

                if (merchants != null && !merchants.isEmpty()) {
                    page++;
                } else if (pageNum == 1 && merchants.size() == 0) {
                    recyclerView.showEmptyView(getString(R.string.my_collect_tv_empty_hint), getResources().getDrawable(R.drawable.ic_store_empty));
                    //将清单删除至空，让后退掉操作界面，换right_view为“编辑”
                    operateLayout.setVisibility(View.GONE);
                    toolBar.setRightText(getString(R.string.my_collect_tv_right_edit));

                }
                List<Boolean> booleans = new ArrayList<>();
                for (int i = 0; i < merchants.size(); i++) {
                    booleans.add(false);
                }
                // Page 1 resets both the flags and the adapter's list before adding, which keeps
                // them aligned after a refresh or a delete.
                if (pageNum == 1) {
                    checkedStates.clear();
                    checkedStates.addAll(booleans);
                    collectAdapter.getMerchants().clear();
                    collectAdapter.addMerchants(merchants);
                    collectAdapter.setSelectMode(collectAdapter.isSelectMode());
                } else {

                    checkedStates.addAll(booleans);

                    collectAdapter.addMerchants(merchants);
                }

                collectAdapter.notifyDataSetChanged();

                recyclerView.hideLoading();
            }
        },this);
    }

    //删除收藏的商家
    private void deleteCollects(String collects) {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        ServiceProvider.getDistrictRepository().removeCollects(this, collects,false, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                loadingDialog.dismiss();
                reloadFirstPage();

            }
        }, this);

    }

    private void onNoteClicked() {

        toolBar = findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setRightText(getString(R.string.my_collect_tv_right_edit));

        recyclerView = findViewById(R.id.recycler);
        operateLayout = findViewById(R.id.ll_operate);
        selectAllButton = findViewById(R.id.btn_select_all);
        deleteButton = findViewById(R.id.btn_delete);

        toolBar.setIToolBarClickListener(this);

        recyclerView.setListener(this);

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the list is empty or loading, so flags are not changed while the
                // list is being replaced.
                if (collectAdapter == null || collectAdapter.getItemCount() == 0 || recyclerView.isLoading()) {
                    return;
                }

                // The button's own label holds the state: the select-all label means the click
                // checks every flag and switches the label to cancel-all; otherwise every flag is
                // cleared.
                if (selectAllButton.getText().toString().equals(getString(R.string.notify_center_btn_left))) {
                    selectAllButton.setText(getString(R.string.my_collect_tv_cancel_all));
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.set(i, true);
                    }
                    collectAdapter.setSelectMode(true);

                } else {
                    selectAllButton.setText(getString(R.string.notify_center_btn_left));
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.set(i, false);
                    }
                    collectAdapter.setSelectMode(true);

                }
                collectAdapter.notifyDataSetChanged();

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectAdapter == null || collectAdapter.getItemCount() == 0 || recyclerView.isLoading()) {
                    return;
                }
                // Collects the ids of checked rows and drops the trailing comma, e.g. checked ids
                // 3 and 7 give "3,7"; nothing is sent when no row is checked.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < checkedStates.size(); i++) {
                    if (checkedStates.get(i)) {
                        builder.append(((BusinessMerchant) collectAdapter.getMerchants().get(i)).getMerchantId() + ",");
                    }
                }
                if (builder.toString().length() != 0) {
                    String collects = builder.toString();
                    collects = collects.substring(0, collects.length() - 1);
                    deleteCollects(collects);
                }
            }
        });

        // The adapter is given checkedStates, and flag changes made here are shown after
        // notifyDataSetChanged.
        collectAdapter = new CollectMerchantAdapter(this, merchants,checkedStates);
        collectAdapter.setSelectMode(collectAdapter.isSelectMode());
        recyclerView.setAdapter(collectAdapter);

    }


    /**
     * Restarts paging from the first page; used by pull-to-refresh and after a delete.
     */
    private void reloadFirstPage() {

        page = 1;
        onDelete(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collect);

        collectService = ServiceProvider.getDistrictRepository();

        onNoteClicked();

        onDelete(page);
    }

    /**
     * Any failed request hides the list's loading indicator after the base class has handled the
     * error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        recyclerView.hideLoading();
    }

    @Override
    public void onRefresh(RecyclerView view) {
        reloadFirstPage();
    }

    @Override
    public void onLoadMore(RecyclerView view) {

        onDelete(page);
    }

    /**
     * Toggles edit mode based on the toolbar's current right text. From edit, it clears every
     * flag, resets the select-all label and shows the operate bar; otherwise it hides the bar and
     * leaves select mode. Does nothing while the list is empty or loading.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        if (collectAdapter == null || collectAdapter.getItemCount() == 0 || recyclerView.isLoading()) {
            return;
        }

        if (toolBar.getRightView().getText().equals(getString(R.string.my_collect_tv_right_edit))) {
            selectAllButton.setText(getString(R.string.notify_center_btn_left));
            toolBar.setRightText(getString(R.string.my_collect_tv_right_manager));
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.set(i, false);
            }
            operateLayout.setVisibility(View.VISIBLE);
            collectAdapter.setSelectMode(true);
            collectAdapter.notifyDataSetChanged();

        } else {
            operateLayout.setVisibility(View.GONE);
            toolBar.setRightText(getString(R.string.my_collect_tv_right_edit));
            collectAdapter.setSelectMode(false);
            collectAdapter.notifyDataSetChanged();

        }

    }
}
