/*
 * Renders every comment directly into a ViewGroup without a RecyclerView, reusing CommentAdapter's
 * inflation and binding for each item.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.view.ViewGroup;

public class InlineCommentAdapter extends CommentAdapter {

    public InlineCommentAdapter(Context context) {
        super(context);
    }

    /**
     * Each call appends new rows and removes none.
     */
    public void addAllTo(ViewGroup viewGroup) {
        for (int i = 0; i < getItemCount(); i++) {
            CommentViewHolder viewHolder = (CommentViewHolder) createItemViewHolder(null, 0);
            onBindItem(i, viewHolder);
            viewGroup.addView(viewHolder.rootView);
        }
    }
}
