/*
 * Binds order summaries into a paged RecyclerView list built on LoadMoreAdapter, which supplies
 * context and items and sends item rows to createItemViewHolder and onBindItem. Each row shows the
 * merchant, order number, total and creation time. Its status text and colour follow the status
 * code, and a delivery block appears only for confirmed orders. A click on the row goes to an
 * EuroOrderItemClickListener together with the adapter position.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.OrderDetail;

public class EuroOrderAdapter extends LoadMoreAdapter<OrderDetail> {

    public interface EuroOrderItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one row's views and handles clicks on the whole row.
     */
    class EuroOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView numberView;
        TextView priceView;
        TextView statusView;
        TextView timeView;
        TextView deliveryCompanyView;
        TextView deliveryNumView;
        View deliveryLayout;
        View spaceView;
        /**
         * Copied in when the holder is created, so holders built before setOnItemClickListener
         * keep the earlier value, which may be null.
         */
        EuroOrderItemClickListener listener;

        public EuroOrderViewHolder(View itemView, EuroOrderItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            numberView = (TextView) itemView.findViewById(R.id.tv_order_number);
            priceView = (TextView) itemView.findViewById(R.id.tv_order_price);
            statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            deliveryNumView = itemView.findViewById(R.id.tv_delivery_num);
            deliveryCompanyView = itemView.findViewById(R.id.tv_delivery_company);
            deliveryLayout = itemView.findViewById(R.id.layout_delivery);
            spaceView = itemView.findViewById(R.id.space);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition() is used as the click position. It is defined in
                // RecyclerView.ViewHolder.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Handed to each holder when the holder is created; set it before the first rows are made.
     */
    private EuroOrderItemClickListener listener;

    public void setOnItemClickListener(EuroOrderItemClickListener listener) {
        this.listener = listener;
    }

    public EuroOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_euro_order_list, parent, false);
        return new EuroOrderViewHolder(view, listener);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        OrderDetail detail = items.get(position);
        EuroOrderViewHolder mHolder = (EuroOrderViewHolder) holder;

        // Status 0 means not confirmed, 1 means confirmed, and any other value, negative values
        // included, is shown as closed; the same three-way choice below picks green, orange or
        // black.
        int status = detail.getStatus();
        String statusString = status == 0 ? context.getString(R.string.order_not_confirm) :
                status == 1 ? context.getString(R.string.order_confirm) :
                        context.getString(R.string.order_closed);
        mHolder.statusView.setText(String.valueOf(statusString));

        /* 订单状态 */
        int colorId = status == 0 ? context.getResources().getColor(R.color.tv_orderlist_state_green) :
                status == 1 ? context.getResources().getColor(R.color.tv_orderlist_state_orange) :
                        context.getResources().getColor(R.color.tv_orderlist_state_black);
        mHolder.statusView.setTextColor(colorId);
        /* 下单时间 */
        mHolder.timeView.setText(CommonUtils.formatDateTimeFromTimestamp(detail.getCreateTime()));
        /* 金额 */
        mHolder.priceView.setText(String.format(context.getString(R.string.tv_order_price), String.valueOf(detail.getTotalPrice())));
        /* 订单号 */
        mHolder.numberView.setText(detail.getOrderNumber());
        /* 商户名称 */
        mHolder.nameView.setText(detail.getmName());
        /* 配送信息 */
        if (status == 1) {
            mHolder.deliveryLayout.setVisibility(View.VISIBLE);
            mHolder.deliveryCompanyView.setText(context.getString(R.string.tv_order_delivery_company, detail.getDeliveryCompany()));
            mHolder.deliveryNumView.setText(context.getString(R.string.tv_order_delivery_num, detail.getDeliveryNum()));
        } else {
            mHolder.deliveryLayout.setVisibility(View.GONE);
        }
        // The first row hides its spacer view and every other row shows it; both cases are set
        // because holders are reused.
        if (position == 0) {
            mHolder.spaceView.setVisibility(View.GONE);
        } else {
            mHolder.spaceView.setVisibility(View.VISIBLE);
        }
    }

}
