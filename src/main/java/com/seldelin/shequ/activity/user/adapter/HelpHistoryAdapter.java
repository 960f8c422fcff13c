/*
 * Shows help questions from the base LoadMoreAdapter's items as a list of titles. Tapping a row
 * opens HelpQuestDetailActivity with the question's id as the "ques_id" extra. It then notifies
 * the optional OnHistoryClickListener, so the host reacts after the detail screen has been
 * started.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.user.HelpQuestDetailActivity;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.HelpHot;

public class HelpHistoryAdapter extends LoadMoreAdapter<HelpHot> {
    OnHistoryClickListener clickListener;
    public HelpHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_help_history_item,parent,false) ;
        return new HistoryViewHolder(view) ;
    }
    @Override
    protected void onBindItem(int p, RecyclerView.ViewHolder holder) {
        HistoryViewHolder h= (HistoryViewHolder) holder;
        // Final so the click handler keeps the question bound at this moment; each bind installs a
        // new handler on the row.
        final HelpHot bean= items.get(p);
        h.titleText.setText(bean.getTitle());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,HelpQuestDetailActivity.class);
                intent.putExtra("ques_id",bean.getId());
                context.startActivity(intent);
                if (clickListener!=null) {
                    clickListener.onHistoryClick();
                }
            }
        });
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        TextView titleText ;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleText= (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Takes no arguments, so the listener learns only that some question was opened, not which
     * one.
     */
    public interface OnHistoryClickListener {
        void onHistoryClick();
    }
}
