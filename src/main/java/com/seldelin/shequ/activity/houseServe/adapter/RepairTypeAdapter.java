/*
 * Lists repair type names in the platform's one-line list item. The caller supplies the list
 * through setRepairTypes, and getRepairType reads one entry back by position. Text size and color
 * are styled once when a row is inflated. Each bind only changes the text.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.RepairType;

import java.util.List;

public class RepairTypeAdapter extends BaseAdapter{

    private Context context;
    private List<RepairType> repairTypes;

    public RepairTypeAdapter(Context context) {
        this.context = context;
    }

    public RepairType getRepairType(int position) {
        // Gives null for a null or empty list. Otherwise an out-of-range position throws from
        // List.get.
        return repairTypes != null && !repairTypes.isEmpty() ? repairTypes.get(position) : null;
    }

    public void setRepairTypes(List<RepairType> repairTypes) {
        this.repairTypes = repairTypes;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return repairTypes != null ? repairTypes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRepairType(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent,false);
            holder.nameView = (TextView) convertView.findViewById(android.R.id.text1);

            // Text size and color are set only at inflation because they are the same for every
            // row. Recycled views keep them and need only new text.
            holder.nameView.setTextSize(15);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black_zhang));
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly. This is reached only when getCount is nonzero, which means the
        // list is non-null.
        holder.nameView.setText(repairTypes.get(position).getName());
        return convertView;
    }

    static class ViewHolder {

        TextView nameView;
    }
}
