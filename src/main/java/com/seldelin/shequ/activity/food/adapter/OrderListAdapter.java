/*
 * Binds order summaries into a paged RecyclerView list through LoadMoreAdapter, which provides
 * context and items and calls createItemViewHolder and onBindItem for item rows. Each row shows
 * the merchant name, order number, formatted total and creation time, with status text and colour
 * picked from the status code. Clicks on a row reach an OrderItemClickListener along with the
 * adapter position.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.OrderDetail;

public class OrderListAdapter extends LoadMoreAdapter<OrderDetail> {

    public interface OrderItemClickListener {
        void onItemClick(View view, int position);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView numberView;
        TextView priceView;
        TextView statusView;
        TextView timeView;
        Space spaceView;
        /**
         * Fixed when the holder is built, so a listener set later reaches only holders created
         * after that.
         */
        OrderItemClickListener listener;

        public OrderViewHolder(View itemView, OrderItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            priceView = (TextView) itemView.findViewById(R.id.tv_order_price);
            statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            spaceView = (Space) itemView.findViewById(R.id.space);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives where the item sits now, which can differ from the
                // position at bind time after the data changes.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    private OrderItemClickListener listener;

    public void setOnItemClickListener(OrderItemClickListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new OrderViewHolder(view, listener);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        OrderDetail detail = items.get(position);
        OrderViewHolder mHolder = (OrderViewHolder) holder;

        // 0 maps to not confirmed and green, 1 to confirmed and orange, and every other code to
        // closed and black.
        int status = detail.getStatus();
        String statusString = status == 0 ? context.getString(R.string.order_list_fm_not_confirm) :
                status == 1 ? context.getString(R.string.order_list_fm_confirm) :
                        context.getString(R.string.order_list_fm_closed);
        mHolder.statusView.setText(String.valueOf(statusString));

        /* 订单状态 */
        int colorId = status == 0 ? context.getResources().getColor(R.color.tv_orderlist_state_green) :
                status == 1 ? context.getResources().getColor(R.color.tv_orderlist_state_orange) :
                        context.getResources().getColor(R.color.tv_orderlist_state_black);
        mHolder.statusView.setTextColor(colorId);
        /* 下单时间 */
        mHolder.timeView.setText(CommonUtils.formatDateTimeFromTimestamp(detail.getCreateTime()));
        /* 金额 */
        mHolder.priceView.setText(String.format(context.getString(R.string.order_list_fm_price), String.valueOf(detail.getTotalPrice())));
        /* 订单号 */
        mHolder.numberView.setText(detail.getOrderNumber());
        /* 商户名称 */
        mHolder.nameView.setText(detail.getmName());
        /* 处理分割线 */
        if (position == 0) {
            mHolder.spaceView.setVisibility(View.GONE);
        } else {
            mHolder.spaceView.setVisibility(View.VISIBLE);
        }
    }

}
