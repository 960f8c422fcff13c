/*
 * Feeds a list of saved favorites from Collect records, choosing each row's layout from the
 * record's own collect type. getCount and getItem treat a null list as empty, but getView reads
 * the list directly, so setFavorites must run before rows are drawn. Each inflated row keeps its
 * child views in a ViewHolder stored in its tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.Collect;

import java.util.List;

/**
 * 我的收藏列表adapter
 */
public class FavoriteAdapter extends BaseAdapter {
    private Context mContext;
    private List<Collect> mCollects;
    /**
     * Kept only through getType and setType; getView branches on each record's collect type, not
     * on this value.
     */
    private int type;

    public FavoriteAdapter(Context context) {
        this.mContext = context;
    }

    public List<Collect> getFavorites() {
        return mCollects;
    }

    public void setFavorites(List<Collect> mFavorites) {
        this.mCollects = mFavorites;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mCollects != null ? mCollects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCollects != null ? mCollects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it does not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.favorite_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.favorite_item_name);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.favorite_item_icon);
            viewHolder.address = (TextView) convertView.findViewById(R.id.favorite_item_address);
            viewHolder.time = (TextView) convertView.findViewById(R.id.favorite_item_time);
            viewHolder.type = (TextView) convertView.findViewById(R.id.favorite_item_type);
            viewHolder.price = (TextView) convertView.findViewById(R.id.favorite_item_price);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.favorite_item_distance);
            viewHolder.status = (TextView) convertView.findViewById(R.id.favorite_item_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Starts empty so a status code other than 1, 2 or 3 shows a blank status text.
        String status = "";
        // Type 1 shows product name, price and activity name and hides distance; type 2 shows
        // store name, distance and activity name and hides price; type 3 shows address, time,
        // product name and status; other types set no text on the row.
        if (mCollects.get(position).getCollectType() == 1) {
            viewHolder.type.setVisibility(View.VISIBLE);
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.name.setText(mCollects.get(position).getProductName());
            // Price and distance get a unit suffix, e.g. a price of 25 shows as "25元" and a
            // distance of 300 as "300m".
            viewHolder.price.setText(mCollects.get(position).getPrice() + "元");
            viewHolder.type.setText(mCollects.get(position).getActivityName());
            viewHolder.distance.setVisibility(View.INVISIBLE);
        } else if (mCollects.get(position).getCollectType() == 2) {
            viewHolder.type.setVisibility(View.VISIBLE);
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.name.setText(mCollects.get(position).getStoreName());
            viewHolder.distance.setText(mCollects.get(position).getDistance() + "m");
            viewHolder.type.setText(mCollects.get(position).getActivityName());
            viewHolder.price.setVisibility(View.INVISIBLE);
        } else if (mCollects.get(position).getCollectType() == 3) {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.address.setText(mCollects.get(position).getAddress());
            viewHolder.time.setText(mCollects.get(position).getTime());
            viewHolder.name.setText(mCollects.get(position).getProductName());

            int statusTmp = mCollects.get(position).getStatus();
            if (statusTmp == 1) {
                status = "未开始";
            } else if (statusTmp == 2) {
                status = "正集和";
            } else if (statusTmp == 3) {
                status = "已完成";
            }
            viewHolder.status.setText(status);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row is rebound without new lookups; icon is looked
     * up but getView never sets it.
     */
    static class ViewHolder {
        TextView name;
        TextView address;
        TextView time;
        TextView type;
        TextView price;
        TextView distance;
        TextView status;
        ImageView icon;
    }
}
