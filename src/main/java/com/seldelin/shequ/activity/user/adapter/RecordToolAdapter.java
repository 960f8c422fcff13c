/*
 * Adapts service-tool requests for a list view in the same way as the repair list. setRecordTools
 * swaps in a list and refreshes, addAll appends, and getView inflates or reuses a record_tool_item
 * row. Each row shows the service name, the quantity with its unit, the formatted creation time,
 * the content and a coloured state label chosen by a switch on the state number.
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
import com.seldelin.shequ.model.UserRecordTool;

import java.util.List;

public class RecordToolAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserRecordTool> recordTools;

    public RecordToolAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Hands out the held list itself rather than a copy, so callers read and edit the same entries
     * the adapter displays.
     */
    public List<UserRecordTool> getRecordTools() {
        return recordTools;
    }

    public void setRecordTools(List<UserRecordTool> recordTools) {
        this.recordTools = recordTools;
        this.notifyDataSetChanged();
    }

    public void addAll(List<UserRecordTool> recordTools) {
        // Needs setRecordTools to have supplied a non-null list first, and changes that
        // caller-owned list directly.
        this.recordTools.addAll(recordTools);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recordTools != null && !recordTools.isEmpty() ? recordTools.size() : 0;
    }

    @Override
    public UserRecordTool getItem(int position) {
        // Returns null for a null or empty list, matching the zero from getCount. Otherwise the
        // position goes straight to List.get and must be in range.
        return recordTools != null && !recordTools.isEmpty() ? recordTools.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return recordTools != null && !recordTools.isEmpty() ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are reused by the list. Only a fresh inflate looks up views, while a reused row
        // takes its ViewHolder back from the tag.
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
        viewHolder.name.setText(recordTools.get(position).getServeName());
        // Quantity and unit are combined into one label with no separator between them.
        viewHolder.num.setText(recordTools.get(position).getNum() + recordTools.get(position).getUnit());
        viewHolder.createTime.setText(CommonTool.formatDateAll(recordTools.get(position).getCreate_time()));
        viewHolder.remark.setText(recordTools.get(position).getContent());
        switch (recordTools.get(position).getState()) {
            case 1:
                viewHolder.state.setText("未处理");
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.record_not_handler));
                break;
            case 2:
                viewHolder.state.setText("处理中");
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.record_handling));
                break;
            // State 3 reads as "can review" here, unlike the repair list's wording for the same
            // state, but it shares the record_not_comment colour. Values outside 1 to 4 leave the
            // previous label in place.
            case 3:
                viewHolder.state.setText("可评论");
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
