/*
 * Shows community notices as list rows with title, creation time and content text. The notice list
 * is set through setHouseNotices after construction; until then, and whenever it is empty, the
 * list has no rows. Creation times are turned into display text by CommonTool.formatDateAll.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.HouseNotic;

import java.util.List;

/**
 * 小区活动adapter
 */
public class NoticeActionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Notices shown; setHouseNotices replaces the reference without notifying the view, so the
     * caller must refresh the list.
     */
    private List<HouseNotic> mHouseNotices;

    public NoticeActionAdapter(Context context) {
        mContext = context;
    }

    public void setHouseNotices(List<HouseNotic> houseNotices) {
        mHouseNotices = houseNotices;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return mHouseNotices != null && mHouseNotices.size() != 0 ? mHouseNotices.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHouseNotices != null && mHouseNotices.size() != 0 ? mHouseNotices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; a null or empty list returns 0.
        return mHouseNotices != null && mHouseNotices.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused through the view tag so findViewById runs only when a row is first inflated.
        HouseNoticeViewHolder houseNoticeViewHolder;
        if (convertView == null) {
            houseNoticeViewHolder = new HouseNoticeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_notice_item, parent, false);
            houseNoticeViewHolder.name = (TextView) convertView.findViewById(R.id.notice_name);
            houseNoticeViewHolder.time = (TextView) convertView.findViewById(R.id.notice_time);
            houseNoticeViewHolder.content = (TextView) convertView.findViewById(R.id.notice_content);
            convertView.setTag(houseNoticeViewHolder);
        } else {
            houseNoticeViewHolder = (HouseNoticeViewHolder) convertView.getTag();
        }

        houseNoticeViewHolder.name.setText(mHouseNotices.get(position).getTitle());
        // create_time is concatenated with an empty string so formatDateAll receives it as a
        // String.
        houseNoticeViewHolder.time.setText(CommonTool.formatDateAll(mHouseNotices.get(position).getCreate_time() + ""));
        houseNoticeViewHolder.content.setText(mHouseNotices.get(position).getContent());
        return convertView;
    }

    /**
     * Caches row views in the view tag; only name, time and content are bound in getView.
     */
    static class HouseNoticeViewHolder {
        TextView name;
        TextView time;
        TextView content;
        TextView content2;
        TextView expand;
    }
}
