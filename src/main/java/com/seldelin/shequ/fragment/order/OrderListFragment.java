/*
 * Shows one business type's orders as a paged list that can be reloaded from the top or extended
 * from the bottom, and opens a detail screen when a row is tapped. onCreateView reads the type
 * from the "storeType" argument and requests currentPage. Both pull listeners call getData. Its
 * success callback replaces the adapter data for page 1, appends later pages, and then advances
 * currentPage. So currentPage holds the next page to load and is shared by the initial load and
 * both pull directions. Each request installs a loading dialog on the host activity, which is cast
 * to BaseActivity.
 */
package com.seldelin.shequ.fragment.order;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.OrderDetailActivity;
import com.seldelin.shequ.activity.food.adapter.OrderListAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.OrderDetail;

import java.util.List;

public class OrderListFragment extends Fragment {
    /**
     * Business type codes; ORDER_ALL is 0, the same default onCreateView uses when the arguments
     * carry no "storeType".
     */
    public static final int ORDER_ALL = 0;
    public static final int ORDER_FOOD = 1;
    public static final int ORDER_HOUSEKEEPING = 2;
    public static final int ORDER_CAR = 3;
    public static final int ORDER_LAUNDRY = 4;
    @Deprecated
    public static final int ORDER_STORE = 5;
    public static final int ORDER_FRESH = 6;
    public static final int ORDER_MASSAGE = 7;
    public static final int ORDER_HOTPOT = 8;
    private View containerView;
    private PullToRefreshListView mListView;
    private int currentPage = 1;
    /**
     * Rows requested per page; any non-empty page is kept, whatever its size.
     */
    private final int PAGESIZE = 20;
    private int businessType;
    private TextView mNoResult;
    private OrderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so views and listeners are set up once and later
        // calls return the same view.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.activity_order_list, container, false);
            initView(containerView);
        }
        businessType = getArguments().getInt("storeType", 0);
        // Runs on every onCreateView, so when the kept view is returned again it requests whatever
        // currentPage holds then: 1 on first creation, or the page after the last one that loaded.
        getData(currentPage);
        return containerView;
    }

    private void initView(View view) {
        mNoResult = (TextView) view.findViewById(R.id.tv_no_result);
        mListView = (PullToRefreshListView) view.findViewById(R.id.order_list);

        adapter = new OrderListAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderDetailActivity.class);
                intent.putExtra("storeType", businessType);
                // The adapter index is position - 1 because the list position counts one row ahead
                // of the adapter data, so a tap on position 1 opens the first order.
                intent.putExtra("orderId", adapter.getmData().get(position - 1).getId());
                startActivity(intent);
            }
        });
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success callback replace the adapter data instead of
                // appending to it.
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage already points past the last loaded page, e.g. 3 after pages 1 and 2
                // have loaded.
                getData(currentPage);
            }
        });
    }

    /**
     * pageNum is captured by the callback, so it decides replace versus append from the page this
     * request asked for, not from currentPage at response time.
     */
    private void getData(final int pageNum) {
        ((BaseActivity) getActivity()).waitingDialog = DialogAndToastStyle.getLoadingDialog(getActivity(), "");
        ((BaseActivity) getActivity()).waitingDialog.show();

        HexinFactory.getBusinessContoler().getFoodOrderList(getActivity(), businessType, pageNum, PAGESIZE, new BaseActivity.ResponseListener<List<OrderDetail>>() {
            @Override
            public void onSuccess(List<OrderDetail> o) {
                ((BaseActivity) getActivity()).waitingDialog.dismiss();
                mListView.onRefreshComplete();
                // A null or empty page leaves currentPage unchanged, so the next pull-up asks for
                // the same page again. The no-result view appears only when the adapter holds
                // nothing, so an empty reload keeps rows already shown.
                if (o == null || o.isEmpty()) {
                    if (adapter.getCount() == 0) {
                        mNoResult.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    return;
                }
                if (pageNum != 1) {
                    adapter.addAll(o);
                } else {
                    adapter.setmData(o);
                }
                adapter.notifyDataSetChanged();
                // Advanced only after a non-empty page; e.g. page 1 loads and currentPage becomes
                // 2.
                currentPage++;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // currentPage is left as it was, so the next pull-up requests the failed page
                // again.
                mListView.onRefreshComplete();
                ((BaseActivity) getActivity()).onErrorResponse(error);
            }
        });
    }
}
