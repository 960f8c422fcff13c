/*
 * Composite list view that wraps a RecyclerView in a SwipeRefreshLayout and adds an empty-state
 * text view. Scroll events keep lastPosition as one past the last visible row. When the list stops
 * away from the top with that value at or past the adapter's count, the spinner turns on and the
 * LoadListener gets onLoadMore; a pull at the top gives onRefresh. The caller must set the adapter
 * and listener, and must stop the spinner with stopRefresh or one of its aliases, since nothing
 * here turns it off after a load.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

public class CustomRecyclerView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private LoadListener listener;
    private LinearLayoutManager layoutManager;
    /**
     * One past the index of the last visible row, which equals the number of rows scrolled into
     * view so far; it is 0 until the first scroll.
     */
    private int lastPosition;
    /**
     * Kept only to read getItemCount for the load-more check; while it is null, load-more never
     * fires.
     */
    private RecyclerView.Adapter<?> adapter;
    private Context context;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.custom_recycler_view, this, true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = (TextView) findViewById(R.id.empty_result);

        refreshLayout.setColorSchemeResources(R.color.top_bar_color, R.color.bottom_color);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // setOnScrollListener holds a single listener, so setSwipeEable can later replace or
        // remove this one.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                setScrollMethod(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with rows 0 to 9 visible this gives 10. With no rows,
                // findLastVisibleItemPosition returns -1, which gives 0.
                lastPosition = layoutManager.findLastVisibleItemPosition() + 1;
            }
        });
    }

    /**
     * The refresh gesture is only enabled while layoutManager.findFirstVisibleItemPosition() returns 0. Otherwise it is
     * disabled, and load-more is tried. The checks return early in this order: already refreshing,
     * no adapter, list not yet idle.
     */
    private void setScrollMethod(int newState) {
        int position = layoutManager.findFirstVisibleItemPosition();
        if(position==0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);

            //当前已经处于刷新状态中， 不做任何操作
            if(refreshLayout.isRefreshing()) {
                return;
            }
            if(adapter == null) {
                return;
            }
            //如果当前recyclerView完全停下来
            if(newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            //加载
            if(lastPosition>= adapter.getItemCount()) {
                // The spinner stays on until stopRefresh, and the isRefreshing check above keeps a
                // second load from firing meanwhile.
                refreshLayout.setRefreshing(true);
                if(listener!=null)
                    listener.onLoadMore(recyclerView);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture has already turned the spinner on; setting it again keeps isRefreshing
        // true for the load-more guard.
        refreshLayout.setRefreshing(true);
        if(listener!=null){
            listener.onRefresh(recyclerView);
        }
    }

    public void showEmptyText(String text,Drawable drawable){
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.setText(text);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
    }

    public void showContent(){
        refreshLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public boolean isRefreshing(){
        return refreshLayout.isRefreshing();
    }

    public void stopRefresh(){
        // Posting queues the change on the view's message queue, so it runs on the UI thread after
        // any pending layout, and it may be called from other threads.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void startRefresh(){
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    // The list screens call the spinner's start and stop by these names.
    public void startLoading(){
        startRefresh();
    }

    public void stopLoading(){
        stopRefresh();
    }

    public void finishLoading(){
        stopRefresh();
    }

    public void stopLoad(){
        stopRefresh();
    }

    public void loadComplete(){
        stopRefresh();
    }

    public boolean isLoading(){
        return isRefreshing();
    }

    public void showLoading(){
        startRefresh();
    }

    public void hideLoading(){
        stopRefresh();
    }

    // Back to the top of a new list: paging starts over and the list shows again.
    public void reset(){
        // Clearing lastPosition means the next load-more check uses a value from the following
        // scroll; the scroll position itself is not changed.
        lastPosition = 0;
        showContent();
    }

    public void showEmptyView(String text,Drawable drawable){
        showEmptyText(text,drawable);
    }

    public void showEmpty(String text,Drawable drawable){
        showEmptyText(text,drawable);
    }

    public LoadListener getListener() {
        return listener;
    }

    public RecyclerView getRecycler(){
        return recyclerView;
    }

    public RecyclerView getmRecycler(){
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike showEmptyText, this leaves the compound drawables as they were, so an icon from an
     * earlier call stays.
     */
    public void setEmptyResult(String text){
        refreshLayout.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.setText(text);
    }

    public void setListener(LoadListener listener){
        this.listener = listener;
    }

    public void setSwipeEable(boolean eable){

        // Enabling installs a listener identical to the one from initView, in place of whatever
        // was set before.
        if (eable){
            refreshLayout.setEnabled(true);
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    setScrollMethod(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    lastPosition = layoutManager.findLastVisibleItemPosition() + 1;
                }
            });
        }else {
            refreshLayout.setEnabled(false);
            // With no scroll listener, lastPosition stops updating and setScrollMethod never runs.
            // Neither load-more nor re-enabling the refresh gesture happens again until
            // setSwipeEable(true).
            recyclerView.setOnScrollListener(null);
        }
    }

    public interface LoadListener{
        void onRefresh(RecyclerView recyclerView);
        void onLoadMore(RecyclerView recyclerView);
    }
}
