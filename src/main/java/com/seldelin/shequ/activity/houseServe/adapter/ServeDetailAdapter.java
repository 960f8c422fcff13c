/*
 * Lists building service items by name only, reusing the item_choose_house row layout and its
 * house_name text view. Items are set through setservices and read back through getServiceItems,
 * and getItem returns the typed HouseServiceItem for a position.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.HouseServiceItem;

import java.util.List;

/**
 * 楼宇服务detail界面adapter
 */
public class ServeDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Protected, so subclasses can read and replace the items directly.
     */
    protected List<HouseServiceItem> serviceItems;//楼宇服务列表


    public ServeDetailAdapter(Context context) {
        mContext = context;
    }

    public void setservices(List<HouseServiceItem> houseServices) {
        serviceItems = houseServices;
    }

    public List<HouseServiceItem> getServiceItems() {
        return serviceItems;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return serviceItems != null && serviceItems.size() != 0 ? serviceItems.size() : 0;
    }

    @Override
    public HouseServiceItem getItem(int position) {
        // Returns null for a null or empty list instead of calling get.
        return serviceItems != null && serviceItems.size() != 0 ? serviceItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return serviceItems != null && serviceItems.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only the house_name view of the shared layout is bound, so any other view in it
            // keeps its layout defaults.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_house, parent, false);
            viewHolder.serviceName = (TextView) convertView.findViewById(R.id.house_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.serviceName.setText(serviceItems.get(position).getName());
        return convertView;
    }

    /**
     * Holds the one name view so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView serviceName;
    }
}
