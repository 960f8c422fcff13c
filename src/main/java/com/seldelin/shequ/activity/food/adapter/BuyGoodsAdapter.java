/*
 * Backs the read-only list of order lines on a payment screen. Each row shows a goods title, a
 * quantity and a line total. A row with product id -1 whose title contains the km text is drawn
 * with part of the title tinted in the theme color. Other rows append the titles of their
 * specification entries. The total adds each counted specification price to the base price before
 * multiplying by the buy count, using BigDecimal values built from strings.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;

import java.math.BigDecimal;
import java.util.List;

public class BuyGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<Goods> goodsList;

	public BuyGoodsAdapter(Context context) {
		this.context = context;
	}

	public Goods getGoods(int index) {
		return goodsList != null ? goodsList.get(index) : null;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_goods, null);
			viewHolder = new GoodsHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.numberView = (TextView) convertView.findViewById(R.id.number);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
			viewHolder.lineView = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GoodsHolder) convertView.getTag();
		}

		// Product id -1 together with the km text selects the tinted form. The span runs from one
		// character after the first occurrence of the about text up to two characters past the
		// start of the km text. For example, with about at index 4 and km at index 9, characters 5
		// to 10 are colored. If the about text is absent, indexOf returns -1 and the span starts
		// at 0.
		if (goodsList.get(position).getProductid() == -1 && goodsList.get(position).getTitle().contains(context.getString(R.string.food_pay_text_km))) {
			String content = goodsList.get(position).getTitle();
			SpannableStringBuilder ssBuilder = new SpannableStringBuilder(content);
			ssBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_theme_color)),
					content.indexOf(context.getString(R.string.food_pay_text_about)) + 1,
					content.indexOf(context.getString(R.string.food_pay_text_km)) + 2,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHolder.nameView.setText(ssBuilder);
		} else {
			StringBuilder nameBuilder = new StringBuilder(goodsList.get(position).getTitle());
			// Suffixes are added only for standard goods that have a spec list, and entries with
			// sub id -1 are skipped.
			if (goodsList.get(position).isStandard() && goodsList.get(position).getStandList() != null) {
				for (GoodSpecificationDetails detail : goodsList.get(position).getStandList()) {
					if (detail.getSubId() != -1) {
						nameBuilder.append(context.getString(R.string.food_pay_text_bracket_left) + detail.getTitle() + context.getString(R.string.food_pay_text_bracket_right));
					}
				}
			}
			viewHolder.nameView.setText(nameBuilder);
		}
		// Lines with product ids -1 or -2 get no quantity text from this method.
		if (goodsList.get(position).getProductid() != -1 && goodsList.get(position).getProductid() != -2) {
			viewHolder.numberView.setText(context.getString(R.string.food_pay_tv_num_prefix) + goodsList.get(position).getBuyNumber());
		}

		// Prices go through their decimal string form into BigDecimal. For example, a base of 12.5
		// plus a spec of 2.0 gives 14.5, and times a buy number of 3 gives 43.5.
		BigDecimal priceBigDecimal = new BigDecimal("" + goodsList.get(position).getPrice());
		if (goodsList.get(position).isStandard() && goodsList.get(position).getStandList() != null) {
			for (GoodSpecificationDetails detail : goodsList.get(position).getStandList()) {
				if (detail.getSubId() != -1) {
					priceBigDecimal = priceBigDecimal.add(new BigDecimal("" + detail.getPrice()));
				}
			}
		}
		// The whole amount, specs included, is multiplied by the count, and BigDecimal's toString
		// form is what appears after the prefix.
		priceBigDecimal = priceBigDecimal.multiply(new BigDecimal(goodsList.get(position).getBuyNumber()));

		viewHolder.priceView.setText(context.getString(R.string.food_pay_tv_price_prefix) + priceBigDecimal);
		// The divider line shows only for goods whose isIsbale flag is set, and is hidden
		// otherwise so recycled rows do not keep it.
		if (goodsList.get(position).isIsbale()) {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lineView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class GoodsHolder {
		TextView nameView;
		TextView numberView;
		TextView priceView;
		ImageView lineView;
	}
}
