/*
 * Lists rebate cards as bars whose width grows with each card's profit, highlighting cards whose
 * profit equals a reference maximum. setCards stores the list and fixes that maximum, and
 * setContainerWidth fixes the full bar width; getView uses both for every row, so both must be set
 * before the list is drawn.
 */
package com.seldelin.shequ.activity.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.model.HeXinCard;

import java.util.Collections;
import java.util.List;

/**
 * 返利适配器
 */
public class ProfitCardAdapter extends BaseAdapter{
    /**
     * Profit of the greatest card by HeXinCard's own ordering, recomputed on each setCards call;
     * it is the divisor for bar widths and the value that picks highlighted rows.
     */
    private float maxProfit;
    private Context context;
    private int containerWidth;
    private List<HeXinCard> cards;

    public ProfitCardAdapter(Context context) {
        this.context = context;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setCards(List<HeXinCard> cards) {
        this.cards = cards;
        // Collections.max throws on an empty list, so the list must be non-empty;
        // ReturnProfitActivity checks this before calling.
        maxProfit = Collections.max(cards).getProfit();
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards != null ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfitCardHolder holder;
        // A row is inflated only when there is no view to reuse, and its holder is stored as the
        // view's tag so reused rows skip findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_profit,null);
            holder = new ProfitCardHolder();
            holder.cardNumberText = (TextView) convertView.findViewById(R.id.card_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.profitText = (TextView) convertView.findViewById(R.id.profit);
            holder.profitLayout = (RelativeLayout) convertView.findViewById(R.id.profit_layout);
            convertView.setTag(holder);
        }else {
            holder = (ProfitCardHolder) convertView.getTag();
        }
        // Exact float equality marks every card whose profit matches the reference, so ties are
        // all highlighted.
        if (cards.get(position).getProfit() == maxProfit){
            holder.profitLayout.setBackgroundColor(context.getResources().getColor(R.color.red_zhang));
        }else {
            holder.profitLayout.setBackgroundColor(context.getResources().getColor(R.color.red_profit_bg_color));
        }
        ViewGroup.LayoutParams params = holder.profitLayout.getLayoutParams();
        // Every bar gets three fifths of the width plus two fifths scaled by profit over the
        // maximum; with width 1000, profit 50 and maximum 100 it is 600 + 0.5 * 400 = 800.
        params.width = (int) (cards.get(position).getProfit()/maxProfit * (containerWidth*2/5))+containerWidth*3/5;
        holder.profitLayout.setLayoutParams(params);
        if (cards.get(position).getCardNumber() != null){
            // Masks all but the last four characters, e.g. a number ending in 1234 shows ****1234.
            holder.cardNumberText.setText("****" + cards.get(position).getCardNumber().substring(cards.get(position).getCardNumber().length() - 4));
        }
        holder.dateText.setText(CommonUtils.formatTimestampDate(cards.get(position).getDate()));
        holder.profitText.setText(CommonUtils.formatDecimal(cards.get(position).getProfit()));

        return convertView;
    }



    static class ProfitCardHolder{
        TextView cardNumberText;
        TextView dateText;
        TextView profitText;
        RelativeLayout profitLayout;
    }
}
