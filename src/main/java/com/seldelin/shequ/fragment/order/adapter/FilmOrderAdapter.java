/*
 * Binds FilmOrder items from the inherited items list into rows built from item_film_order_list,
 * on top of LoadMoreAdapter, which calls createItemViewHolder and onBindItem. Each holder looks up
 * its five TextViews once and makes the whole row clickable. A tap reports the tapped view and the
 * adapter position to the listener set by setOnItemClickListener; with no listener, taps are
 * ignored.
 */
package com.seldelin.shequ.fragment.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.FilmOrder;

/**
 * 电影票订单列表: one row per film order with the film, the cinema and hall, the price, the order
 * number and when it was made.
 */
public class FilmOrderAdapter extends LoadMoreAdapter<FilmOrder> {

    public interface OnFilmOrderClickListener {
        void onItemClick(View view, int position);
    }

    class FilmOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView cinemaView;
        TextView priceView;
        TextView numberView;
        TextView timeView;

        public FilmOrderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            cinemaView = (TextView) itemView.findViewById(R.id.tv_order_cinema);
            priceView = (TextView) itemView.findViewById(R.id.tv_order_price);
            numberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the row
                // is being removed or the data is pending layout, and that value is passed on
                // unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Every holder reads this field at tap time, so a listener set after rows are bound still
     * takes effect.
     */
    private OnFilmOrderClickListener listener;

    public FilmOrderAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnFilmOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_film_order_list, parent, false);
        return new FilmOrderViewHolder(view);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        FilmOrder order = items.get(position);
        FilmOrderViewHolder mHolder = (FilmOrderViewHolder) holder;
        mHolder.nameView.setText(order.getName());
        // The cinema name and the hall are joined with no separator between them.
        mHolder.cinemaView.setText(order.getCinameName() + order.getHall());
        // The price is followed by the yuan string resource, so a price of 35.0 shows as 35.0
        // followed by that suffix.
        mHolder.priceView.setText(order.getPrice() + context.getString(R.string.film_order_detail_tv_price_yuan));
        mHolder.numberView.setText(order.getOrderNum());
        mHolder.timeView.setText(CommonUtils.formatDateTimeSeconds(order.getCreateTime()));
    }
}
