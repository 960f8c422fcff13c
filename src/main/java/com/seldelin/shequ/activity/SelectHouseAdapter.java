/*
 * Binds a list of House records to rows that show the group name and building as text, plus a
 * picture loaded through xUtils BitmapUtils. Callers set the data with setHouses, and the count
 * falls back to zero when no list has been given.
 */
package com.seldelin.shequ.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.House;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

@Deprecated
public class SelectHouseAdapter extends BaseAdapter {
    private List<House> houses;
    private Context mContext;
    public SelectHouseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setHouses(List<House> houses) {
        this.houses = houses;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a position.
        return (houses == null || houses.size() == 0) ? 0 : houses.size();
    }

    @Override
    public House getItem(int position) {
        // Returns null instead of throwing when there is no data.
        return (houses == null || houses.size() == 0) ? null : houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (houses == null || houses.size() == 0) ? 0 : position;
    }

    /**
     * Reuses the row's ViewHolder when a recycled view is passed in, and inflates and tags a new
     * one otherwise.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_name_icon, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.house_name);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.house_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.name.setText(houses.get(position).getGroupname()+" "+houses.get(position).getBuilding());
        BitmapUtils bitmapUtils = CommonTool.getBitmapUtils(mContext);
        // Shows the house_icon drawable when the picture fails to load.
        bitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.drawable.house_icon));
        bitmapUtils.display(viewHolder.icon, houses.get(position).getPicture());
        return convertView;
    }

    private static class ViewHolder{
        TextView name;
        ImageView icon;
    }
}
