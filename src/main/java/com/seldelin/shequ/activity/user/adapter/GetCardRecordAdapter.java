/*
 * Feeds card-use records to a list widget through BaseAdapter. setResource replaces the held list
 * and refreshes, and addAll appends to that same list. getView inflates or reuses a row, then
 * fills the name, formatted time, count, address and a coloured state label. The list given to
 * setResource is held by reference rather than copied, so addAll writes into the caller's list.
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
import com.seldelin.shequ.model.CardRecord;

import java.util.List;

public class GetCardRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<CardRecord> data;

    public GetCardRecordAdapter(Context context) {
        mContext = context;
    }

    public void setResource(List<CardRecord> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the list stored by setResource, so setResource must have been given a non-null
     * list before this is called.
     */
    public void addAll(List<CardRecord> data) {
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so one is inflated and its views
        // are stored in a ViewHolder tag. Otherwise the holder is recovered from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_record, null);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mNum = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.mAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.mAddressTitle = (TextView) convertView.findViewById(R.id.tv_address_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mName.setText(data.get(position).getName());
        viewHolder.mTime.setText(CommonTool.formatDateLine(data.get(position).getTime()));
        // The count is turned into a string with + "" and passed as the format argument of
        // tv_card_record_num.
        viewHolder.mNum.setText(mContext.getString(R.string.tv_card_record_num, data.get(position).getNum() + ""));
        String address = data.get(position).getAddress();
        // An address equal to the fixed VIP string hides both the address and its title. The else
        // branch restores visibility because a recycled row may have hidden them. getAddress must
        // not return null here.
        if (address.equals("VIP专享通道")) {
            viewHolder.mAddress.setVisibility(View.GONE);
            viewHolder.mAddressTitle.setVisibility(View.GONE);
        } else {
            viewHolder.mAddress.setText(address);
            viewHolder.mAddress.setVisibility(View.VISIBLE);
            viewHolder.mAddressTitle.setVisibility(View.VISIBLE);
        }
        int valueState = data.get(position).getState();
        // Only state 1 gets the red "none" label. Every other value, such as 0 or 2, gets the gray
        // "done" label.
        if (valueState == 1) {
            viewHolder.mState.setText(mContext.getString(R.string.tv_card_record_state_none));
            viewHolder.mState.setTextColor(mContext.getResources().getColor(R.color.tv_card_record_state_red));
        } else {
            viewHolder.mState.setText(mContext.getString(R.string.tv_card_record_state_done));
            viewHolder.mState.setTextColor(mContext.getResources().getColor(R.color.tv_card_record_state_gray));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mName, mNum, mTime, mAddress, mState,mAddressTitle;
    }
}
