/*
 * Keeps its own copy of the records. setResource starts a new list, so a refresh replaces the
 * rows, and addAll appends to it, so a next page extends them. Neither method notifies the
 * ListView, so callers must call notifyDataSetChanged afterwards. Each inflated row carries a tag
 * holder, so its two TextViews are looked up only once.
 */
package com.seldelin.shequ.activity.competeLuck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.SwingRecrod;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包记录适配器 for the pull-to-refresh ListViews of the swing record screens. It binds the same
 * row as fragment.redpacket.RedPacketRecordAdapter, which serves RecyclerViews instead.
 */
public class RedPacketRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null, so getCount and getView work before any data is set.
     */
    private List<SwingRecrod> records = new ArrayList<SwingRecrod>();

    public RedPacketRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows; a null list empties the adapter.
     */
    public void setResource(List<SwingRecrod> list) {
        // The rows are copied into a fresh list, so later changes to the caller's list do not
        // reach the adapter.
        records = new ArrayList<SwingRecrod>();
        if (list != null) {
            records.addAll(list);
        }
    }

    public void addAll(List<SwingRecrod> list) {
        if (list != null) {
            // A null page is ignored and the rows stay as they were.
            records.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public SwingRecrod getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        // A fresh row gets a holder as its tag; a recycled row reuses that holder, so findViewById
        // runs only at inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet_record, parent, false);
            holder = new RecordHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_record_amount);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        SwingRecrod record = records.get(position);
        holder.timeText.setText(record.getDate());
        // The raw winning result is followed by 元; a result of 1.5 shows as "1.5元".
        holder.amountText.setText(record.getWinningresult() + "元");
        return convertView;
    }

    static class RecordHolder {
        TextView timeText;
        TextView amountText;
    }
}
