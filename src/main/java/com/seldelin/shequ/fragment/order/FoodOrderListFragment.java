/*
 * Shows the user's orders for one store type as a paged list with pull-to-refresh and load-more.
 * storeType comes from the arguments and is sent with each page request and with each detail
 * launch. A result for page 1 replaces the adapter's items, and a result for any later page
 * appends to them. pageIndex only moves forward after a non-empty page.
 */
package com.seldelin.shequ.fragment.order;

import android.content.Context;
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
import com.seldelin.shequ.activity.food.adapter.EuroOrderAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.model.OrderDetail;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

public class FoodOrderListFragment extends BaseFragment implements CustomRecyclerView.LoadListener {

    private View rootView;
    private int storeType;

    private CustomRecyclerView recyclerView;
    private EuroOrderAdapter adapter;

    /**
     * The next page to request, starting at 1. It is reset by onRefresh and advanced only by a
     * non-empty result.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    public FoodOrderListFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_order_list, container, false);
            initViews(rootView);
        }
        // A missing "storeType" becomes 0. getArguments() itself is read directly, so a bundle has
        // to be present.
        storeType = getArguments().getInt("storeType", 0);

        loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(), "");
        loadingDialog.show();

        loadOrders(pageIndex);
        return rootView;
    }

    private void loadOrders(final int page) {
        recyclerView.startLoading();
        // storeType is read when the request is made, after onCreateView has set it from the
        // arguments.
        ServiceProvider.getDistrictRepository().getOrderList(getActivity(), storeType, page, pageSize, new BaseActivity.ResultCallback<List<OrderDetail>>() {
            @Override
            public void onResult(List<OrderDetail> result) {
                // For example, page 1 with 20 orders sets pageIndex to 2. An empty page keeps it,
                // so load-more retries the same page. The empty message appears only if the
                // adapter held nothing before this result.
                if (result != null && !result.isEmpty()) {
                    pageIndex++;
                }
                else if (adapter.getItemCount() == 0) {
                    recyclerView.setEmptyResult("客官，赶快去用安居宝到家服务吧！");
                }

                // A page 1 result replaces the list, so a refresh drops the items loaded earlier.
                // Later pages are appended.
                if (page != 1) {
                    adapter.addItems(result);
                }
                else {
                    adapter.setItems(result);

                }
                adapter.notifyDataSetChanged();
                recyclerView.stopLoading();
                // The dialog is shown only from onCreateView. Later refresh and load-more calls
                // find it already dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, this);
    }

    private void initViews(View rootView) {
        recyclerView = (CustomRecyclerView)rootView.findViewById(R.id.order_list);

        adapter = new EuroOrderAdapter(getActivity());
        adapter.setOnItemClickListener(new EuroOrderAdapter.EuroOrderItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderDetailActivity.class);
                // The detail screen gets both the store type and the order id, taken from the
                // adapter item at the tapped position.
                intent.putExtra("storeType", storeType);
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
