/*
 * Lists the user's cards for selection. setCards stores the list, and getView fills each row with
 * the card number, balance, linked house and a marker for the main card. Rows are inflated once
 * and reused through a ViewHolder kept in the view tag.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.HeXinCard;

import java.util.List;

public class SelectCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<HeXinCard> cards;

    public SelectCardAdapter(Context context) {
        this.mContext = context;
    }

    public List<HeXinCard> getCards() {
        return cards;
    }

    /**
     * Unlike the other adapters in this package, storing the list does not call
     * notifyDataSetChanged. An attached view updates only when the caller notifies it or it
     * redraws.
     */
    public void setCards(List<HeXinCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards != null && !cards.isEmpty() ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards != null && !cards.isEmpty() ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return cards != null && !cards.isEmpty() ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hexin_select_card, null);
            viewHolder.number = (TextView) convertView.findViewById(R.id.card_number);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.card_balance);
            viewHolder.address = (TextView) convertView.findViewById(R.id.house_name);
            viewHolder.mainCard = (ImageView) convertView.findViewById(R.id.main_card);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HeXinCard hexinCard = cards.get(position);
        viewHolder.number.setText(hexinCard.getCardNumber());
        // The balance passes through CommonTool.reservationsTwo, and the character 元 (yuan) is
        // appended as a suffix.
        viewHolder.balance.setText(CommonTool.reservationsTwo(hexinCard.getBalance()) + "元");
        // A house id of 0 hides the address. Otherwise the address shows the group name and
        // building joined by a space, for example a group name, a space and then the building.
        // getHouse must return a non-null house for every card.
        if (hexinCard.getHouse().getId() == 0) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setText(hexinCard.getHouse().getGroupname() + " " + hexinCard.getHouse().getBuilding());
            viewHolder.address.setVisibility(View.VISIBLE);
        }
        // Both branches set the icon's visibility, so a recycled row never keeps the main-card
        // marker of a different card.
        if (hexinCard.isMainCard()) {
            viewHolder.mainCard.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mainCard.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView number;
        TextView balance;
        TextView address;
        ImageView mainCard;
    }
}
