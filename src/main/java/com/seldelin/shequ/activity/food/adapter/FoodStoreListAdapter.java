/*
 * Shows a list of stores in a RecyclerView, one row per Store with its cover image, name, units
 * sold, open or closed status, minimum delivery amount and a strip of discount tags. Rows are
 * created in createHolder and filled in bindViewHolder, which reads the inherited lists one place
 * behind the adapter position. Each row holds its discounts twice: as a collapsed line of small
 * tags and as an expanded list that also shows each discount's content. Tapping the tag icon in
 * one view swaps to the other inside the Holder, and taps elsewhere on the row go to the adapter's
 * MyItemClickListener.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomFoodImageView;
import com.seldelin.shequ.common.widght.CustomRecyclerAdapter;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreDiscountDetail;

import java.util.List;

public class FoodStoreListAdapter extends CustomRecyclerAdapter {

    /**
     * Handed to each new Holder and copied onto it again on every bind, so a listener set after
     * rows already exist still reaches them.
     */
    private MyItemClickListener itemClickListener;

    public MyItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public FoodStoreListAdapter(Context context){
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_food_store_list, null);
        return new Holder(convertView,itemClickListener);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerView.ViewHolder viewHolder) {
        // The adapter position is one ahead of the list index: position 1 reads element 0, and
        // position 0 would give index -1 here, so it must not be bound through this method.
        Store store = (Store)lists.get(position -1 );
        Holder holder = (Holder)viewHolder;

        // Loading and failure placeholders are configured on the bitmap helper before display
        // loads store.getImg() into the cover view.
        CommonTool.getBitmapUtils(context).configDefaultLoadFailedImage(R.drawable.shop_defaultpic);
        CommonTool.getBitmapUtils(context).configDefaultLoadingImage(R.drawable.shop_defaultpic);
        CommonTool.getBitmapUtils(context).display(holder.icon,store.getImg());
        holder.name.setText(store.getName());
        holder.saleNum.setText(context.getString(R.string.tv_sale_number,store.getSold()));
        // isStatus true means open. Both branches set text and color, so a recycled row keeps
        // nothing from the store it showed before.
        if(store.isStatus()){
            holder.status.setText(context.getString(R.string.tv_status_open));
            holder.status.setTextColor(context.getResources().getColor(R.color.tv_status_open));
        }else{
            holder.status.setText(context.getString(R.string.tv_status_close));
            holder.status.setTextColor(context.getResources().getColor(R.color.tv_status_close));
        }
        // The baseline cost is concatenated to a String first, so the format string receives it as
        // text rather than as a number.
        holder.baselineCost.setText(context.getString(R.string.tv_baseline_delivery_money,""+store.getBaselineCost()));
        //设置折扣
        if(store.getDiscountList() == null|| store.getDiscountList().isEmpty()){
            // With no discounts, or a null list, both containers are hidden and the row shows no
            // tag strip.
            holder.collapseView.setVisibility(View.GONE);
            holder.expandView.setVisibility(View.GONE);
        }else{
            addDiscountView(holder,store.getDiscountList());
        }
        holder.mListener = itemClickListener;
    }

    /**
     * Holds one row's views, looked up once per inflated row, and handles clicks on the row root
     * and on both tag icons.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyItemClickListener mListener;
        CustomFoodImageView icon;
        TextView name;
        TextView saleNum;
        TextView status;
        TextView baselineCost;
        View collapseView;
        LinearLayout lyCollapse;
        LinearLayout lyExpand;
        TextView collapseIcon;
        TextView expandIcon;
        View expandView;

        public Holder(View convertView, MyItemClickListener listener) {

            super(convertView);
            this.mListener =listener;
            icon = (CustomFoodImageView)convertView.findViewById(R.id.cover);
            name = (TextView)convertView.findViewById(R.id.name);
            saleNum = (TextView)convertView.findViewById(R.id.number);
            status = (TextView)convertView.findViewById(R.id.tv_status);
            baselineCost = (TextView)convertView.findViewById(R.id.tv_baseline_cost);
            collapseView = convertView.findViewById(R.id.layout_discount_collapse);
            expandView = convertView.findViewById(R.id.layout_discount_expand);
            lyCollapse = (LinearLayout)convertView.findViewById(R.id.layout_discount_content_collapse);
            lyExpand = (LinearLayout)convertView.findViewById(R.id.layout_discount_content_expand);
            collapseIcon = (TextView)convertView.findViewById(R.id.tv_discount_icon_collapse);//标签的图标
            expandIcon = (TextView)convertView.findViewById(R.id.tv_discount_icon_expand);
            //注册事件
            convertView.setOnClickListener(this);
            collapseIcon.setOnClickListener(this);
            expandIcon.setOnClickListener(this);

        }

        /**
         * Dispatches on the clicked view's id: the collapsed icon opens the expanded list, the
         * expanded icon goes back to the tag line, and the row root falls through to default.
         */
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.tv_discount_icon_collapse:
                    collapseView.setVisibility(View.GONE);
                    expandView.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_discount_icon_expand:
                    expandView.setVisibility(View.GONE);
                    collapseView.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (mListener != null) {
                        // Passes the holder's position, which keeps the one-step offset used in
                        // bindViewHolder rather than the list index.
                        mListener.onItemClick(v, getPosition());
                    }

            }
        }
    }

    /**
     * Callback for taps on a row outside the discount icons; postion is the holder position passed
     * from onClick.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view , int postion);
    }

    /**
     * Rebuilds both containers from discountList in list order. Clearing them first matters
     * because holders are recycled, and tags from the previous store would otherwise pile up. It
     * ends with the collapsed view shown, so every bind resets a row that had been expanded.
     */
    private void addDiscountView(Holder holder, List<StoreDiscountDetail> discountList){
        holder.lyCollapse.removeAllViews();
        holder.lyExpand.removeAllViews();
        for(StoreDiscountDetail discountDetail : discountList){
            boolean isEnd = false;
            // isEnd marks the last entry, which gets no trailing margin in the collapsed line.
            if(discountList.indexOf(discountDetail) == (discountList.size() -1)){
                isEnd = true;
            }
            addDiscountSummary(holder.lyCollapse, discountDetail,isEnd);
            addDiscountDetail(holder.lyExpand, discountDetail,isEnd);
        }
        holder.collapseView.setVisibility(View.VISIBLE);
        holder.expandView.setVisibility(View.GONE);
    }
    //收起的标签
    private void addDiscountSummary(LinearLayout lyCollapse, StoreDiscountDetail discountDetail,boolean isEnd){
        // Adds one colored tag with the discount name to the collapsed line; getBackgroundColor
        // must be a string Color.parseColor accepts, such as #RRGGBB, or parseColor throws.
        View view = LayoutInflater.from(context).inflate(R.layout.item_discount_icon,null);
        TextView icon = (TextView)view.findViewById(R.id.tv_icon);
        icon.setText(discountDetail.getName());
        icon.setBackgroundDrawable(CommonTool.getRoundCornerBackground(Color.parseColor(discountDetail.getBackgroundColor()),5));
        // Names longer than one character get 2dp of side padding; a one-character tag keeps the
        // layout's padding.
        if(discountDetail.getName().length() >1){
            icon.setPadding(CommonTool.dpToPx(context,2),0, CommonTool.dpToPx(context,2),0);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Tags are spaced by a 2dp right margin on all but the last: with three tags, only the
        // first two get it.
        if(!isEnd){
            lp.setMargins(0,0, CommonTool.dpToPx(context,2),0);
        }
        lyCollapse.addView(view,lp);
    }
    //展开的标签详情
    private void addDiscountDetail(LinearLayout lyExpand,StoreDiscountDetail discountDetail,boolean isEnd){
        // Adds one line to the expanded list, with the same colored tag as addDiscountSummary
        // followed by the discount's content text; these lines get no extra margin.
        View view = LayoutInflater.from(context).inflate(R.layout.item_discount_list,null);

        TextView icon = (TextView)view.findViewById(R.id.tv_icon);
        TextView msg = (TextView)view.findViewById(R.id.tv_content);

        icon.setText(discountDetail.getName());
        icon.setBackgroundDrawable(CommonTool.getRoundCornerBackground(Color.parseColor(discountDetail.getBackgroundColor()),5));
        if(discountDetail.getName().length() >1){
            icon.setPadding(CommonTool.dpToPx(context,2),0, CommonTool.dpToPx(context,2),0);
        }
        msg.setText(discountDetail.getContent());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lyExpand.addView(view,lp);
    }
}
