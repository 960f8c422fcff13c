/*
 * Binds CardRecord entries from the inherited items list into item_card_record rows, showing name,
 * formatted time, count, address and state. createItemViewHolder inflates a row and builds a
 * CardRecordViewHolder that caches its six TextViews, and onBindItem fills them. onBindItem casts
 * both the item and the holder, so items must hold only CardRecord objects and the holder must
 * come from createItemViewHolder.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.CardRecord;

/**
 * 申领卡记录
 */
public class CardRecordAdapter extends LoadMoreAdapter {
    public CardRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder viewHolder) {
        // Items come from the list kept by LoadMoreAdapter, cast to CardRecord.
        final CardRecord cardRecord = (CardRecord) items.get(position);
        CardRecordViewHolder cardUseViewHolder = (CardRecordViewHolder) viewHolder;
        cardUseViewHolder.nameText.setText(cardRecord.getName());
        cardUseViewHolder.timeText.setText(CommonUtils.formatTimestampDate(cardRecord.getTime()));
        // The count is turned into a String by concatenating it with "" so it fits the string
        // resource's format argument.
        cardUseViewHolder.numText.setText(context.getString(R.string.get_card_record_item_num,
                "" + cardRecord.getNum()));
        String address = cardRecord.getAddress();
        // When the address is exactly that text, both the address and its title are hidden.
        // Otherwise both are shown again, because a recycled row may still carry GONE from an
        // earlier bind.
        if (address.equals("VIP专享通道")) {
            cardUseViewHolder.addressText.setVisibility(View.GONE);
            cardUseViewHolder.addressTitleText.setVisibility(View.GONE);
        } else {
            cardUseViewHolder.addressText.setText(address);
            cardUseViewHolder.addressText.setVisibility(View.VISIBLE);
            cardUseViewHolder.addressTitleText.setVisibility(View.VISIBLE);
        }
        // State 1 gets the "none" text in red; every other state value gets the "done" text in
        // gray.
        if (cardRecord.getState() == 1) {
            cardUseViewHolder.stateText.setText(context.getString(R.string.get_card_record_item_state_none));
            cardUseViewHolder.stateText.setTextColor(context.getResources().getColor(R.color.tv_card_record_state_red));
        } else {
            cardUseViewHolder.stateText.setText(context.getString(R.string.get_card_record_item_state_done));
            cardUseViewHolder.stateText.setTextColor(context.getResources().getColor(R.color.tv_card_record_state_gray));
        }

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_record, parent, false);
        return new CardRecordViewHolder(view);
    }

    /**
     * Caches the row's views once, so binding does not repeat findViewById.
     */
    class CardRecordViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView numText;
        TextView addressText;
        TextView stateText;
        TextView addressTitleText;

        public CardRecordViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            addressTitleText = (TextView) itemView.findViewById(R.id.tv_address_title);
        }
    }
}
