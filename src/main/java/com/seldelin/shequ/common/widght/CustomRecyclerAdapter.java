/*
 * Wraps subclass-built item rows in a RecyclerView adapter that can add one header row at position
 * 0 and one footer row, inflated from a layout, at the last position. Subclasses supply item
 * holders and binding through createHolder and bindViewHolder, while callers fill data with
 * setLists or addAll. An empty or null page passed to addAll turns the footer on while
 * isNeedShowFoot holds. getItemCount stores the total in itemCount, and getItemViewType and
 * onBindViewHolder read that stored value to find the footer, so they rely on getItemCount having
 * run after the last data change.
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
 * Description : RecyclerAdapter
 */

public abstract class CustomRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1; //顶部
    private static final int TYPE_FOOTER = 2; //底部
    protected Context context;
    /**
     * Allows addAll to turn the footer on; true by default.
     */
    private boolean isNeedShowFoot = true;
    /**
     * Set to true only in addAll; nothing here turns it off again.
     */
    private boolean isShowFoot = false;
    private boolean isShowHeader = false;
    /**
     * Total rows, meaning data plus header plus footer, as last computed by getItemCount.
     */
    private int itemCount; //Item的数量
    private View headerView;
    protected List<T> lists;

    public boolean isNeedShowFoot() {
        return isNeedShowFoot;
    }

    public void setIsNeedShowFoot(boolean isNeedShowFoot) {
        this.isNeedShowFoot = isNeedShowFoot;
    }

    public CustomRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
            isShowHeader = true;
        }
    }

    public List<T> getLists() {
        return lists;
    }

    public void setLists(List<T> lists) {
        this.lists = lists;
    }

    /**
     * An empty or null page means there is no more data, so with the footer allowed it only sets
     * isShowFoot. Otherwise, when no list is held yet, the given list object itself is kept, so
     * later pages are appended into the caller's list. No change notification is sent here.
     */
    public void addAll(List<T> lists) {
        if ((lists == null || lists.isEmpty()) && isNeedShowFoot) {
            isShowFoot = true;
        } else {
            if (this.lists == null) {
                this.lists = lists;
            } else if (lists != null) {
                this.lists.addAll(lists);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count;
        // With no list the count is 0 even when a header is set, so the header appears only once
        // data exists. Example: 5 items with header and footer gives 7.
        if (lists == null) {
            count = 0;
        } else {
            itemCount = lists.size();
            if (isShowHeader) {
                itemCount++;
            }
            if (isShowFoot) {
                itemCount++;
            }
            count = itemCount;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowHeader && position == 0) {
            return TYPE_HEADER;
        }
        // The footer is the last row, e.g. position 6 when itemCount is 7.
        if (isShowFoot && position + 1 == itemCount) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            // The header view is used as given, so every header holder wraps that same view.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.custom_recycler_foot_view, viewGroup, false);
            footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footView);
        } else if (viewType == TYPE_ITEM) {
            holder = createHolder(viewGroup, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer rows have nothing to bind
        if (!(isShowHeader && position == 0) && !(isShowFoot && position + 1 == itemCount)) {
            // bindViewHolder gets the adapter position unchanged, so with a header shown the first
            // data item arrives at position 1 and subclasses must subtract one to index lists.
            bindViewHolder(position, viewHolder);
        }
    }

    protected abstract RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType);

    protected abstract void bindViewHolder(int position, RecyclerView.ViewHolder viewHolder);

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
