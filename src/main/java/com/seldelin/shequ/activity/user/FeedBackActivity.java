/*
 * Lists the user's feedback ten at a time, asking the home controller for one page and adding its
 * rows to FeedbackRecyclerAdapter. onResume and pull-to-refresh set page back to 1, while load
 * more asks for whatever page is current. An answer to a page-1 request clears the adapter and
 * picks between the empty message and the content. Any non-empty answer is appended and moves page
 * on. Failures reach onErrorResponse, because this activity is passed as the error listener.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.FeedbackRecyclerAdapter;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.FeedBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: the user's past feedback with the answers, page by page; the toolbar's right text opens
 * FeedBackNewActivity to write a new one, and the list starts again from page 1 on return.
 */
public class FeedBackActivity extends BaseActivity implements CustomRecyclerView.LoadListener {

    private static final int PAGE_SIZE = 10;

    private CustomRecyclerView recyclerView;
    private FeedbackRecyclerAdapter adapter;
    /** Next page to ask for; it goes up only when a page comes back with rows. */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setRightText(getString(R.string.feedback_list_new));
        recyclerView = (CustomRecyclerView) findViewById(R.id.feedback_list);
        recyclerView.setListener(this);
        adapter = new FeedbackRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from FeedBackNewActivity, reloads
        // from the first page.
        page = 1;
        loadFeedbacks();
    }

    private void loadFeedbacks() {
        // The requested page is captured here, so the callback compares against and counts on from
        // the page it actually asked for, even if page is reset before the answer arrives.
        final int asked = page;
        recyclerView.startLoading();
        HexinFactory.getHomeControler().getFeedbackList(this, asked, PAGE_SIZE, new ResponseListener<List<FeedBack>>() {
            @Override
            public void onSuccess(List<FeedBack> list) {
                recyclerView.stopLoading();
                // Only a page-1 answer clears the list, so a refresh replaces the rows instead of
                // appending to them; e.g. refreshing after three loaded pages starts again from an
                // empty list.
                if (asked == 1) {
                    adapter.setLists(new ArrayList<FeedBack>());
                    if (list == null || list.isEmpty()) {
                        recyclerView.setEmptyResult(getString(R.string.feedback_list_empty));
                    } else {
                        recyclerView.showContent();
                    }
                }
                // An empty page leaves page unchanged, so the next load more asks for the same
                // page again; e.g. asking page 3 and getting 10 rows sets page to 4, while getting
                // 0 rows keeps it at 3.
                if (list != null && !list.isEmpty()) {
                    adapter.addAll(list);
                    page = asked + 1;
                }
                adapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        recyclerView.stopLoading();
        // The indicator is stopped first so it does not keep spinning after a failed request; the
        // base class then handles the error itself.
        super.onErrorResponse(volleyError);
    }

    @Override
    public void onRightClick() {
        startActivity(new Intent(this, FeedBackNewActivity.class));
    }

    @Override
    public void onRefresh(RecyclerView view) {
        page = 1;
        loadFeedbacks();
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        loadFeedbacks();
    }
}
