/*
 * Drives the shopping-cart list. Each row shows a goods title with its specification entries, a
 * unit price that includes their extra prices, the buy count, and plus and minus buttons. The
 * adapter edits the Goods objects and the list in place, so the caller's list reflects every
 * change. After each click it passes that list to the CartChangeListener and redraws. Plus is
 * enabled only while the buy count is below the residual stock that Goods computes from the whole
 * list, and a count reaching zero removes the goods from the list.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;

import java.math.BigDecimal;
import java.util.List;

public class CartAdapter extends BaseAdapter {
	private Context context;
	private List<Goods> goodsList;
	private CartChangeListener listener;

	public Goods getGoods(int index) {
		return goodsList != null ? goodsList.get(index) : null;
	}

	public CartAdapter(Context context) {
		this.context = context;
	}

	public void setListener(CartChangeListener listener) {
		this.listener = listener;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList != null ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cart, null);
			viewHolder = new CartHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
			viewHolder.addButton = (ImageButton) convertView.findViewById(R.id.add);
			viewHolder.minusButton = (ImageButton) convertView.findViewById(R.id.minus);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.input);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CartHolder) convertView.getTag();
		}

		Goods aGoods = goodsList.get(position);
		viewHolder.countView.setText(String.valueOf(aGoods.getBuyNumber()));
		// Goods without specs show the plain price. With specs, each entry whose sub id is not -1
		// adds its title in parentheses and its price; for example, 10 plus 2.5 shows "12.5元".
		// This is a unit price and is not multiplied by the count.
		if (aGoods.getStandList() == null || aGoods.getStandList().isEmpty()) {
			viewHolder.nameView.setText(aGoods.getTitle());
			viewHolder.priceView.setText(aGoods.getPrice()+"元");
		} else {
			StringBuilder nameBuilder = new StringBuilder(aGoods.getTitle());
			BigDecimal priceBigDecimal = new BigDecimal("" + aGoods.getPrice());
			for (GoodSpecificationDetails detail : aGoods.getStandList()) {
				if (detail.getSubId() != -1) {
					nameBuilder.append("(").append(detail.getTitle()).append(") ");
					priceBigDecimal = priceBigDecimal.add(new BigDecimal("" + detail.getPrice()));
				}
			}
			viewHolder.nameView.setText(nameBuilder.toString());
			viewHolder.priceView.setText(priceBigDecimal.toString()+"元");
		}
		// getResidualStock is given the whole list, so the limit can depend on the other cart
		// entries. At or above that limit, plus is greyed out and disabled.
		if (aGoods.getBuyNumber() < aGoods.getResidualStock(goodsList)) {
			viewHolder.addButton.setBackgroundResource(R.drawable.plus);
			viewHolder.addButton.setEnabled(true);
		} else {
			viewHolder.addButton.setBackgroundResource(R.drawable.plus_gray);
			viewHolder.addButton.setEnabled(false);
		}
		// New listeners capture this holder and position. The goods object is placed in each
		// button's tag so a click acts on the object that was drawn.
		viewHolder.addButton.setOnClickListener(new QuantityClickListener(viewHolder, position));
		viewHolder.addButton.setTag(aGoods);
		viewHolder.minusButton.setOnClickListener(new QuantityClickListener(viewHolder, position));
		viewHolder.minusButton.setTag(aGoods);
		return convertView;
	}

	static class CartHolder {
		TextView nameView;
		TextView priceView;
		ImageButton addButton;
		ImageButton minusButton;
		TextView countView;
	}

	public interface CartChangeListener {
		void onGoodsChanged(List<Goods> goodList);
	}

	/**
	 * One class handles both buttons and tells them apart by view id.
	 */
	class QuantityClickListener implements View.OnClickListener {
		CartHolder holder;
		int position;

		public QuantityClickListener(CartHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Goods aGoods = null;
			if (v.getTag() instanceof Goods) {
				aGoods = (Goods) v.getTag();
			}
			if (aGoods != null) {
				if (v.getId() == R.id.add) {
					// After incrementing, reaching the residual stock disables plus at once,
					// without waiting for the redraw.
					aGoods.setBuyNumber(aGoods.getBuyNumber() + 1);
					if (aGoods.getBuyNumber() >= aGoods.getResidualStock(goodsList)) {
						holder.addButton.setBackgroundResource(R.drawable.plus_gray);
						holder.addButton.setEnabled(false);
					}
				} else if (v.getId() == R.id.minus) {
					// Minus does nothing at zero. When the count drops to zero, the entry is
					// removed at the captured position before the stock check, so that check runs
					// against the shortened list.
					if (aGoods.getBuyNumber() > 0) {
						aGoods.setBuyNumber(aGoods.getBuyNumber() - 1);
						if (aGoods.getBuyNumber() == 0) {
							goodsList.remove(position);
						}
						if (aGoods.getBuyNumber() < aGoods.getResidualStock(goodsList)) {
							holder.addButton.setBackgroundResource(R.drawable.plus);
							holder.addButton.setEnabled(true);
						}
					}
				}
				// The listener is called after every click that carries a goods tag, even a minus
				// at zero that changed nothing. After that, the count text is updated and the
				// whole list is redrawn.
				if (listener != null) {
					listener.onGoodsChanged(goodsList);
				}
				holder.countView.setText("" + aGoods.getBuyNumber());
				CartAdapter.this.notifyDataSetChanged();
			}
		}
	}
}
