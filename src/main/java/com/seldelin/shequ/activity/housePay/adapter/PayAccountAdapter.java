/*
 * Shows one utility type's bound accounts in a RecyclerView and sends taps to an
 * OnAccountActionListener. The last list entry is drawn as the add row; every other entry shows
 * its nickname, number, edit and delete. Callers supply the list through setAccounts, then change
 * it in place with removeAccount and updateAccount; each of these redraws the whole list.
 * setViewType picks one icon, and every row uses it.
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
import com.seldelin.shequ.model.LifePayAccount;

import java.util.List;

/**
 * The bound accounts of one utility type. The list ends with the placeholder that PayListActivity
 * appends: it is drawn as the add row, with the link to the payment records beside it.
 */
public class PayAccountAdapter extends RecyclerView.Adapter<PayAccountAdapter.AccountViewHolder> {
	private Context context;
	private List<LifePayAccount> accounts;
	private OnAccountActionListener listener;
	/**
	 * The utility type (1 electricity, 2 gas, 6 water); it picks the rows' icon.
	 */
	private int viewType;

	public PayAccountAdapter(Context context) {
		this.context = context;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void setListener(OnAccountActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The list is kept by reference, so callers and the adapter share one list.
	 */
	public void setAccounts(List<LifePayAccount> accounts) {
		this.accounts = accounts;
		notifyDataSetChanged();
	}

	public List<LifePayAccount> getAccounts() {
		return accounts;
	}

	/**
	 * Rows in the list, the add placeholder included.
	 */
	public int getAccountCount() {
		// Counts the add placeholder. Three entries mean two accounts and one add row.
		return accounts == null ? 0 : accounts.size();
	}

	public void removeAccount(int position) {
		// No bounds check: the position must lie within the list, as given by the listener
		// callbacks.
		accounts.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Puts the edited copy in place of the account with the same id.
	 */
	public void updateAccount(LifePayAccount account) {
		// Every entry whose id matches is replaced, not only the first one.
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).getId() == account.getId()) {
				accounts.set(i, account);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return getAccountCount();
	}

	@Override
	public AccountViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pay_account, parent, false);
		return new AccountViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AccountViewHolder holder, int position) {
		LifePayAccount account = accounts.get(position);
		// For example, with 3 entries, positions 0 and 1 are accounts and position 2 is the add
		// row.
		boolean isAddRow = position == accounts.size() - 1;
		holder.iconView.setImageResource(iconForType());
		if (isAddRow) {
			// The add row's title is built from the placeholder's nickname, as in 添加 + nickname +
			// 账户.
			holder.nameText.setText("添加" + account.getAccountNickName() + "账户");
			holder.numText.setText("");
			holder.editText.setVisibility(View.GONE);
			holder.deleteText.setVisibility(View.GONE);
			holder.historyText.setVisibility(View.VISIBLE);
		} else {
			holder.nameText.setText(account.getAccountNickName());
			// Every bound field is set on both branches, so a recycled holder never keeps the
			// other row kind's state.
			holder.numText.setText(account.getPayNum());
			holder.editText.setVisibility(View.VISIBLE);
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.historyText.setVisibility(View.GONE);
		}
	}

	private int iconForType() {
		// Type 1 is electricity and type 2 is gas; any other value, 6 included, gets the water
		// icon.
		switch (viewType) {
			case 1:
				return R.drawable.icon_payment_electric;
			case 2:
				return R.drawable.icon_payment_gas;
			default:
				return R.drawable.icon_payment_water;
		}
	}

	class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView iconView;
		TextView nameText, numText, editText, deleteText, historyText;

		public AccountViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.iv_account_icon);
			nameText = (TextView) itemView.findViewById(R.id.tv_account_name);
			numText = (TextView) itemView.findViewById(R.id.tv_account_num);
			editText = (TextView) itemView.findViewById(R.id.tv_account_edit);
			deleteText = (TextView) itemView.findViewById(R.id.tv_account_delete);
			historyText = (TextView) itemView.findViewById(R.id.tv_account_history);
			// One handler serves the row and its three links, and onClick tells them apart by
			// view.
			itemView.setOnClickListener(this);
			editText.setOnClickListener(this);
			deleteText.setOnClickListener(this);
			historyText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Without a listener, taps are dropped.
			if (listener == null) {
				return;
			}
			// The adapter position at tap time, so the index stays correct after removals.
			int position = getAdapterPosition();
			if (v == editText) {
				listener.onEdit(position);
			} else if (v == deleteText) {
				listener.onDelete(position);
			} else if (v == historyText) {
				// Only the add row shows this link, and it goes to onAddClick.
				listener.onAddClick();
			} else {
				// A tap elsewhere on any row, the add row included, goes to onItemClick.
				listener.onItemClick(v, position);
			}
		}
	}

	public interface OnAccountActionListener {
		void onDelete(int position);

		void onItemClick(View view, int position);

		void onEdit(int position);

		/**
		 * The records link on the add row.
		 */
		void onAddClick();
	}
}
