/*
 * Binds feedback entries to RecyclerView rows. createHolder inflates item_feedback and caches its
 * views in a Holder. bindViewHolder casts the inherited list entry at a position to FeedBack and
 * fills the name, submission time, content and reply fields. The reply block is shown only when
 * the entry carries a non-empty answer.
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
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomRecyclerAdapter;
import com.seldelin.shequ.model.FeedBack;

public class FeedbackRecyclerAdapter extends CustomRecyclerAdapter {

    public FeedbackRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, null, false);
        return new Holder(view);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerView.ViewHolder holder) {
        FeedBack feedBack= (FeedBack) lists.get(position);
        Holder feedbackHolder= (Holder) holder;

        // Visibility is set in both branches because holders are reused. Without the else branch,
        // a row that once showed an answer would stay visible for an entry without one.
        if (feedBack.getAnswerContent() == null || "".equals(feedBack.getAnswerContent())) {
            feedbackHolder.answerLayout.setVisibility(View.GONE);
        } else {
            feedbackHolder.answerLayout.setVisibility(View.VISIBLE);
        }
        feedbackHolder.name.setText(feedBack.getName());
        feedbackHolder.createTime.setText(CommonTool.formatDateAll(feedBack.getCreateTime()));
        feedbackHolder.content.setText(feedBack.getContent());
        // The answer time is formatted even when the reply block is hidden, so formatDateAll
        // receives whatever getAnswerTime holds for unanswered entries.
        feedbackHolder.answerTime.setText(CommonTool.formatDateAll(feedBack.getAnswerTime()));
        feedbackHolder.answerContent.setText(feedBack.getAnswerContent());
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView name;
        TextView createTime;
        TextView content;
        TextView answerTime;
        TextView answerContent;
        LinearLayout answerLayout;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            content = (TextView) itemView.findViewById(R.id.content);
            answerTime = (TextView) itemView.findViewById(R.id.answer_time);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            answerLayout = (LinearLayout) itemView.findViewById(R.id.answer_layout);
        }
    }
}
