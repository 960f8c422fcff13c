/*
 * Wraps a subclass-supplied list so an optional header view sits at position 0 and an optional
 * footer view at the last position. getItemCount refreshes a cached total that getItemViewType and
 * onBindViewHolder read to find the footer. Subclasses create and bind item holders and receive
 * unshifted adapter positions.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带头部、尾部的RecyclerView.Adapter
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    protected Context context;

    //头部，尾部显示
    protected boolean hasFooter = false;
    protected boolean hasHeader = false;

    //头部，尾部视图
    protected View headerView;
    protected View footerView;

    /**
     * Total rows from the latest getItemCount call. For example, 3 items with a header and a
     * footer give 5, so the footer is at position 4.
     */
    private int itemCount;

    public HeaderFooterAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, which hides the header and footer as well.
        if (items == null) {
            return 0;
        }
        itemCount = items.size();
        if(hasHeader) ++itemCount;
        if(hasFooter) ++itemCount;
        return itemCount ;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, 2 the footer and 0 an ordinary item, and onCreateViewHolder
        // branches on these values.
        if(hasHeader && position == 0) return 1;
        if(hasFooter && position + 1 == itemCount) return 2;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            // The one headerView instance backs every header holder, so it must be set whenever
            // hasHeader is true.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            return new HeaderFooterViewHolder(headerView);
        }
        else if(viewType == 2) {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));
            return new HeaderFooterViewHolder(footerView);
        }
        else if(viewType == 0) {//默认类型
            return createItemViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //头部、尾部
        if(hasHeader && position == 0) return;
        if(hasFooter && position + 1 == itemCount) return;
        // The position is not shifted past the header, so with a header the first item arrives as
        // position 1.
        bindItemViewHolder(holder, position);
    }

    //创建ViewHolder
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    //绑定ViewHolder
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setItems(List<T> items) {
        this.items = items;
    }

    class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
