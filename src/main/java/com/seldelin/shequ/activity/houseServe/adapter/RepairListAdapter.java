/*
 * Lists repair requests with name, creation date, content, a cover image and a colored status
 * label. The request list is set with setRepairs, and getRepairs returns that same reference.
 * Status codes 1, 2 and 3 map to the pending, in-progress and done labels in hexin red, green and
 * black. Covers load through CommonTool's BitmapUtils, with a default picture shown while loading
 * and on failure.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.Repair;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/**
 * 报修列表adapter
 */
public class RepairListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Repair> mRepairs;

    public RepairListAdapter(Context context) {
        mContext = context;
    }

    public void setRepairs(List<Repair> repairs) {
        mRepairs = repairs;
    }

    public List<Repair> getRepairs() {
        return mRepairs;
    }

    @Override
    public int getCount() {
        // Null gives zero rows; an empty list gives its size, which is also zero.
        return mRepairs != null ? mRepairs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list instead of calling get.
        return mRepairs != null && !mRepairs.isEmpty() ? mRepairs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id directly, so no null check is needed here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mRepairs.get(position).getName());
        // create_time goes to CommonTool.formatDate as it is, with no string conversion.
        viewHolder.time.setText(CommonTool.formatDate(mRepairs.get(position).getCreate_time()));
        viewHolder.content.setText(mRepairs.get(position).getRepairs_content());
        // Status codes other than 1, 2 or 3 set nothing, so a recycled row keeps the label and
        // color it last had.
        if (mRepairs.get(position).getStatus() == 1) {
            viewHolder.status.setText("待处理");
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.hexin_red));
        } else if (mRepairs.get(position).getStatus() == 2) {
            viewHolder.status.setText("处理中");
            viewHolder.status.setTextColor(Color.GREEN);
        } else if (mRepairs.get(position).getStatus() == 3) {
            viewHolder.status.setText("已处理");
            viewHolder.status.setTextColor(Color.BLACK);
        }
        // Both defaults use default_parit and are set before display, so the cover shows that
        // picture while loading and if loading fails.
        CommonTool.getBitmapUtils(mContext).configDefaultLoadFailedImage(R.drawable.default_parit);
        CommonTool.getBitmapUtils(mContext).configDefaultLoadingImage(R.drawable.default_parit);
        // A new BitmapDisplayConfig with its default settings is passed with each display call.
        BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
        CommonTool.getBitmapUtils(mContext).display(viewHolder.cover, mRepairs.get(position).getImg(), bitmapDisplayConfig);
        return convertView;
    }


    /**
     * Caches the row's five views in the view tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
        ImageView cover;
        TextView status;
    }
}
