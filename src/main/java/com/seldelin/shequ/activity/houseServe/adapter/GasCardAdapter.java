/*
 * Backs a list of gas cards with a BaseAdapter. Each row shows the card number, its remark, a
 * balance status, an auto indicator when isIsbuck is true, and a check mark on the selected card.
 * The caller hands in the list with setGasCards and the selection with setSelectedCard. Neither
 * setter notifies observers, so rows redraw only when the caller asks for it or the list rebinds.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.GasCard;

import java.util.List;

public class GasCardAdapter extends BaseAdapter{

    private Context context;
    private List<GasCard> gasCards;
    /**
     * The card whose row shows the check mark. It stays null until setSelectedCard runs or getView
     * fills it with the first card it draws.
     */
    private GasCard selectedCard;

    public GasCardAdapter(Context context) {
        this.context = context;
    }

    public GasCard getGasCard(int position) {

        // Gives null for a null or empty list. Otherwise it delegates to List.get, so a position
        // outside the list throws.
        return gasCards != null && gasCards.size() != 0 ? gasCards.get(position) : null;
    }

    public void setSelectedCard(GasCard selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setGasCards(List<GasCard> gasCards) {
        this.gasCards = gasCards;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to read it.
        return gasCards != null && gasCards.size() != 0 ? gasCards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGasCard(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions rather than cards when the
        // list changes.
        return gasCards != null && gasCards.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a brand-new row and caches them in the view's
        // tag. Recycled rows take the cached holder back instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gas_card, parent, false);
            holder.numberView = (TextView) convertView.findViewById(R.id.card_number);
            holder.checkView = (ImageView) convertView.findViewById(R.id.is_choose);
            holder.remindView = (TextView) convertView.findViewById(R.id.remind);
            holder.statusView = (TextView) convertView.findViewById(R.id.pay_status);
            holder.autoView = (ImageView) convertView.findViewById(R.id.auto);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        GasCard card = gasCards.get(position);
        // With no selection yet, whichever card is bound first becomes selected, so one row always
        // shows the check.
        if (selectedCard == null) {
            selectedCard = card;
        }
        // Matches cards by id with equals rather than by object identity, so a fresh copy of the
        // selected card still shows as selected.
        if (selectedCard.getId().equals(card.getId())) {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkView.setVisibility(View.GONE);
        }
        if (card.isIsbuck()) {
            holder.autoView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the indicator's space, so card numbers stay aligned whether or not a
            // card is auto, while the check uses GONE.
            holder.autoView.setVisibility(View.INVISIBLE);
        }
        holder.numberView.setText(card.getCard_id());
        holder.remindView.setText(card.getRemark());
        // Any nonzero balance is shown as its string form in red. Zero shows the fixed settled
        // label in gray instead.
        if (card.getBalance() != 0) {
            holder.statusView.setText(card.getBalance()+"");
            holder.statusView.setTextColor(context.getResources().getColor(R.color.commom_text_red));
        }
        else{
            holder.statusView.setText("已缴清");
            holder.statusView.setTextColor(context.getResources().getColor(R.color.hexin_gray));
        }
        return convertView;
    }


    static class ViewHolder {

        TextView numberView;
        ImageView checkView;
        TextView remindView;
        TextView statusView;
        ImageView autoView;
    }
}
