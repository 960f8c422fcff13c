/*
 * Shows a list of LifePayCompany entries by app name and marks the row at selectedPosition with a
 * visible icon. setCompanies swaps in the list and the selection together, then redraws every row.
 * A row tap records its position as the selection and forwards it to the ItemClickListener. Each
 * view holder keeps the listener it was given when it was created, so setItemClickListener has to
 * be called before rows are first laid out.
 */
package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.LifePayCompany;

import java.util.List;

public class CompanySelectAdapter extends RecyclerView.Adapter<CompanySelectAdapter.CompanyViewHolder> {
	private Context context;
	private ItemClickListener itemClickListener;
	private List<LifePayCompany> companies;
	private int selectedPosition;

	public CompanySelectAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// Until setCompanies is called the list is null, and the adapter reports no rows.
		return companies == null ? 0 : companies.size();
	}

	@Override
	public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_select_company, parent, false);
		return new CompanyViewHolder(view, itemClickListener);
	}

	@Override
	public void onBindViewHolder(CompanyViewHolder holder, int position) {
		holder.nameText.setText(companies.get(position).getAppName());
		// Only the row matching selectedPosition shows the icon; e.g. selectedPosition 2 makes row
		// 2 VISIBLE and sets every other row GONE, which also clears the icon on recycled views.
		if(selectedPosition == position){
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setCompanies(List<LifePayCompany> companies, int selectedPosition) {
		this.companies = companies;
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView nameText;
		private ImageView selectedIcon;
		private ItemClickListener listener;

		public CompanyViewHolder(View itemView, ItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			selectedIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// remember the clicked row as the selected one
			selectedPosition = getAdapterPosition();
			if (listener != null) {
				listener.onItemClick(v, selectedPosition);
			}
		}
	}

	public interface ItemClickListener {
		void onItemClick(View v, int position);
	}
}
