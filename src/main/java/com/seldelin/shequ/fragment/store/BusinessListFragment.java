/*
 * Lists merchants for a keyword near a location, ten per page, in a pull-to-refresh, load-more
 * `CustomRecyclerView` backed by `MerchantAdapter`. `newInstance` packs the keyword and
 * coordinates into arguments, and `onCreateView` reads them back before requesting page 1.
 * `onRefresh` resets the page counter to 1, and `onLoadMore` requests whatever page the counter
 * holds. Each response refills the shared collect list, then either replaces or appends the
 * adapter's merchants. It then ends the loading state, which the error handler also ends.
 */
package com.seldelin.shequ.fragment.store;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.business.adapter.MerchantAdapter;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.BusinessStore;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.StoreApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 商业列表
 */
public class BusinessListFragment extends BaseFragment implements CustomRecyclerView.LoadListener {

    private StoreApi api;
    private CustomRecyclerView recyclerView;
    private MerchantAdapter adapter;
    private View rootView;
    private double latitude;
    private double longitude;
    /**
     * Next page to request; it starts at 1 and grows only after a response brings a non-empty
     * merchant list.
     */
    private int page = 1;
    /**
     * Holds the merchants from the latest response only, not the accumulated list.
     */
    List<BusinessMerchant> merchants;
    /**
     * This same list object is handed to `MerchantAdapter` in `initViews`, and responses refill it
     * in place rather than assigning a new list.
     */
    List<Integer> collects = new ArrayList<>();

    private String keyword;

    /**
     * The argument keys written here must match the ones `onCreateView` reads back.
     */
    public static BusinessListFragment newInstance(String keywords, double latitude, double longitude) {
        BusinessListFragment fragment = new BusinessListFragment();
        Bundle args = new Bundle();
        args.putString("key", keywords);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setListener(this);
        api = ServiceProvider.getDistrictRepository();
        adapter = new MerchantAdapter(getActivity(), collects, true);
        // Longitude is passed before latitude here, the reverse of the order `newInstance` takes
        // them.
        adapter.setLocation(longitude, latitude);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the `page` field: it decides replace versus append for this response,
     * while the field is advanced through `BusinessListFragment.this`.
     */
    private void loadPage(final int page) {
        recyclerView.startLoading();
        // Asks for 10 items per page and sends the coordinates as strings built by concatenation,
        // so a longitude of 121.5 is sent as "121.5".
        api.loadBusinessList(getActivity(), keyword, page, 10, longitude + "", latitude + "", new ResultCallback() {
            @Override
            public void onResult(Object o) {
                BusinessStore businessStore = ((BusinessStore) o);
                collects.clear();
                collects.addAll(businessStore.getCollects());
                merchants = ((BusinessStore) o).getLists();
                // A non-empty page moves the counter on, so after page 1 returns ten merchants the
                // next load-more asks for page 2. An empty page leaves it unchanged, so a later
                // load-more asks for the same page again.
                if (merchants != null && !merchants.isEmpty()) {
                    BusinessListFragment.this.page++;
                } else if (adapter.getItemCount() == 0) {
                    if (isAdded()) {
                        recyclerView.showEmpty(getString(R.string.big_store_empty_text), getResources().getDrawable(R.drawable.ic_store_empty));
                    }
                }
                // Page 1 comes from a refresh or the first load and replaces the list, and later
                // pages are appended.
                if (page == 1) {
                    adapter.setItems(merchants);
                } else {
                    adapter.addItems(merchants);
                }
                adapter.notifyDataSetChanged();
                recyclerView.finishLoading();
            }
        }, this);
    }

    @Override
    public void onRefresh(RecyclerView recyclerView) {
        // Resetting to 1 makes the response replace the current list instead of appending to it.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        // Uses the counter as left by the last response, which is the next unseen page only if
        // that response was non-empty.
        loadPage(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        keyword = bundle.getString("key");
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        // The root view is kept across view recreation, so views and the adapter are set up once.
        // The arguments are still read again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
            initViews();
        }
        // Every view creation reloads from page 1, which also replaces the items a retained
        // adapter already holds.
        if (isAdded()) {
            page = 1;
            loadPage(page);
        }
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Ends the loading state after an error so the list does not stay in its loading
        // indicator.
        recyclerView.finishLoading();
    }
}
