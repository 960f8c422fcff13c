/*
 * Lists gas cards with card number, remark, outstanding balance and a chosen marker, and keeps one
 * card as the selection. The card list arrives through setmGasCards after construction, and the
 * selected card lives in the adapter; if none is set, getView adopts the first card it renders.
 * Rows with a non-zero balance show the amount in red, and a zero balance shows a fixed paid label
 * in gray. A separate icon appears on cards whose isbuck flag is set.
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

public class GasAdapterAdapter extends BaseAdapter {

    private Context mContext;
    private List<GasCard> mGasCards;
    /**
     * Selected card, matched against rows by getId with equals; getView sets it when it is null.
     */
    private GasCard gasCard;

    /**
     * No list is given here, so getCount returns 0 until setmGasCards is called.
     */
    public GasAdapterAdapter(Context context) {
        mContext = context;
    }

    public GasCard getGasCard() {
        return gasCard;
    }

    public void setGasCard(GasCard gasCard) {
        this.gasCard = gasCard;
    }

    public List<GasCard> getmGasCards() {
        return mGasCards;
    }

    public void setmGasCards(List<GasCard> mGasCards) {
        this.mGasCards = mGasCards;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        return mGasCards != null && mGasCards.size() != 0 ? mGasCards.size() : 0;
    }

    @Override
    public GasCard getItem(int position) {
        return mGasCards != null && mGasCards.size() != 0 ? mGasCards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mGasCards != null && mGasCards.size() != 0 ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder class keeps the house adapter's name but holds the five gas card row views.
        ChooseHouseHolder holderView;
        if (convertView == null) {
            holderView = new ChooseHouseHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gas_card, parent, false);
            holderView.cardNumber = (TextView) convertView.findViewById(R.id.card_number);
            holderView.isChoose = (ImageView) convertView.findViewById(R.id.is_choose);
            holderView.remind = (TextView) convertView.findViewById(R.id.remind);
            holderView.status = (TextView) convertView.findViewById(R.id.pay_status);
            holderView.auto = (ImageView) convertView.findViewById(R.id.auto);
            convertView.setTag(holderView);
        } else {
            holderView = (ChooseHouseHolder) convertView.getTag();
        }
        GasCard local = mGasCards.get(position);
        // With nothing chosen, the first card drawn becomes the selection, so a non-empty list
        // always shows one marker.
        if(gasCard == null){
            gasCard = local;
        }
        if(gasCard.getId().equals(local.getId())){
            holderView.isChoose.setVisibility(View.VISIBLE);
        }else{
            holderView.isChoose.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike the GONE used for the chosen marker, keeps the icon's space so rows
        // line up whether or not the flag is set.
        if(local.isIsbuck()){
            holderView.auto.setVisibility(View.VISIBLE);
        }else{
            holderView.auto.setVisibility(View.INVISIBLE);
        }
        holderView.cardNumber.setText(local.getCard_id());
        holderView.remind.setText(local.getRemark());
        // For example, a balance of 35 prints as 35 in red, while exactly 0 prints the paid label;
        // appending an empty string turns the number into text for setText.
        if(local.getBalance() != 0){
            holderView.status.setText(local.getBalance() + "");
            holderView.status.setTextColor(mContext.getResources().getColor(R.color.commom_text_red));
        }else{
            holderView.status.setText("已缴清");
            holderView.status.setTextColor(mContext.getResources().getColor(R.color.hexin_gray));
        }
        return convertView;
    }

    static class ChooseHouseHolder {
        ImageView isChoose;
        TextView status;
        TextView remind;
        TextView cardNumber;
        ImageView auto;
    }
}
