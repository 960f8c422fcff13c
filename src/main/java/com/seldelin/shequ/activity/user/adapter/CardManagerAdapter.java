/*
 * Fills a list with one row per card: the card number, the balance rounded to two decimals with a
 * yuan suffix, the house line when the card has a house, and either a main-card badge or a
 * set-main-card button. Each row's three buttons get a listener tied to that row's card. Pay and
 * change-password open other screens with the card number as an extra. Set-main-card calls back
 * into the owning CardManagerActivity, which is why the context has that type.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.housePay.ChargeActivity;
import com.seldelin.shequ.activity.user.CardManagerActivity;
import com.seldelin.shequ.activity.user.ChangePayPasswordActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.HeXinCard;

import java.util.List;

public class CardManagerAdapter extends BaseAdapter {

    /**
     * Serves both as the inflater context and as the target of the setMainCard callback.
     */
    private CardManagerActivity mContext;
    private List<HeXinCard> cards;

    public CardManagerAdapter(CardManagerActivity context,List<HeXinCard> cards) {
        mContext = context;
        this.cards = cards;
    }

    /**
     * Only swaps the reference and does not refresh the list, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void setCards(List<HeXinCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (null != cards && !cards.isEmpty()?cards.size():0);
    }

    @Override
    public Object getItem(int position) {
        // Indexes directly when data exists, so an out-of-range position throws instead of
        // returning null.
        return (null != cards && !cards.isEmpty()?cards.get(position):null);
    }

    @Override
    public long getItemId(int position) {
        return (null != cards && !cards.isEmpty()?position:0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The holder caches the child views on the row's tag, so findViewById runs only when a row
        // is first inflated and is skipped on recycled rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hexin_card, null);
            viewHolder.number = (TextView) convertView.findViewById(R.id.card_number);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.card_balance);
            viewHolder.address = (TextView) convertView.findViewById(R.id.house_name);
            viewHolder.mainCard = (ImageView) convertView.findViewById(R.id.main_card);
            viewHolder.goPay = (Button) convertView.findViewById(R.id.go_pay);
            viewHolder.setMainCard = (Button) convertView.findViewById(R.id.set_main_card);
            viewHolder.modifyPassword = (Button) convertView.findViewById(R.id.modify_password);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field below is set on both branches because a recycled row still shows the
        // previous card's values.
        HeXinCard card = cards.get(position);
        viewHolder.number.setText(card.getCardNumber());
        viewHolder.balance.setText(CommonTool.reservationsTwo(card.getBalance())+"元");
        // A house id of 0 hides the house line. getHouse() must not be null here.
        if (card.getHouse().getId() == 0) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(card.getHouse().getGroupname() + " " + card.getHouse().getBuilding());
        }
        // Exactly one of the badge and the set-main-card button is visible for each card.
        if (card.isMainCard()) {
            viewHolder.mainCard.setVisibility(View.VISIBLE);
            viewHolder.setMainCard.setVisibility(View.GONE);
        } else {
            viewHolder.mainCard.setVisibility(View.GONE);
            viewHolder.setMainCard.setVisibility(View.VISIBLE);
        }
        // Fresh listeners replace those left on a recycled row, so a click acts on the card now at
        // this position, not on the one shown before.
        viewHolder.goPay.setOnClickListener(new ActionListener(card));
        viewHolder.setMainCard.setOnClickListener(new ActionListener(card));
        viewHolder.modifyPassword.setOnClickListener(new ActionListener(card));
        return convertView;
    }

    static class ViewHolder {
        TextView number, balance, address;
        ImageView mainCard;
        Button goPay, setMainCard,modifyPassword;
    }

    /**
     * One listener class serves all three buttons and picks its action by the clicked view's id.
     */
    class ActionListener implements View.OnClickListener {
        private HeXinCard card;

        public ActionListener(HeXinCard card) {
            this.card = card;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.go_pay:
                    intent.setClass(mContext, ChargeActivity.class);
                    intent.putExtra("inputCardNumber", card.getCardNumber());
                    // The whole card goes along as an extra, so HeXinCard must be Serializable or
                    // Parcelable for this putExtra overload to compile.
                    intent.putExtra("hexinCard", card);
                    mContext.startActivity(intent);
                    break;
                case R.id.set_main_card:
                    // The adapter changes no card state here and does not refresh the list; the
                    // activity handles both.
                    mContext.setMainCard(card.getCardNumber());
                    break;
                case R.id.modify_password:
                    intent.setClass(mContext, ChangePayPasswordActivity.class);
                    intent.putExtra("number",card.getCardNumber());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
