/*
 * Supplies the rows of the food type menu, one name per FoodType. It can highlight a single
 * selected row in white with red text and give the other rows the list background and black text.
 * Both setters only store values, so the caller must call notifyDataSetChanged to redraw.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.FoodType;

import java.util.List;

/**
 * 餐饮:商品菜单列表适配器
 *
 */
public class FoodTypeAdapter extends BaseAdapter {

    private Context context;
    private List<FoodType> foodTypes;
    /**
     * -1 means no row is selected. While the value is negative, getView applies no colors at all.
     */
    private int selectedPosition = -1;

    public FoodTypeAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setFoodTypes(List<FoodType> foodTypes) {
        this.foodTypes = foodTypes;
    }

    public FoodType getFoodType(int position) {
        // Returns null when no list is set. An out-of-range position still throws.
        return foodTypes == null ? null : foodTypes.get(position);
    }

    @Override
    public int getCount() {
        return this.foodTypes == null ? 0 : this.foodTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getFoodType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_food_list_left, null);
            holder = new FoodTypeViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (FoodTypeViewHolder) convertView.getTag();
        }
        // With no selection, colors are left as they are, so a row keeps the layout's defaults or
        // the colors its recycled view last had.
        if(this.selectedPosition >= 0) {
            if(this.selectedPosition == position) {
                holder.nameView.setBackgroundResource(R.color.pure_white);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_food_list_red));
            } else {
                holder.nameView.setBackgroundResource(R.color.left_listview_food_list_bg);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_item_food_list_black));
            }
        }

        // Assumes foodTypes is set, which getCount guarantees by returning 0 otherwise.
        holder.nameView.setText(this.foodTypes.get(position).getName());
        return convertView;
    }

    public class FoodTypeViewHolder {
        public TextView nameView;
    }
}
