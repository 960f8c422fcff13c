/*
 * Shows the recharge ways as single-choice radio rows. The selected index lives only in this
 * adapter, and tapping a row's radio calls setSelected, which redraws every row so that only one
 * is checked. Callers read the result as the chosen way's type code.
 */
package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.PayType;

import java.util.List;

/**
 * The recharge ways the server offers, one radio row each; a tap selects that row only.
 */
public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.TypeViewHolder> {
	private Context context;
	private List<PayType> payTypes;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;

	public PayTypeAdapter(Context context) {
		this.context = context;
	}

	public void setPayTypes(List<PayType> payTypes) {
		this.payTypes = payTypes;
		// A new list clears the selection but does not redraw; callers follow with refresh.
		selectedPosition = -1;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Selects a row; a position outside the list leaves nothing selected.
	 */
	public void setSelected(int position) {
		// For example, with 3 ways, position 5 or -1 becomes -1, so nothing is selected.
		selectedPosition = payTypes != null && position >= 0 && position < payTypes.size() ? position : -1;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		setSelected(position);
	}

	/**
	 * The pay code of the selected row, or -1 when none is selected.
	 */
	public int getSelectedType() {
		// The type code of the PayType in the selected row.
		return selectedPosition == -1 ? -1 : payTypes.get(selectedPosition).getType();
	}

	public int getSelectedPayMethod() {
		return getSelectedType();
	}

	@Override
	public int getItemCount() {
		return payTypes == null ? 0 : payTypes.size();
	}

	@Override
	public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_way, parent, false);
		return new TypeViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TypeViewHolder holder, int position) {
		holder.nameRadio.setText(payTypes.get(position).getName());
		holder.nameRadio.setChecked(position == selectedPosition);
	}

	class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		RadioButton nameRadio;

		public TypeViewHolder(View itemView) {
			super(itemView);
			nameRadio = (RadioButton) itemView.findViewById(R.id.rb_recharge_way);
			nameRadio.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A tap during a layout change gives a position of -1, which leaves nothing selected.
			setSelected(getAdapterPosition());
		}
	}
}
