/*
 * Backs the notice list on the life home page, inflating a row with name, date and status views
 * for each position and reusing rows through a ViewHolder in the tag; getView writes no data into
 * the row.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;

import java.util.List;

/**
 * 生活首页公告列表adapter
 */
public class HomeNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mHouses;

    public HomeNoticeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // With no list the count is a fixed 3, so three rows are drawn from the bare layout; with
        // a list the count is its size.
        return mHouses != null ? mHouses.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for both a null list and an empty one.
        return mHouses != null && !mHouses.isEmpty() ? mHouses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_notice_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.home_notice_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.home_notice_date);
            viewHolder.status = (TextView) convertView.findViewById(R.id.home_notice_status);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings its holder back from the tag; the holder's views are looked up
            // but not written here.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView date;
        TextView status;
    }
}
