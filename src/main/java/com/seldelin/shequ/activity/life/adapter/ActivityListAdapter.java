/*
 * Shows a list of activity entries as rows that display each entry's name, either inside a
 * RecyclerView or rendered all at once into any ViewGroup through addAllTo. setItems copies
 * entries into the adapter's own list. Each bound row carries its bean as the view tag and uses
 * the adapter itself as the click listener. On click, activity type 2 is routed by its jump type
 * to a web page or the system viewer, and type 3 opens a detail page in a top-bar web screen. Rows
 * of any other type do nothing when tapped, and their right-hand image is hidden.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.Web.WebTopBarActivity;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.model.BigStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Stays null until the first non-empty setItems call, and getItemCount treats null as an empty
     * list.
     */
    private List<BigStore.ActivityListBean> items;

    Context context;

    public ActivityListAdapter(@NonNull Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is null when called from addAllTo, so the layout is inflated from the stored
        // context and never attached here; the caller adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_store_detail_special_offer, parent, false);
        ActivityViewHolder viewHolder = new ActivityViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        BigStore.ActivityListBean bean = items.get(position);
        viewHolder.offerText.setText(bean.getActivityName());
        // One listener serves every row, and the tag set next is how onClick finds out which bean
        // was tapped.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setTag(bean);
        // Only the last row hides its divider; with 3 items, position 2 equals getItemCount() - 1.
        if (position == getItemCount() - 1) {
            viewHolder.divisionView.setVisibility(View.GONE);
        }
        // Only types 2 and 3 lead anywhere in onClick, so every other type hides the right-hand
        // image.
        if (bean.getActivityType() != 2 && bean.getActivityType() != 3){
            viewHolder.rightImage.setVisibility(View.INVISIBLE);
        }
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        View bandView;

        TextView offerText;

        View divisionView;

        ImageView rightImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            bandView = itemView.findViewById(R.id.view_band);
            offerText = (TextView) itemView.findViewById(R.id.text_offer_dsp);
            divisionView = itemView.findViewById(R.id.view_division);
            rightImage = (ImageView) itemView.findViewById(R.id.image_right);
        }
    }

    /**
     * Renders every item without recycling by creating, binding and appending one row per item. It
     * adds nothing until setItems has supplied entries, and it never removes the group's existing
     * children.
     */
    public void addAllTo(ViewGroup viewGroup) {
        for (int i = 0; i < getItemCount(); i++) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) onCreateViewHolder(null, 0);
            onBindViewHolder(viewHolder, i);
            viewGroup.addView(viewHolder.rootView);
        }
    }

    /**
     * Null or empty input is ignored, so the previous items remain. Otherwise the contents are
     * copied, and then the caller's list is emptied.
     */
    public void setItems(List<BigStore.ActivityListBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        items.clear();
    }

    /**
     * Chooses the target by jump type. Types 1 and 2 open WebViewActivity with a built URL, type 3
     * hands the jump content to the system, and any other jump type starts nothing.
     */
    private void jumpToActivity(BigStore.ActivityListBean entriesBean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("whereForm", 100);

        if (entriesBean.getJumpType() == 1) {
            // The current time is appended as the t parameter, so each URL built for the same
            // activity id is different.
            intent.putExtra("url", "http://app.store.example/html5/md_act/resources/saleDetail.html?id=" + entriesBean.getActivityId() + "&t=" + System.currentTimeMillis());
            context.startActivity(intent);
        } else if (entriesBean.getJumpType() == 2) {
            try {
                // The name is encoded here, and the result is encoded again when it is appended on
                // the next line. For example, a space becomes "+" and then "%2B".
                String title = URLEncoder.encode(entriesBean.getActivityName(), "UTF-8");
                intent.putExtra("url", "http://app.store.example/html5/md_act/resources/saleImg.html?imgUri=" + entriesBean.getJumpContent() + "&title=" + URLEncoder.encode(title, "UTF-8") + "&t=" + System.currentTimeMillis());
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the error is only printed and no screen is started.
                e.printStackTrace();
            }
        } else if (entriesBean.getJumpType() == 3) { //open the link with the system viewer
            // The jump content is parsed as a URI and sent with ACTION_VIEW, so the system picks
            // the app that opens it.
            Intent intentWeb = new Intent("android.intent.action.VIEW", Uri.parse(entriesBean.getJumpContent()));
            context.startActivity(intentWeb);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is set in onBindViewHolder. For type 3, the id travels as its own extra, and the
        // URL ends in "?" with no parameters.
        BigStore.ActivityListBean act = (BigStore.ActivityListBean) v.getTag();
        if (act.getActivityType() == 2) {
            jumpToActivity(act);
        } else if (act.getActivityType() == 3) {
            Intent intent = new Intent(context, WebTopBarActivity.class);
            intent.putExtra("whereForm", 3);
            intent.putExtra("url", "http://app.store.example/html5/lmt/resources/cmfActivityDetail.html?");
            intent.putExtra("id", act.getActivityId());
            context.startActivity(intent);
        }
    }
}
