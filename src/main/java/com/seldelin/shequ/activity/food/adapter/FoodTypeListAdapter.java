/*
 * Backs a list of food categories with one text row per FoodType name, drawing the row at
 * selectedPosition white with red text and every other row in the list background color with black
 * text. The setters only store their values, so rows change only when the list next asks for
 * views.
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
 * 商品分类列表的adapter
 */
public class FoodTypeListAdapter extends BaseAdapter {
    private List<FoodType> types;
    private Context mContext;
    /**
     * -1 means no selection; getView then sets no colors and leaves each row as the layout or an
     * earlier bind left it.
     */
    private int selectedPosition = -1;

    public FoodTypeListAdapter(Context context) {
        this.mContext = context;
    }

    public void setTypes(List<FoodType> types){
        this.types = types;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setTypes.
        return types == null ? 0 : types.size();
    }

    @Override
    public FoodType getItem(int position) {
        return types == null ? null : types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and reused; the ViewHolder kept in the view's tag spares the
        // lookup on reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_food_list_left,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Both branches set background and text color, because a reused row may still carry the
        // highlight of another position.
        if(selectedPosition >= 0){
            if(selectedPosition == position){
                viewHolder.name.setBackgroundResource(R.color.pure_white);
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.tv_food_list_red));
            }else{
                viewHolder.name.setBackgroundResource(R.color.left_listview_food_list_bg);
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.tv_item_food_list_black));

            }
        }
        viewHolder.name.setText(types.get(position).getName());
        return convertView;
    }

    public class ViewHolder{
        public TextView name;
    }

}
