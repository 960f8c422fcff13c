/*
 * Fills a list of transaction records. Each row shows the merchant name with the last four digits
 * of the card, a signed and coloured amount chosen by the record's dtype, an icon, and a formatted
 * time. setCards only replaces the list, so the caller must refresh the list view afterwards.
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
import com.seldelin.shequ.model.Expend;

import java.util.List;

public class ConsumAllAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds transaction records despite the name; it stays null until setCards is called, and then
     * zero rows show.
     */
    private List<Expend> cards;

    public ConsumAllAdapter(Context context) {
        mContext = context;
    }

    public void setCards(List<Expend> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return (null != cards && !cards.isEmpty()?cards.size():0);
    }

    @Override
    public Object getItem(int position) {
        return (null != cards && !cards.isEmpty()?cards.get(position):null);
    }

    @Override
    public long getItemId(int position) {
        return (null != cards && !cards.isEmpty()?position:0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_consum, null);
            viewHolder.number = (TextView) convertView.findViewById(R.id.card_text);
            viewHolder.balance = (TextView) convertView.findViewById(R.id.in_output);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Expend expend = cards.get(position);
        // Masks all but the last four characters, for example "6222001234" becomes "***1234". A
        // card number shorter than four characters makes substring throw.
        String temp = "***" + expend.getCardNumber().substring(expend.getCardNumber().length()-4,expend.getCardNumber().length());
        viewHolder.number.setText(expend.getMerchantName()+"-"+temp);
        // dtype 2 gets the charge icon, red text and a plus sign, so money 50 shows "+50". dtype 1
        // gets the pay icon, green text and a minus sign. Any other value leaves the icon, colour
        // and text from the recycled row.
        if (expend.getDtype() == 2) {
            viewHolder.icon.setBackground(mContext.getResources().getDrawable(R.drawable.consum_charge_icon));
            viewHolder.balance.setTextColor(mContext.getResources().getColor(R.color.commom_text_red));
            viewHolder.balance.setText("+" + expend.getMoney());
        } else if (expend.getDtype() == 1) {
            viewHolder.icon.setBackground(mContext.getResources().getDrawable(R.drawable.consum_pay_icon));
            viewHolder.balance.setTextColor(mContext.getResources().getColor(R.color.commom_text_green));
            viewHolder.balance.setText("-" + expend.getMoney());
        }
        // The raw time value is formatted by CommonTool.formatDateSix.
        viewHolder.time.setText(CommonTool.formatDateSix(expend.getTime()));
        return convertView;
    }

    static class ViewHolder {
        TextView number, balance,time;
        ImageView icon;
    }
}
