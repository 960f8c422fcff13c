/*
 * Shows the user's orders for one store type as a paged list. The first page is loaded when the
 * view is created, and the CustomRecyclerView refresh and load-more callbacks load more pages.
 * Each response either replaces the items (page 1) or appends to them, and pageIndex advances only
 * when the page is non-empty. Tapping a row opens the order detail screen with the store type and
 * the order id.
 */
package com.seldelin.shequ.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.OrderDetailActivity;
import com.seldelin.shequ.activity.food.adapter.OrderListAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.model.OrderDetail;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 订单存取
 */
public class MyOrderListFragment extends BaseFragment implements CustomRecyclerView.LoadListener {

    private View rootView;
    private int storeType;

    private CustomRecyclerView recyclerView;
    private OrderListAdapter adapter;

    /**
     * The next page to request, starting at 1. It is reset by onRefresh and advanced only by a
     * non-empty result.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    public MyOrderListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_order_list, container, false);
            initViews(rootView);
        }
        // A missing "storeType" becomes 0. This value is then sent with every page request and
        // detail launch.
        storeType = getArguments().getInt("storeType", 0);

        loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(), "");
        loadingDialog.show();

        loadOrders(pageIndex);
        return rootView;
    }

    private void loadOrders(final int page) {
        recyclerView.startLoading();
        ServiceProvider.getDistrictRepository().getOrderList(getActivity(), storeType, page, pageSize, new BaseActivity.ResultCallback<List<OrderDetail>>() {
            @Override
            public void onResult(List<OrderDetail> result) {
                // For example, page 1 with 20 orders sets pageIndex to 2. An empty page leaves it
                // unchanged, so the next load-more asks for the same page. The empty text comes
                // from a string resource and is shown only if the adapter was empty before this
                // result.
                if (result != null && !result.isEmpty()) {
                    pageIndex++;
                } else if (adapter.getItemCount() == 0) {
                    recyclerView.setEmptyResult(getString(R.string.my_order_list_empty));
                }

                // page 1 replaces the list, so a refresh discards the items loaded earlier. Later
                // pages are appended.
                if (page != 1) {
                    adapter.addItems(result);
                } else {
                    adapter.setItems(result);
                }
                adapter.notifyDataSetChanged();
                recyclerView.stopLoading();
                // The loading dialog is shown only from onCreateView. Later loads find it already
                // dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, this);
    }

    private void initViews(View rootView) {
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.order_list);

        adapter = new OrderListAdapter(getActivity());
        adapter.setOnItemClickListener(new OrderListAdapter.OrderItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderDetailActivity.class);
                intent.putExtra("storeType", storeType);
                // The order id comes from the adapter item at the tapped position.
                intent.putExtra("orderId", adapter.getItems().get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setListener(this);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Restarts from page 1, so the result replaces the list.
        pageIndex = 1;
        loadOrders(pageIndex);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadOrders(pageIndex);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stops the list's loading indicator before the base class handles the error.
        recyclerView.stopLoading();
        super.onErrorResponse(error);
    }
}
