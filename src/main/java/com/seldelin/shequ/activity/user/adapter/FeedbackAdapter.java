/*
 * Shows FeedBack entries from the inherited items list in item_feedback rows: author name,
 * creation time, content, and an answer block with its time and text. createItemViewHolder builds
 * a holder that caches the six views, and onBindItem fills them from the item at that position.
 * The answer block is shown only when answer content exists.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.FeedBack;

public class FeedbackAdapter extends LoadMoreAdapter {
    public FeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItem(final int position, RecyclerView.ViewHolder viewHolder) {
        FeedBack feedBack = (FeedBack) items.get(position);
        FeedbackViewHolder discountViewHolder = (FeedbackViewHolder) viewHolder;
        // Null or "" hides the answer block and anything else shows it; both ways are set because
        // rows are recycled. The answer time and text below are filled even when the block is
        // hidden.
        if (feedBack.getAnswerContent() != null && !"".equals(feedBack.getAnswerContent())) {
            discountViewHolder.answerLayout.setVisibility(View.VISIBLE);
        } else {
            discountViewHolder.answerLayout.setVisibility(View.GONE);
        }
        discountViewHolder.nameText.setText(feedBack.getName());
        // Both timestamps go through CommonUtils.formatDateChinese before display.
        discountViewHolder.createTimeText.setText(CommonUtils.formatDateChinese(feedBack
                .getCreateTime()));
        discountViewHolder.contentText.setText(feedBack.getContent());
        discountViewHolder.answerTimeText.setText(CommonUtils.formatDateChinese(feedBack
                .getAnswerTime()));
        discountViewHolder.answerText.setText(feedBack.getAnswerContent());
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root element's layout_* attributes from the XML
        // are not applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, null, false);
        return new FeedbackViewHolder(view);
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView createTimeText;
        TextView contentText;
        TextView answerTimeText;
        TextView answerText;
        LinearLayout answerLayout;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            createTimeText = (TextView) itemView.findViewById(R.id.create_time);
            contentText = (TextView) itemView.findViewById(R.id.content);
            answerTimeText = (TextView) itemView.findViewById(R.id.answer_time);
            answerText = (TextView) itemView.findViewById(R.id.answer_content);
            answerLayout = (LinearLayout) itemView.findViewById(R.id.answer_layout);
        }
    }
}
