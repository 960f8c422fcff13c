/*
 * Lists stores with name, cover image, current price and original price, with the original price
 * struck through. It suits any AdapterView that uses BaseAdapter. setItems keeps the caller's list
 * and calls no notifyDataSetChanged, so the caller must refresh the view. A null list reads as
 * zero rows.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.CommentActivity;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    private List<CommentActivity> items;

    private Context context;

    public StoreAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CommentActivity> items) {
        // The list is kept by reference, so the caller's later changes appear on the next getView.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; an out-of-range position still throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_store, null);

            holder = new StoreViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.cover);
            holder.oldPriceText = (TextView) convertView.findViewById(R.id.old_price);
            holder.nowPriceText = (TextView) convertView.findViewById(R.id.now_price);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);

            // The holder is cached in the tag, so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        holder.nameText.setText(items.get(position).getShopName());
        // The string resource label is followed directly by the price's string form, with no
        // separator.
        holder.nowPriceText.setText(context.getString(R.string.store_info_tv_hx_price) + items.get(position).getPresentprice());
        holder.oldPriceText.setText(context.getString(R.string.store_info_tv_market_price) + items.get(position).getPrice());
        // setFlags replaces all paint flags with just these two, strike-through and anti-aliasing.
        holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        Glide.with(context).load(items.get(position).getImage()).centerCrop().into(holder.coverImage);

        // The last row gets 30 pixels of padding on every side, since setPadding takes pixels.
        if (position == items.size() - 1){
            holder.contentLayout.setPadding(30,30,30,30);
        }

        return convertView;
    }

    class StoreViewHolder{
        TextView nameText;

        ImageView coverImage;

        TextView oldPriceText;

        TextView nowPriceText;

        LinearLayout contentLayout;
    }
}
