/*
 * Shows house notices in a paging RecyclerView list built on LoadMoreAdapter, whose items list and
 * context it reads. Each row shows a title, the creation time formatted as month, day and time,
 * and the content. A click on a row reports the view and its current adapter position to the
 * listener set through setListener.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.HouseNotic;

public class HouseNoticeAdapter extends LoadMoreAdapter<HouseNotic> {
    public HouseNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        HouseNotic notic =  items.get(position);
        holder.nameView.setText(notic.getTitle());
        // Turns the creation time into a string by concatenation before handing it to the
        // month-day-time formatter.
        holder.timeView.setText(CommonUtils.formatMonthDayTime(notic.getCreate_time() + ""));
        holder.contentView.setText(notic.getContent());
        // Refreshes the holder's listener on every bind. Holders created before setListener was
        // called thus pick it up the next time they are bound.
        holder.listener = listener;
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_notice_item, parent, false);
        // Hands the holder whatever listener is set at creation time, possibly null.
        return new ViewHolder(view, listener);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView, timeView, contentView;
        OnItemClickListener listener;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.notice_name);
            timeView = (TextView) itemView.findViewById(R.id.notice_time);
            contentView = (TextView) itemView.findViewById(R.id.notice_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition reports the row's current place, which can be
                // RecyclerView.NO_POSITION (-1) while a removal is pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }
}
