/*
 * Renders RedRecordItem rows with phone, date and amount. A positive amount is shown as its number
 * in one color, and anything else as "0" in the tv_recom_state_gray color.
 */
package com.seldelin.shequ.fragment.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.RedRecordItem;

import java.util.List;

public class RedRecordAdapter extends BaseAdapter{

    /**
     * Null until setResource; held by reference, so addAll must come after a setResource and
     * appends into the caller's list.
     */
    private List<RedRecordItem> mData;
    private Context mContext;

    public RedRecordAdapter(Context context) {
        mContext = context;
    }

    public void setResource(List<RedRecordItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addAll(List<RedRecordItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Uses item_red_record with the same view ids as RecommendAdapter's rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_red_record, null);
            holder.mPhone = (TextView) convertView.findViewById(R.id.tv_recom_phone);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_recom_time);
            holder.mMoney = (TextView) convertView.findViewById(R.id.tv_recom_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mPhone.setText(mData.get(position).getPohone());
        holder.mTime.setText(mData.get(position).getDate());

        // Float.compare(x, 0.0f) > 0 selects positive amounts: 12.5f shows "12.5", while 0.0f,
        // -0.0f and -3.0f all show "0".
        if (Float.compare(mData.get(position).getMoney(), 0.0f) > 0) {
            holder.mMoney.setText(String.valueOf(mData.get(position).getMoney()));
            holder.mMoney.setTextColor(mContext.getResources().getColor(R.color.tv_swing_notice_get));
        } else {
            holder.mMoney.setText("0");
            holder.mMoney.setTextColor(mContext.getResources().getColor(R.color.tv_recom_state_gray));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mPhone;
        TextView mTime;
        TextView mMoney;
    }

}
