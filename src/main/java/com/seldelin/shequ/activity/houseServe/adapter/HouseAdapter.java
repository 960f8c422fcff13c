/*
 * Lists houses with a picture, a name built from group name and building, and a check mark on the
 * selected house. The list comes in through the constructor and the selection through
 * setSelectedHouse. When no selection is set, getView picks the first house it draws. Every row is
 * rebuilt in full on each bind, so recycled rows keep nothing from earlier houses.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.House;

import java.util.List;

public class HouseAdapter extends BaseAdapter{

    private Context context;
    private List<House> houses;
    /**
     * Null until setSelectedHouse runs or the first bound row fills it.
     */
    private House selectedHouse;

    public HouseAdapter(Context context, List<House> houses) {
        this.context = context;
        // Keeps the reference it is given, so later changes to that list show up after the adapter
        // is notified.
        this.houses = houses;
    }

    public void setSelectedHouse(House selectedHouse) {
        this.selectedHouse = selectedHouse;
    }

    @Override
    public int getCount() {
        return houses != null && houses.size() != 0 ? houses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return houses != null && houses.size() != 0 ? houses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return houses != null && houses.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_house, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.house_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.house_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.is_choose);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The house icon serves both while loading and when the picture fails or is absent, so a
        // recycled row never keeps the previous house's image.
        Glide.with(context)
                .load(houses.get(position).getPicture())
                .placeholder(R.drawable.house_icon)
                .error(R.drawable.house_icon)
                .centerCrop()
                .into(holder.iconView);
        // Joins group name and building with one space, e.g. "A" and "3" give "A 3".
        holder.nameView.setText(houses.get(position).getGroupname() + " " + houses.get(position).getBuilding());
        // Defaults the selection to the first house bound, so one row is checked even before the
        // caller chooses.
        if (selectedHouse == null) {
            selectedHouse = houses.get(position);
        }
        // Compares ids with ==, so the selected house and the row house must carry the same id
        // value.
        if (selectedHouse.getId() == houses.get(position).getId()) {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {

        ImageView iconView;
        TextView nameView;
        ImageView checkView;
    }
}
