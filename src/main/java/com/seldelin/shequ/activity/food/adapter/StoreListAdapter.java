/*
 * Binds store rows in a load-more RecyclerView. Each row shows the cover, name, sales, open or
 * closed status and a minimum-order amount with its price part colored. Each discount entry is
 * drawn twice, once as a small icon in a collapsed strip and once as icon plus text in an expanded
 * list. Tapping the toggle icons swaps between the two. A tap anywhere else goes to the
 * OnItemClickListener with the adapter position.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.RoundedCornersTransformation;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreDiscountDetail;

import java.util.List;

public class StoreListAdapter extends LoadMoreAdapter<Store> {

    /**
     * Copied into each view holder at creation and again at every bind, so a listener set after
     * rows exist reaches them on their next bind.
     */
    private OnItemClickListener itemListener;

    public StoreListAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates one icon for the collapsed strip. It uses the entry's own color when given, else a
     * fixed default, on a rounded background with radius 5.
     */
    private void addDiscountIcon(LinearLayout layout, StoreDiscountDetail detail, boolean isLast) {

        View convertView = LayoutInflater.from(context).inflate(R.layout.item_discount_icon, null);
        TextView icon = (TextView) convertView.findViewById(R.id.tv_icon);
        icon.setText(detail.getName());
        if(detail.getBackgroundColor() != null
                && !"".equals(detail.getBackgroundColor())) {
            icon.setBackgroundDrawable(CommonUtils.createRoundedDrawable(Color.parseColor(detail.getBackgroundColor()), 5.0F));
        } else {
            //默认颜色
            icon.setBackgroundDrawable(CommonUtils.createRoundedDrawable(Color.parseColor("#FF9900"), 5.0F));
        }
        // Names longer than one character get 2dp padding on each side, so one-character names
        // stay compact.
        if(detail.getName().length() > 1) {
            icon.setPadding(CommonUtils.dipToPx(context, 2.0F), 0, CommonUtils.dipToPx(context, 2.0F), 0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 2dp right margin goes on every icon except the last, so icons have gaps between them
        // but none at the end.
        if (!isLast) {
            params.setMargins(0, 0, CommonUtils.dipToPx(context, 2.0F), 0);
        }
        layout.addView(convertView, params);
    }

    /**
     * Both containers are cleared first because recycled holders still carry the icons of the
     * store they showed before.
     */
    private void bindDiscounts(StoreViewHolder holder, List<StoreDiscountDetail> discounts) {
        holder.discountContentCollapse.removeAllViews();
        holder.discountContentExpand.removeAllViews();
        for(StoreDiscountDetail detail : discounts) {
            boolean isLast = (discounts.indexOf(detail) == (discounts.size() - 1));
            addDiscountIcon(holder.discountContentCollapse, detail, isLast);
            addDiscountItem(holder.discountContentExpand, detail, isLast);
        }
        // Every bind resets the row to the collapsed view, whatever state the recycled holder was
        // in.
        holder.discountCollapse.setVisibility(View.VISIBLE);
        holder.discountExpand.setVisibility(View.GONE);
    }

    /**
     * Builds one expanded entry with the same color and padding rules as addDiscountIcon, with its
     * own default color. It also adds the entry's text and adds no margin.
     */
    private void addDiscountItem(LinearLayout layout, StoreDiscountDetail detail, boolean isLast) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_discount_list, null);
        TextView icon = (TextView) convertView.findViewById(R.id.tv_icon);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        icon.setText(detail.getName());
        if(detail.getBackgroundColor() != null
                && !"".equals(detail.getBackgroundColor())) {
            icon.setBackgroundDrawable(CommonUtils.createRoundedDrawable(Color.parseColor(detail.getBackgroundColor()), 5.0F));
        } else {
            //默认背景色
            icon.setBackgroundDrawable(CommonUtils.createRoundedDrawable(Color.parseColor("#F73809"), 5.0F));
        }
        if(detail.getName().length() > 1) {
            icon.setPadding(CommonUtils.dipToPx(context, 2.0F), 0, CommonUtils.dipToPx(context, 2.0F), 0);
        }
        content.setText(detail.getContent());
        content.setTextColor(context.getResources().getColor(R.color.tv_item_food_list_black));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(convertView, params);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        // Adapter positions are one ahead of the items list, so position 1 binds items.get(0).
        Store store = (Store) items.get(position - 1);
        StoreViewHolder viewHolder = (StoreViewHolder) holder;
        Glide.with(context).load(store.getImg())
                .transform(new BitmapTransformation[] {new RoundedCornersTransformation(context, 2)})
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(viewHolder.cover);
        viewHolder.name.setText(store.getName());
        viewHolder.sales.setText(context.getString(R.string.food_store_list_tv_sale_number, store.getSold()));
        // Only status 1 shows as open; any other value shows as closed.
        if(store.getStatus()==1) {
            viewHolder.status.setText(context.getString(R.string.food_store_list_tv_status_open));
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.tv_status_open));
        } else {
            viewHolder.status.setText(context.getString(R.string.food_store_list_tv_status_close));
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.tv_status_close));
        }
        String text = context.getString(R.string.food_store_list_tv_baseline_delivery_money, store.getBaselineCost() + "");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Colors from the first occurrence of the price prefix text to the end of the string, so
        // only the amount part takes the money color.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.money_color)), text.indexOf(context.getString(R.string.food_store_list_tv_price_prefix)), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.baselineCost.setText(style);
        // A null or empty discount list hides both the collapsed and the expanded areas.
        if(store.getDiscountList() != null && !store.getDiscountList().isEmpty()) {
             bindDiscounts(viewHolder, store.getDiscountList());
        } else {
            viewHolder.discountCollapse.setVisibility(View.GONE);
            viewHolder.discountExpand.setVisibility(View.GONE);
        }
        viewHolder.listener = itemListener;
    }

    /**
     * 设置条目监听器
     */
    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the item layout are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_food_store_list, null);
        return new StoreViewHolder(view, itemListener);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView cover;
        TextView name;
        TextView sales;
        TextView status;
        TextView baselineCost;
        View discountCollapse;
        View discountExpand;
        LinearLayout discountContentCollapse;
        LinearLayout discountContentExpand;
        TextView discountIconCollapse;
        TextView discountIconExpand;

        OnItemClickListener listener;

        /**
         * The holder is its own click handler for the whole row and both toggle icons, so onClick
         * tells them apart by view id.
         */
        public StoreViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            sales = (TextView) view.findViewById(R.id.number);
            status = (TextView) view.findViewById(R.id.tv_status);
            baselineCost = (TextView) view.findViewById(R.id.tv_baseline_cost);
            discountCollapse = view.findViewById(R.id.layout_discount_collapse);
            discountExpand = view.findViewById(R.id.layout_discount_expand);
            discountContentCollapse = (LinearLayout) view.findViewById(R.id.layout_discount_content_collapse);
            discountContentExpand = (LinearLayout) view.findViewById(R.id.layout_discount_content_expand);
            discountIconCollapse = (TextView) view.findViewById(R.id.tv_discount_icon_collapse);
            discountIconExpand = (TextView) view.findViewById(R.id.tv_discount_icon_expand);
            view.setOnClickListener(this);
            discountIconCollapse.setOnClickListener(this);
            discountIconExpand.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The two toggle icons only swap which discount area is shown. They never reach the
            // item listener.
            switch (v.getId()) {
                case R.id.tv_discount_icon_collapse:
                    discountCollapse.setVisibility(View.GONE);
                    discountExpand.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_discount_icon_expand:
                    discountExpand.setVisibility(View.GONE);
                    discountCollapse.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (listener != null) {
                        // The position passed is the adapter position, so the store it refers to
                        // is items.get(position - 1).
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * 条目点击监听器
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
