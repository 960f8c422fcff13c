/*
 * Fills a list with one row per card, using the same card-row layout and binding as the
 * card-management list: number, two-decimal balance, house line, and main-card badge or button.
 * The context is a plain Context, and the row listener handles only pay, which opens the charge
 * screen with the card number, and change-password, which opens the password screen. setCards only
 * swaps the list, so callers must refresh the list view themselves.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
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
import com.seldelin.shequ.activity.user.ChangePayPasswordActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.HeXinCard;

import java.util.List;

public class ConsumChargeAdapter extends BaseAdapter {

    private Context mContext;
    private List<HeXinCard> cards;

    public ConsumChargeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the reference without notifying the list; call notifyDataSetChanged after it.
     */
    public void setCards(List<HeXinCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        return (null != cards && !cards.isEmpty()?cards.size():0);
    }

    @Override
    public Object getItem(int position) {
        // With data present, the position is used directly, so an index past the end throws.
        return (null != cards && !cards.isEmpty()?cards.get(position):null);
    }

    @Override
    public long getItemId(int position) {
        return (null != cards && !cards.isEmpty()?position:0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The holder on the row's tag caches child views, so lookups happen only on first
        // inflation.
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
        // Each field is written on both branches so that a reused row never keeps the earlier
        // card's state.
        HeXinCard card = cards.get(position);
        viewHolder.number.setText(card.getCardNumber());
        viewHolder.balance.setText(CommonTool.reservationsTwo(card.getBalance())+"元");
        // A house id of 0 hides the house line. getHouse() must be non-null.
        if (card.getHouse().getId() == 0) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(card.getHouse().getGroupname() + " " + card.getHouse().getBuilding());
        }
        // The set-main-card button is shown for every non-main card.
        if (card.isMainCard()) {
            viewHolder.mainCard.setVisibility(View.VISIBLE);
            viewHolder.setMainCard.setVisibility(View.GONE);
        } else {
            viewHolder.mainCard.setVisibility(View.GONE);
            viewHolder.setMainCard.setVisibility(View.VISIBLE);
        }
        // New listeners bound to this card replace the ones left on a recycled row.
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

    class ActionListener implements View.OnClickListener {
        private HeXinCard card;

        public ActionListener(HeXinCard card) {
            this.card = card;
        }

        /**
         * Only the pay and password ids have cases, so a click on the set-main-card button matches
         * neither and does nothing.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.go_pay:
                    intent.setClass(mContext, ChargeActivity.class);
                    // Only the card number is passed to the charge screen, not the card object.
                    intent.putExtra("inputCardNumber", card.getCardNumber());
                    mContext.startActivity(intent);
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
