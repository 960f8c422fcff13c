/*
 * Binds ShopInfo items to item_business rows that show getCommname() and getAddress(). setList
 * only swaps the reference, so the ListView redraws only after the caller calls
 * notifyDataSetChanged.
 */
package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.ShopInfo;

import java.util.List;

/**
 * 商家搜索结果: one row a shop, its mall name and address.
 */
public class BusinessAdapter extends BaseAdapter {
    private Context context;
    private List<ShopInfo> list;

    public BusinessAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ShopInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // With no list set yet there are zero rows, so the adapter can be attached before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled view is reused, and its two TextViews are
        // looked up again and rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business, parent, false);
        }
        ShopInfo shop = list.get(position);
        ((TextView) convertView.findViewById(R.id.business_name)).setText(shop.getCommname());
        ((TextView) convertView.findViewById(R.id.business_address)).setText(shop.getAddress());
        return convertView;
    }
}
