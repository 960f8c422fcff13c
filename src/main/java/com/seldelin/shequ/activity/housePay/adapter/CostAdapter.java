package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.Property;

import java.util.List;

/**
 * Rows of fee bills: name and period, amount, and whether the bill is paid. Used for the gas and
 * electricity card bills and for a house's property bills. The list is held by reference, so
 * callers call notifyDataSetChanged after setPays.
 */
public class CostAdapter extends BaseAdapter {

	private Context mContext;
	private List<Property> pays;

	public CostAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public void setPays(List<Property> pays) {
		this.pays = pays;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, and then getView is never asked for a row.
		return pays == null ? 0 : pays.size();
	}

	@Override
	public Property getItem(int position) {
		return pays == null ? null : pays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_cost, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_cost_name);
			holder.money = (TextView) convertView.findViewById(R.id.tv_cost_money);
			holder.status = (TextView) convertView.findViewById(R.id.tv_cost_status);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder in the tag, so the lookups run once per row.
			holder = (ViewHolder) convertView.getTag();
		}
		Property pay = pays.get(position);
		holder.name.setText(pay.getName() + "  " + pay.getCreate_time());
		// The float is printed as Java prints it. For example, 12.5 gives "12.5元" and 30 gives
		// "30.0元".
		holder.money.setText(pay.getMoney() + "元");
		// Same codes and colours as the pay record list: 1 paid, 0 unpaid, 2 in progress.
		if (pay.getPayed() == 1) {
			holder.status.setText("已缴清");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.black));
		} else if (pay.getPayed() == 2) {
			holder.status.setText("缴费中");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.commom_text_green));
		} else {
			holder.status.setText("未缴清");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.commom_text_red));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView money;
		TextView status;
	}
}
