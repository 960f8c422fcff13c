/*
 * Shows red-packet grab records as RecyclerView rows on top of LoadMoreAdapter, which supplies the
 * context and the item list through getItems(). createItemViewHolder inflates one row and wraps it
 * in a holder that looks up its child views once. onBindItem then fills that holder from the item
 * at the given position.
 */
package com.seldelin.shequ.activity.competeLuck.redbag;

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
import com.seldelin.shequ.common.widght.ShapeImageView;
import com.seldelin.shequ.model.GetRedRadkBean;

/**
 * 抢红包记录adapter
 */
public class RedBagRecordAdapter extends LoadMoreAdapter {

    public RedBagRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.item_red_bag_record, parent, false);
        return new RedBagViewHolder(layout);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder viewHolder) {
        RedBagViewHolder holder = (RedBagViewHolder) viewHolder;
        // The cast assumes every item in the list is a GetRedRadkBean, so adding any other type to
        // this adapter throws ClassCastException here.
        GetRedRadkBean info = (GetRedRadkBean) getItems().get(position);

        // The default head icon shows while the avatar loads.
        Glide.with(context).load(info.getUserHeadImg())
                .placeholder(R.drawable.icon_head_default)
                .into(holder.icon);
        holder.nameText.setText(info.getPhone());
        holder.amountText.setText(info.getAmout()+"元");

        // Only a flag of exactly 1 shows the marker. INVISIBLE keeps the marker's layout space, so
        // rows stay aligned, and it resets recycled holders that showed the marker for an earlier
        // row.
        if (info.getFlag() == 1){
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.INVISIBLE);
        }

    }


    class RedBagViewHolder extends RecyclerView.ViewHolder {

        ShapeImageView icon;
        TextView nameText;
        TextView descriptionText;
        ImageView flagImage;
        TextView amountText;

        public RedBagViewHolder(View itemView) {
            super(itemView);

            icon = (ShapeImageView) itemView.findViewById(R.id.image_icon);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            descriptionText = (TextView) itemView.findViewById(R.id.text_description);
            flagImage = (ImageView) itemView.findViewById(R.id.image_flag);
            amountText = (TextView) itemView.findViewById(R.id.text_amount);

        }
    }
}
