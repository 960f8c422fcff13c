/*
 * Renders recommendation records one row each: phone, date, and a status label whose text and
 * color come from the item's state.
 */
package com.seldelin.shequ.fragment.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.RecommendItem;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    /**
     * Null until setResource runs; the caller's list itself is held, so addAll appends into that
     * same list.
     */
    private List<RecommendItem> mData;
    private Context mContext;

    public RecommendAdapter(Context context) {
        mContext = context;
    }

    public void setResource(List<RecommendItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Needs a prior setResource, since it appends into mData.
     */
    public void addAll(List<RecommendItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With mData set, an out-of-range position throws from List.get; only the null case
        // returns null.
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three text views are cached in a ViewHolder tag; a
        // recycled row reuses the cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_red_record, null);
            holder.mPhone = (TextView) convertView.findViewById(R.id.tv_recom_phone);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_recom_time);
            holder.mMoney = (TextView) convertView.findViewById(R.id.tv_recom_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mPhone.setText(mData.get(position).getPhonenum());
        holder.mTime.setText(mData.get(position).getData());

        // States 0, 1 and 2 each set a fixed label and color. Any other state leaves the text and
        // color this recycled row last showed, or the inflated layout's for a new row.
        switch (mData.get(position).getState()) {
            case 0:
                holder.mMoney.setText("推荐过期");
                holder.mMoney.setTextColor(mContext.getResources().getColor(R.color.tv_recom_state_gray));
                break;
            case 1:
                holder.mMoney.setText("推荐中");
                holder.mMoney.setTextColor(mContext.getResources().getColor(R.color.commom_text_green));
                break;
            case 2:
                holder.mMoney.setText("成功");
                holder.mMoney.setTextColor(mContext.getResources().getColor(R.color.tv_swing_notice_get));
                break;
        }
        return convertView;
    }

    class ViewHolder {
        TextView mPhone;
        TextView mTime;
        TextView mMoney;
    }
}
