/*
 * Supplies list rows for points of interest from Baidu map search results, each showing an icon, a
 * name and an address. The first row is styled as the highlighted suggestion, with its own icon, a
 * name prefix and different text colours, while every other row shares a plain style. Rows are
 * recycled through a holder stored in each row view's tag.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.seldelin.shequ.R;

import java.util.List;

public class NearbyPoiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given, not copied; stays null until setPoiList is called, and getCount then reports
     * 0.
     */
    private List<PoiInfo> poiList;

    public NearbyPoiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null while no list is set; with a list, an out-of-range position throws from
     * List.get.
     */
    public PoiInfo getPoiInfo(int position) {
        return (poiList != null) ? poiList.get(position) : null;
    }

    /**
     * Only swaps the reference and notifies no observers, so the caller calls notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        return (poiList != null) ? poiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPoiInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder kept in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_address, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.poi_item_left_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.poi_item_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.poi_item_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set colours and icon because a recycled view may still carry row 0's
        // styling; without the reset, highlighted rows would show up further down.
        if (position == 0) {
            holder.nameText.setTextColor(Color.parseColor("#ff2d4b"));
            holder.addressText.setTextColor(Color.parseColor("#4d4d4d"));
            holder.icon.setImageResource(R.drawable.receive_address_loc_icon_sel);
            holder.nameText.setText(context.getString(R.string.address_search_tv_suggest_item_name_prefix) + poiList.get(position).name);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#4d4d4d"));
            holder.addressText.setTextColor(Color.parseColor("#c4c7cc"));
            holder.icon.setImageResource(R.drawable.receive_address_loc_icon);
            holder.nameText.setText(poiList.get(position).name);
        }
        holder.addressText.setText(poiList.get(position).address);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView nameText, addressText;
    }
}
