/*
 * Lists payment cards with their number, their balance and a main-card marker. The selected price
 * is shown only on rows that the attached ListView reports as checked. Check state is read from
 * the ListView rather than stored here, so setListView must be called before any card row is
 * drawn. The owner must refresh the adapter after changing the check state or the price.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.HeXinCard;

import java.util.List;

public class CardAdapter extends BaseAdapter {
	private Context context;
	private List<HeXinCard> cards;
	private ListView listView;
	/**
	 * One amount shared by every checked row; it is not a per-card value.
	 */
	private float selectedPrice;

	public CardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when no cards have been set; an index outside the list throws from List.get.
	 */
	public HeXinCard getCard(int index) {
		return cards != null ? cards.get(index) : null;
	}

	public void setSelectedPrice(float selectedPrice) {
		this.selectedPrice = selectedPrice;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setCards(List<HeXinCard> cards) {
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card, null);
			viewHolder = new CardHolder();
			viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.check);
			viewHolder.cardNumberView = (TextView) convertView.findViewById(R.id.card);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
			viewHolder.mainCardView = (View) convertView.findViewById(R.id.main_card);
			viewHolder.balanceView = (TextView) convertView.findViewById(R.id.balance);
			viewHolder.priceTitleView = (TextView) convertView.findViewById(R.id.tv_price_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardHolder) convertView.getTag();
		}

		viewHolder.cardNumberView.setText(cards.get(position).getCardNumber());
		// The balance is turned into text by string concatenation, so it appears in the value's
		// default string form.
		viewHolder.balanceView.setText("" + cards.get(position).getBalance());
		if (cards.get(position).isMainCard()) {
			viewHolder.mainCardView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mainCardView.setVisibility(View.GONE);
		}
		// Both branches set the check image, the price title and the price, because a recycled row
		// otherwise keeps the previous row's check state and price text.
		if (listView.isItemChecked(position)) {
			viewHolder.priceTitleView.setVisibility(View.VISIBLE);
			viewHolder.priceView.setVisibility(View.VISIBLE);
			viewHolder.priceView.setText("" + selectedPrice);
			viewHolder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			viewHolder.checkBox.setBackgroundResource(R.drawable.checkbox_normal);
			viewHolder.priceTitleView.setVisibility(View.GONE);
			viewHolder.priceView.setVisibility(View.GONE);
			viewHolder.priceView.setText("");
		}
		return convertView;
	}

	/**
	 * Declared as an inner (non-static) class, so each holder keeps a reference to its adapter.
	 */
	class CardHolder {
		ImageView checkBox;
		TextView cardNumberView;
		TextView priceView;
		TextView balanceView;
		TextView priceTitleView;
		View mainCardView;
	}
}
