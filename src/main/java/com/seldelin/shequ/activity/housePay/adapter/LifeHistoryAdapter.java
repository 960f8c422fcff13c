/*
 * Binds paged payment records to RecyclerView rows. Paging, the record list and the extra rows
 * come from LoadMoreAdapter. This class only inflates the record row and fills in its four texts
 * from a LifeHistory.
 */
package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.LifeHistory;

/**
 * Paged payment records (utility bills or mobile top-ups): title and account, time, amount and
 * state.
 */
public class LifeHistoryAdapter extends LoadMoreAdapter<LifeHistory> {

	public LifeHistoryAdapter(Context context) {
		super(context);
	}

	/**
	 * Records loaded so far, without the header and footer rows.
	 */
	public int getDataSize() {
		// Reads the inherited items list; a null list counts as 0.
		return items == null ? 0 : items.size();
	}

	/**
	 * Redraws every row after the caller has changed the inherited items.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_life_history, parent, false);
		return new ViewHolder(view);
	}

	@Override
	protected void onBindItem(int position, RecyclerView.ViewHolder viewHolder) {
		ViewHolder holder = (ViewHolder) viewHolder;
		// The position is used directly as an index into items.
		LifeHistory history = items.get(position);
		// The title and the billing key are joined by two spaces, and the amount gets the 元
		// suffix.
		holder.titleText.setText(history.getTitle() + "  " + history.getBillkey());
		holder.timeText.setText(history.getCreate_time());
		holder.moneyText.setText(history.getMoney() + "元");
		// The status text is shown as the server sent it, with no mapping.
		holder.statusText.setText(history.getStatus());
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView titleText, timeText, moneyText, statusText;

		public ViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.tv_history_title);
			timeText = (TextView) itemView.findViewById(R.id.tv_history_time);
			moneyText = (TextView) itemView.findViewById(R.id.tv_history_money);
			statusText = (TextView) itemView.findViewById(R.id.tv_history_status);
		}
	}
}
