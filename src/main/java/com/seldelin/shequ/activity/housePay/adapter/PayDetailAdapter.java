/*
 * Shows payment records as an expandable list: each group is one year taken from the parents of a
 * ListHousePayDetail, and each child is one record with its month, amount in yuan and payment
 * status. setDetail stores the object as given and every lookup reads it again, so the caller must
 * refresh the list after changing the data. The count and item lookups turn a missing detail or
 * empty parents into zero or null, but the two view builders read the data directly and expect it
 * to be present for the positions they are asked about.
 */
package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.HousePayDetail;
import com.seldelin.shequ.model.ListHousePayDetail;

@Deprecated()
public class PayDetailAdapter extends BaseExpandableListAdapter {
	private Context context = null;

	public PayDetailAdapter(Context context) {
		this.context = context;
	}

	public ListHousePayDetail getDetail() {
		return mDetail;
	}

	public void setDetail(ListHousePayDetail detail) {
		this.mDetail = detail;
	}

	/**
	 * Holds the year groups and their records, and is shared by every lookup and view builder
	 * below.
	 */
	private ListHousePayDetail mDetail;

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDetail == null || mDetail.getParents() == null
				|| mDetail.getParents().isEmpty() ? null : mDetail.getParents()
				.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mDetail == null ? 0 : mDetail.getParents().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Gives zero children when the detail, its parent list or this group's child list is
		// missing; a child list that is present but empty gives its size, which is also zero.
		return mDetail == null || mDetail.getParents() == null
				|| mDetail.getParents().isEmpty()
				|| mDetail.getParents().get(groupPosition).getChilds() == null ? 0
				: mDetail.getParents().get(groupPosition).getChilds().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDetail == null
				|| mDetail.getParents() == null
				|| mDetail.getParents().isEmpty()
				|| mDetail.getParents().get(groupPosition).getChilds() == null
				|| mDetail.getParents().get(groupPosition).getChilds()
						.isEmpty() ? 0 : mDetail.getParents()
				.get(groupPosition).getChilds().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is its position within its own year only, so children in different years
		// can share an id.
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ParentViewHolder holder;
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pay_detail_parent, parent, false);
			holder.year = (TextView) convertView.findViewById(R.id.year);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		// The header shows the year followed by 年, so a year value of N is shown as N年.
		holder.year.setText(mDetail.getParents().get(groupPosition).getYear()
				+ "年");

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pay_detail_child, parent, false);
			holder = new ChildViewHolder();
			holder.month = (TextView) convertView.findViewById(R.id.month);
			holder.money = (TextView) convertView.findViewById(R.id.money_child);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		HousePayDetail bean = mDetail.getParents().get(groupPosition).getChilds().get(childPosition);
		// The month comes from the record's creation time through CommonTool.StringToMonth and is
		// followed by 月, and the amount is followed by 元.
		holder.month.setText(CommonTool.StringToMonth(bean.getCreate_time()) + "月");
		holder.money.setText(bean.getTotalDebts() + " 元");
		// isPayed is an int code: 1 shows "paid in full" in black, 0 shows "not fully paid" in
		// red, and 2 shows "payment in progress" in green; any other code sets neither text nor
		// colour, so a recycled row keeps what it showed before.
		if (bean.isPayed() == 1 ) {
			holder.status.setText("已缴清");
			holder.status.setTextColor(context.getResources().getColor(
					R.color.black));
		} else if (bean.isPayed() == 0) {
			holder.status.setText("未缴清");
			holder.status.setTextColor(context.getResources().getColor(
					R.color.commom_text_red));
		} else if(bean.isPayed() == 2){
			holder.status.setText("缴费中");
			holder.status.setTextColor(context.getResources().getColor(
					R.color.commom_text_green));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Kept in the row's tag so a recycled row skips findViewById.
	 */
	class ParentViewHolder {
		TextView year;
	}

	class ChildViewHolder {
		TextView month;
		TextView money;
		TextView status;
	}

}
