/*
 * Shows a search screen with two lists: the newest saved search keywords from the local xUtils
 * database, and hot keywords fetched from `StoreApi`. A tap on either list is passed to the
 * `KeywordSelectListener` the host set through `setListener`, and it is ignored while none is set.
 * Tapping a history keyword also saves it again, and the footer's clear action empties the shown
 * list and drops the keyword table. History is reread in `onResume`, and hot keywords are fetched
 * on every `onCreateView`.
 */
package com.seldelin.shequ.fragment.store;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity.ResultCallback;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.CustomGridLayoutManager;
import com.seldelin.shequ.common.widght.WrapLinearLayoutManager;
import com.seldelin.shequ.fragment.BaseFragment;
import com.seldelin.shequ.fragment.store.search.HotKeywordAdapter;
import com.seldelin.shequ.fragment.store.search.KeywordHistoryAdapter;
import com.seldelin.shequ.model.SearchKeyword;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.api.shop.StoreApi;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {

    private RecyclerView hotRecycler;
    private RecyclerView historyRecycler;
    private View rootView;
    private KeywordHistoryAdapter historyAdapter;
    private HotKeywordAdapter hotAdapter;
    private List<SearchKeyword> keywords = new ArrayList<>();

    private StoreApi api;
    KeywordSelectListener listener;

    /**
     * Deleting rows with the same text before saving keeps one row per keyword, so repeated
     * searches do not pile up duplicates in the history.
     */
    private void saveKeyword(String keyword) {
        SearchKeyword searchKeyword = new SearchKeyword();
        searchKeyword.setKeywords(keyword);
        try {
            CommonUtils.getDbUtils(getActivity()).delete(SearchKeyword.class, WhereBuilder.b("keywords", "=", searchKeyword.getKeywords()));
            CommonUtils.getDbUtils(getActivity()).save(searchKeyword);
        } catch (DbException e) {
            // Database errors are only printed, so a failed save leaves the history unchanged
            // without telling the user.
            e.printStackTrace();
        }
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    private void initViews() {
        api = ServiceProvider.getDistrictRepository();
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_history);
        historyAdapter = new KeywordHistoryAdapter(getActivity());
        historyRecycler.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
        historyAdapter.setListener(new KeywordHistoryAdapter.KeywordHistoryListener() {
            @Override
            public void onClearClick(View v) {
                // The adapter is emptied first so the list updates at once, then the whole
                // `SearchKeyword` table is dropped rather than deleted row by row.
                historyAdapter.clearKeywords();
                clearHistory();
            }

            @Override
            public void onKeywordClick(View v, SearchKeyword keyword) {
                // Only history taps re-save the keyword; hot-keyword taps below just notify the
                // listener.
                saveKeyword(keyword.getKeywords());
                if (listener != null) {
                    listener.onKeywordSelected(keyword);
                }
            }
        });
        historyRecycler.setAdapter(historyAdapter);

        hotRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_hot);
        // The hot list is laid out three per row, and it has no adapter until `loadHotKeywords`
        // gets a response.
        hotRecycler.setLayoutManager(new CustomGridLayoutManager(getActivity(), 3));
    }

    private void loadHotKeywords() {
        api.getHotKeywords(getActivity(), new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The result is cast unchecked and assumed non-null; a null result would fail at
                // the `isEmpty` call.
                List<SearchKeyword> searchKeywords = (List<SearchKeyword>) o;
                // Caps the hot list at 12 entries: 20 returned keywords show the first 12, while
                // 12 or fewer are shown whole. `subList` is a view over the returned list, not a
                // copy.
                if (!searchKeywords.isEmpty() && searchKeywords.size() > 12) {
                    searchKeywords = searchKeywords.subList(0, 12);
                }
                // Each response builds a new adapter, so a repeated load replaces the hot list
                // instead of appending to it.
                hotAdapter = new HotKeywordAdapter(searchKeywords);
                hotRecycler.setAdapter(hotAdapter);
                hotAdapter.setListener(new HotKeywordAdapter.HotKeywordListener() {
                    @Override
                    public void onKeywordClick(View v, SearchKeyword keyword) {
                        if (listener != null) {
                            listener.onKeywordSelected(keyword);
                        }
                    }
                });
            }
        }, this);
    }

    /**
     * Drops the table itself, so every saved keyword is removed, not just the ten shown.
     */
    private void clearHistory() {
        try {
            CommonUtils.getDbUtils(getActivity()).dropTable(SearchKeyword.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public interface KeywordSelectListener {
        void onKeywordSelected(SearchKeyword keyword);
    }

    /**
     * The listener may be set or replaced at any time, because the click handlers above read the
     * field when a tap happens.
     */
    public void setListener(KeywordSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and history adapter are built once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store_search, container, false);
            initViews();
        }
        // Fetched outside the `rootView` check, so hot keywords are requested again each time the
        // view is created.
        loadHotKeywords();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Selects the ten most recent rows, ordered by id descending. On a `DbException` the
            // previous list is kept, and the null check skips a null result.
            keywords = CommonUtils.getDbUtils(getActivity()).findAll(Selector.from(SearchKeyword.class).orderBy("id", true).limit(10));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (keywords != null) {
            historyAdapter.setKeywords(keywords);
        }
    }
}
