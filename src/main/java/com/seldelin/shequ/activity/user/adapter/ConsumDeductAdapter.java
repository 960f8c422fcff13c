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

/**
 * Fills a list with one row per card, using the same layout and field binding as the other card
 * lists: number, balance to two decimals plus yuan, house line, and main-card badge or
 * set-main-card button. A plain Context inflates rows and starts activities. Row clicks are
 * dispatched by view id: pay opens the charge screen and change-password opens the password
 * screen, each with the card number. setCards does not refresh, so the caller must notify the
 * list.
 */
public class ConsumDeductAdapter extends BaseAdapter {

    private Context mContext;
    private List<HeXinCard> cards;

    public ConsumDeductAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only swaps the list reference; the list view must be notified separately.
     */
    public void setCards(List<HeXinCard> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // Null and empty lists both yield a count of zero.
        return (null != cards && !cards.isEmpty()?cards.size():0);
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked when data exists.
        return (null != cards && !cards.isEmpty()?cards.get(position):null);
    }

    @Override
    public long getItemId(int position) {
        return (null != cards && !cards.isEmpty()?position:0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflation and child lookups run only for new rows; recycled rows reuse the holder stored
        // in their tag.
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
        // Both branches of each choice below set visibility, so a reused row shows only this
        // card's state.
        HeXinCard card = cards.get(position);
        viewHolder.number.setText(card.getCardNumber());
        viewHolder.balance.setText(CommonTool.reservationsTwo(card.getBalance())+"元");
        // A house id of 0 means the house line is hidden. getHouse() must not return null.
        if (card.getHouse().getId() == 0) {
            viewHolder.address.setVisibility(View.GONE);
        } else {
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(card.getHouse().getGroupname() + " " + card.getHouse().getBuilding());
        }
        if (card.isMainCard()) {
            viewHolder.mainCard.setVisibility(View.VISIBLE);
            viewHolder.setMainCard.setVisibility(View.GONE);
        } else {
            viewHolder.mainCard.setVisibility(View.GONE);
            viewHolder.setMainCard.setVisibility(View.VISIBLE);
        }
        // Each bind attaches new listeners for this card, replacing those from the row's earlier
        // use.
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

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The set-main-card button has no case, so clicking it does nothing. Each handled case
            // sends the card number under its own extra key.
            switch (v.getId()) {
                case R.id.go_pay:
                    intent.setClass(mContext, ChargeActivity.class);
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
