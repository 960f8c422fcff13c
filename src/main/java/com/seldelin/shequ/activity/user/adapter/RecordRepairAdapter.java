/*
 * Adapts repair requests for a list view. setRecordRepairs replaces the held list and refreshes,
 * and addAll appends to it. getView fills a row with the service name, formatted creation time,
 * content and a state label whose text and colour come from the numeric state. It inflates the
 * same record_tool_item layout as RecordToolAdapter but always hides the quantity field.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.UserRecordRepair;

import java.util.List;

public class RecordRepairAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserRecordRepair> records;

    public RecordRepairAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the held list itself, so changes made through it appear on the next refresh.
     */
    public List<UserRecordRepair> getRecords() {
        return records;
    }

    public void setRecordRepairs(List<UserRecordRepair> recordTools) {
        this.records = recordTools;
        this.notifyDataSetChanged();
    }

    /**
     * Writes into the list passed to setRecordRepairs, which must already be non-null. That list
     * is the caller's own, not a copy.
     */
    public void addAll(List<UserRecordRepair> recordTools) {
        this.records.addAll(recordTools);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows. getItem and getItemId use the
        // same test and return null and 0 in that case.
        return records != null && !records.isEmpty() ? records.size() : 0;
    }

    @Override
    public UserRecordRepair getItem(int position) {
        return records != null && !records.isEmpty() ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return records != null && !records.isEmpty() ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.record_tool_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tool_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tool_num);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(records.get(position).getServeName());
        // Hidden on every bind, so the quantity slot of the shared row layout never shows in this
        // list.
        viewHolder.num.setVisibility(View.GONE);
        viewHolder.createTime.setText(CommonTool.formatDateAll(records.get(position).getCreate_time()));
        viewHolder.remark.setText(records.get(position).getContent());
        // States 1 to 4 map to unprocessed, in progress, not yet reviewed and completed, each with
        // its own colour resource. Any other value matches no case, so a recycled row keeps the
        // label and colour of the record it showed before.
        switch (records.get(position).getState()) {
            case 1:
                viewHolder.state.setText("未处理");
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.record_not_handler));
                break;
            case 2:
                viewHolder.state.setText("处理中");
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.record_handling));
                break;
            case 3:
                viewHolder.state.setText("未评论");
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.record_not_comment));
                break;
            case 4:
                viewHolder.state.setText("已完成");
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.FINISH));
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView num;
        TextView createTime;
        TextView remark;
        TextView state;
    }
}
