/*
 * Shows each service from the LoadMoreAdapter's items as a row with its name and image. The rows
 * have no click handling here.
 */
package com.seldelin.shequ.activity.life.adapter;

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
import com.seldelin.shequ.model.BigStore;

public class ServiceAdapter extends LoadMoreAdapter<BigStore.ServiceListBean> {

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_store_detail_serve, parent, false);
        return new ServiceViewHolder(rootView);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
        // Uses position directly as the items index, with no header offset.
        BigStore.ServiceListBean service = items.get(position);
        viewHolder.nameText.setText(service.getServiceName());
        // The default shop picture shows while the image loads and if loading fails, and the image
        // is center-cropped.
        Glide.with(context).load(service.getImg()).placeholder(R.drawable.shop_defaultpic).error(R.drawable.shop_defaultpic).centerCrop().into(viewHolder.flagImage);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public ImageView flagImage;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            flagImage = (ImageView) itemView.findViewById(R.id.image_flag);
        }
    }
}
