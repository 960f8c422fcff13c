/*
 * Shows the user's film orders as a paged list with pull-to-refresh and load-more. Both callbacks
 * from CustomRecyclerView go through loadOrders. A result for page 1 replaces the adapter's items,
 * and a result for any other page appends to them. pageIndex only moves forward after a non-empty
 * page. Tapping an order opens its detail screen, passing the order number.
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
import com.seldelin.shequ.activity.film.FillmOrderDetailActivity;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.fragment.order.adapter.FilmOrderAdapter;
import com.seldelin.shequ.model.FilmOrder;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 电影票存取
 */
public class FilmOrderListFragment extends BaseFragment implements CustomRecyclerView.LoadListener {

    private View rootView;
    private int storeType;

    private CustomRecyclerView recyclerView;
    private FilmOrderAdapter adapter;

    /**
     * The next page to request, starting at 1. It is reset by onRefresh and advanced only by a
     * non-empty result.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    public FilmOrderListFragment() {
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_film_order_list, container, false);
            initViews(rootView);
        }
        // Reads the arguments directly, so the fragment has to be given a bundle.
        storeType = getArguments().getInt("storeType", 0);

        loadingDialog = ToastDialogUtils.createLoadingDialog(getActivity(), "");
        loadingDialog.show();

        // Requests the current pageIndex, which is 1 for a new fragment.
        loadOrders(pageIndex);
        return rootView;
    }

    /**
     * page is captured as final so the callback knows which page this response belongs to, even if
     * pageIndex changes in the meantime.
     */
    private void loadOrders(final int page) {
        recyclerView.startLoading();
        ServiceProvider.getDistrictRepository().getFilmOrderList(getActivity(), page, pageSize, new BaseActivity.ResultCallback<List<FilmOrder>>() {
            @Override
            public void onResult(List<FilmOrder> result) {
                // For example, page 1 with 20 orders sets pageIndex to 2, so load-more asks for
                // page 2. An empty page leaves pageIndex unchanged, so the next load-more asks for
                // the same page again. The empty message is shown only if the adapter held nothing
                // before this result.
                if (result != null && !result.isEmpty()) {
                    pageIndex++;
                }
                else if (adapter.getItemCount() == 0) {
                    recyclerView.setEmptyResult("客官，赶快去预定乐享电影吧！");
                }

                // A page 1 result replaces the list, so a refresh drops the items loaded earlier.
                if (page != 1) {
                    adapter.addItems(result);
                }
                else {
                    adapter.setItems(result);

                }
                adapter.notifyDataSetChanged();
                recyclerView.stopLoading();
                // The dialog is shown only from onCreateView. Later loads find it already
                // dismissed and skip this step.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, this);
    }

    private void initViews(View rootView) {
        recyclerView = (CustomRecyclerView)rootView.findViewById(R.id.list_recycleview);

        adapter = new FilmOrderAdapter(getActivity());
        adapter.setOnItemClickListener(new FilmOrderAdapter.OnFilmOrderClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current items, which is the list the tapped
                // row was bound from.
                String filmOrderNum = adapter.getItems().get(position).getOrderNum();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FillmOrderDetailActivity.class);
                intent.putExtra("filmOrderNum", filmOrderNum);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setListener(this);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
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
