/*
 * Fills store rows in a paged RecyclerView list through LoadMoreAdapter, showing each store's
 * cover image loaded with Glide, its name, sales count and opening hours. A click on a row is
 * passed to a StoreItemClickListener along with the adapter position.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.Store;

import java.text.SimpleDateFormat;

/**
 * 商户列表RecyclerView适配器
 *
 */
public class StoreListAdapter2 extends LoadMoreAdapter<Store> {

    public interface StoreItemClickListener {
        void onItemClick(View view, int position);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView coverView;
        TextView nameView;
        TextView numberView;
        TextView timeView;
        StoreItemClickListener listener;

        public StoreViewHolder(View itemView, StoreItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            coverView = itemView.findViewById(R.id.cover);
            nameView = itemView.findViewById(R.id.name);
            numberView = itemView.findViewById(R.id.number);
            timeView = itemView.findViewById(R.id.time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private StoreItemClickListener listener;

    public void setOnItemClickListener(StoreItemClickListener listener) {
        this.listener = listener;
    }

    public StoreListAdapter2(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_food_store, parent, false);
        return new StoreViewHolder(rootView, listener);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        // Items sit one behind the row position: row 1 shows items[0] and row 3 shows items[2].
        Store store = items.get(position - 1);
        StoreViewHolder mHolder = (StoreViewHolder) holder;

        Glide.with(context)
                .load(store.getImg())
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(mHolder.coverView);
        mHolder.nameView.setText(store.getName());
        // The sales text is the prefix string, then the sold count, then the suffix string.
        mHolder.numberView.setText(context.getString(R.string.store_list_tv_item_number_prefix) + store.getSold() + context.getString(R.string.store_list_tv_item_number_suffix));


        String startTime = store.getOperate_start_time();
        String endTime = store.getOperate_end_time();
        // If either opening time is empty, timeView is cleared so a recycled row does not keep the
        // text of an earlier store.
        if (startTime.equals("") || startTime.isEmpty() || endTime.equals("") || endTime.isEmpty()) {
            mHolder.timeView.setText("");

        } else {
            // A store open across midnight (is_cross_day > 0) gets a prefix string before its end
            // time, e.g. "22:00-" + prefix + "02:00".
            if (store.getIs_cross_day() > 0)
                endTime = context.getString(R.string.store_list_tv_item_end_time_prefix) + endTime;
            mHolder.timeView.setText(startTime + "-" + endTime);
        }

        // Each bind hands the current listener to the holder, so a listener set after rows were
        // created reaches them once they are bound again.
        mHolder.listener = listener;
    }

}
