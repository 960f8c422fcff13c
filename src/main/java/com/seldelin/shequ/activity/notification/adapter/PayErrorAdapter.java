/*
 * Fills a list with HousePay entries, one row per item, showing the item's name and its balance
 * passed through CommonTool.reservationsTwo with a yuan suffix. Rows reuse a ViewHolder stored in
 * the view tag. setPayTypeList replaces the backing list and asks the list to redraw.
 */
package com.seldelin.shequ.activity.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.HousePay;

import java.util.List;

public class PayErrorAdapter extends BaseAdapter {

	private Context mContext;
	private List<HousePay> payTypeList;

	public PayErrorAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null or empty list yields no rows, so getView is not reached before setPayTypeList
		// supplies data.
		return payTypeList == null || payTypeList.isEmpty() ? 0 : payTypeList.size();
	}

	@Override
	public HousePay getItem(int position) {
		// Null only for a null or empty list; an out-of-range position on a filled list throws
		// from List.get.
		return payTypeList == null || payTypeList.isEmpty() ? null : payTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return payTypeList == null || payTypeList.isEmpty() ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_type, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.pay_name);
			viewHolder.cost = (TextView) convertView.findViewById(R.id.cost_value);
			// Storing the holder in the tag lets recycled rows skip both findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Indexes the list directly, relying on positions staying below getCount.
		viewHolder.name.setText(payTypeList.get(position).getName());
		viewHolder.cost.setText(CommonTool.reservationsTwo(payTypeList.get(position).getBalance()) + "元");

		return convertView;
	}

	public void setPayTypeList(List<HousePay> payTypeList) {
		this.payTypeList = payTypeList;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView name;
		TextView cost;
	}
}
