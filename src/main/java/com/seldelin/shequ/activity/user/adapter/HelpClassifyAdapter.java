/*
 * Lists help categories; each row shows a HelpClassify name and image and opens
 * HelpQuestionListActivity for that category when tapped. The adapter keeps the caller's list
 * without copying, so getItemCount reflects later changes to it, but nothing here calls notify.
 * onCreateViewHolder returns HelpClassifyViewHolder, and onBindViewHolder casts to that type
 * because the adapter is declared without a holder type.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.user.HelpQuestionListActivity;
import com.seldelin.shequ.model.HelpClassify;

import java.util.List;

public class HelpClassifyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HelpClassify> classifies;

    public HelpClassifyAdapter(Context context, List<HelpClassify> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because inflateViewHolder is the only source of holders for this adapter.
        bindClassify((HelpClassifyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return classifies.size();
    }

    public void bindClassify(HelpClassifyViewHolder holder, int posstion) {

        // Held as a final local so the click listener opens the category bound to this row at this
        // time.
        final HelpClassify classify = classifies.get(posstion);
        holder.labelText.setText(classify.getTypeName());
        // The same default picture serves as placeholder while loading and on error, and the image
        // is center-cropped to fill the view.
        Glide.with(context)
                .load(classify.getImg())
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(holder.logoImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpQuestionListActivity.class);
                // The list screen gets the category id, a fixed whereForm of 2 and the category
                // name as its page title.
                intent.putExtra("type_id", classify.getTypeId());
                intent.putExtra("whereForm", 2);
                intent.putExtra("pageName", classify.getTypeName());
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, so this adapter expects an Activity context.
                context.startActivity(intent);
            }
        });
    }

    public HelpClassifyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView adds the row and the parent's
        // layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_hot_item,
                parent, false);
        return new HelpClassifyViewHolder(view);

    }

    class HelpClassifyViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        ImageView logoImage;

        public HelpClassifyViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tv_text);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_logo);
        }

    }

}
