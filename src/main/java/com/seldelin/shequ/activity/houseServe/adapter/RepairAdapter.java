/*
 * Shows repair requests in a paging RecyclerView list built on LoadMoreAdapter. Each row shows the
 * name, the creation timestamp as date and time, the request content, a status label and color,
 * and a cover image. Status codes 1, 2 and 3 each pick a fixed label and color. Clicks go to the
 * listener field, which each holder copies when it is created.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.Repair;

public class RepairAdapter extends LoadMoreAdapter<Repair> {

    /**
     * Holds the same context passed to super. It is used for color resources and Glide requests.
     */
    private Context mContext;

    public RepairAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Repair repair = items.get(position);
        holder.titleView.setText(repair.getName());
        holder.timeView.setText(CommonUtils.formatDateTimeFromTimestamp(repair.getCreate_time()));
        holder.contentView.setText(repair.getRepairs_content());
        // Status 1 takes the app theme color, 2 green and 3 black. Any other code leaves the text
        // and color the holder last had, which on a recycled row belong to another repair.
        if (repair.getStatus() == 1) {
            holder.statusView.setText("待处理");
            holder.statusView.setTextColor(mContext.getResources().getColor(R.color.app_theme_color));
        }
        else if (repair.getStatus() == 2) {
            holder.statusView.setText("处理中");
            holder.statusView.setTextColor(Color.GREEN);
        }
        else if (repair.getStatus() == 3) {
            holder.statusView.setText("已处理");
            holder.statusView.setTextColor(Color.BLACK);
        }
        // The default image covers both loading and failure, so a row whose image is missing or
        // broken still replaces the previous cover.
        Glide.with(mContext)
                .load(repair.getImg())
                .placeholder(R.drawable.default_parit)
                .error(R.drawable.default_parit)
                .centerCrop()
                .into(holder.coverView);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repair, parent, false);
        // The holder keeps the listener value from the moment it was created. A later change to
        // the field does not reach existing holders.
        return new ViewHolder(view, listener);
    }

    /**
     * Null unless assigned, in which case clicks are ignored by the holder's null check.
     */
    private OnItemClickListener listener;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, timeView, contentView;
        ImageView coverView;
        OnItemClickListener listener;
        TextView statusView;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            contentView = (TextView) itemView.findViewById(R.id.content);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            statusView = (TextView) itemView.findViewById(R.id.status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the current adapter position, which can be RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(View v , int position);
    }
}
