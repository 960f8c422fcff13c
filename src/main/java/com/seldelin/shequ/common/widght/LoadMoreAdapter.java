/*
 * Base adapter that wraps a typed item list with an optional header view at position 0 and an
 * optional loading footer at the last position. getItemCount computes and caches the total, and
 * getItemViewType and onBindViewHolder compare positions against that total to find the footer.
 * Subclasses supply only the row holders and the binding for data rows.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldelin.shequ.R;

import java.util.List;

/**
 * RecyclerView Adapter基类,支持滚动加载和带Header View,增加数据方法
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> items;

    private boolean canLoadMore  = true;
    private boolean showFooter  = false;
    private boolean hasHeader  = false;

    private View headerView;
    /**
     * Cached by getItemCount: three items with a header and a footer give 5, so position 4 is the
     * footer.
     */
    private int itemCount;

    public LoadMoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With no list set the count is 0, so even a header stays hidden.
        if (items == null) {
            return 0;
        }
        itemCount = items.size();
        if(hasHeader) ++itemCount;
        if(showFooter) ++itemCount;
        return itemCount ;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the header, 2 the footer and 0 a data row.
        if(hasHeader && position == 0) return 1;
        if(showFooter && position + 1 == itemCount) return 2;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            // The same header view instance is reused, given full width and wrapped height.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            return new LoadMoreViewHolder(headerView);
        }

        else if(viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_recycler_foot_view, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));

            return new LoadMoreViewHolder(view);
        }
        else if(viewType == 0) {//默认类型
            return createItemViewHolder(parent, viewType);
        }
        return null;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItem(int position, RecyclerView.ViewHolder holder);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(hasHeader && position == 0) return;
        if(showFooter && position + 1 == itemCount) return;
        // The adapter position is passed on unchanged, so with a header a subclass must subtract
        // one to index items.
        onBindItem(position, holder);
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setHeaderView(View view) {
        if(view != null) {
            headerView = view;
            hasHeader = true;
        }
    }

    /**
     * Replaces the list reference and hides the footer. Like addItems, it does not notify the
     * RecyclerView, so callers must refresh it.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.showFooter = false;
    }

    public void addItems(List<T> items) {
        // An empty or null page only turns the footer on and leaves the list as it is. A non-empty
        // page is appended, or adopted as the list itself when none is set yet.
        if((items == null || items.isEmpty()) && canLoadMore) showFooter = true;
        else {
            if(this.items == null) this.items = items;
            else this.items.addAll(items);
        }
    }

    public List<T> getItems() {
        return items;
    }

    // The list screens ask for the number of data rows, header and footer left out.
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public boolean hasHeader(){
        return hasHeader;
    }
}
