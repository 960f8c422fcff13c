/*
 * Binds reward record items into list rows, leaving header and footer handling to
 * HeaderFooterAdapter and supplying only the row view and its binding. Each row shows an icon, a
 * label and a time, plus a money amount only for items of type "001".
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.HeaderFooterAdapter;
import com.seldelin.shequ.model.RecommendRewardItem;

/**
 * 赚红包的适配器
 * 特点：继承HeaderFooterAdapter
 *       重写bindItemViewHolder()
 *       重写createItemViewHolder()
 */
public class RewardListAdapter extends HeaderFooterAdapter<RecommendRewardItem> {
    public RewardListAdapter(Context context){
        super(context);
    }
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_record,parent,false);
        return new RewardViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
       final RewardViewHolder viewHolder = (RewardViewHolder) holder;
       final RecommendRewardItem item = items.get(position);
        // Type "001" is the money case: the fixed money label and the formatted amount are shown;
        // every other type shows the item's own name instead.
        if (item.getType().equals("001")){
            viewHolder.iconView.setBackgroundResource(R.drawable.recommend_reward_money);
            viewHolder.modeText.setText(context.getString(R.string.recommend_record_item_money));
            viewHolder.moneyText.setText(CommonUtils.formatDecimal(item.getMoney()));
            viewHolder.layoutMoney.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iconView.setBackgroundResource(R.drawable.recommend_reward_ticket);
            viewHolder.modeText.setText(item.getName());
            // INVISIBLE rather than GONE keeps the money area's space, and both branches set this
            // visibility so a recycled row never keeps the previous item's state.
            viewHolder.layoutMoney.setVisibility(View.INVISIBLE);
        }
        // The numeric time is turned into a String before it is formatted as a date.
        viewHolder.timeText.setText(CommonUtils.formatTimestampDate(String.valueOf(item.getTime())));
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does no view
     * lookups.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {

        public RewardViewHolder(View itemView) {
            super(itemView);
            layoutMoney = itemView.findViewById(R.id.layout_money);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            modeText = (TextView) itemView.findViewById(R.id.tv_mode);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);

        }
        private View layoutMoney;
        private ImageView iconView;
        private TextView modeText;
        private TextView timeText;
        private TextView moneyText;

    }
}
