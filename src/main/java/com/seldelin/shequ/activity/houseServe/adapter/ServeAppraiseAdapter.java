/*
 * Lists user comments on a building service, each with user name, content, date, star rating and
 * an optional manager reply. Comments are supplied through setComments; before that the list has
 * no rows. The reply block appears only when a comment has reply text, which is placed into the
 * appraise_list_item_house_manager_reply format string.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.Comment;

import java.util.List;

/**
 * 楼宇服务评论的adapter
 */
public class ServeAppraiseAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Comments shown; null until setComments is called.
     */
    private List<Comment> mComments;

    public ServeAppraiseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return mComments != null && mComments.size() != 0 ? mComments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mComments != null && mComments.size() != 0 ? mComments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; a null or empty list returns 0.
        return mComments != null && mComments.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appraise_list_item, null);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.appraiseUserName);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.appraiseListItemRb);
            viewHolder.content = (TextView) convertView.findViewById(R.id.appraiseListItemReplyContent);
            viewHolder.date = (TextView) convertView.findViewById(R.id.appraiseListItemDate);
            viewHolder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.appraiseListItemHouseManagerLayout);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.appraiseListItemHouseManagerReply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.userName.setText(mComments.get(position).getName());
        viewHolder.content.setText(mComments.get(position).getContent());
        viewHolder.date.setText(CommonTool.formatDateAll(mComments.get(position).getCreate_time()));
        // The user's score goes straight to the RatingBar, which draws it as filled stars.
        viewHolder.ratingBar.setRating(mComments.get(position).getUserScore());
        // A null reply hides the whole reply layout with GONE, so the row holds only the comment;
        // an empty but non-null reply still shows the block.
        if (mComments.get(position).getRepleyContent() == null) {
            viewHolder.replyLayout.setVisibility(View.GONE);
        } else {
            viewHolder.replyLayout.setVisibility(View.VISIBLE);
            // The reply text fills the placeholder of the string resource through String.format.
            viewHolder.reply.setText(String.format(mContext.getString(R.string.appraise_list_item_house_manager_reply), mComments.get(position).getRepleyContent()));
        }
        return convertView;
    }

    /**
     * Stores the list reference only; the list shows the new comments after the caller asks it to
     * redraw.
     */
    public void setComments(List<Comment> comments) {
        mComments = comments;
    }

    /**
     * Private holder for the six views of a comment row, reused through the view tag.
     */
    private static class ViewHolder {
        TextView userName;
        TextView content;
        TextView date;
        TextView reply;
        RatingBar ratingBar;
        RelativeLayout replyLayout;
    }
}
