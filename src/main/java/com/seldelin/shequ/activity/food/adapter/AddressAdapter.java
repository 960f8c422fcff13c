/*
 * Backs a list of delivery addresses. Each row shows a name, a phone number and an address, and
 * the row whose id matches the selected address gets a check icon. The owner sets the list and the
 * selection and has to refresh the adapter itself for changes to show. Each row's edit button
 * calls back into the hosting AddressListActivity, so the context must be that activity.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.AddressListActivity;
import com.seldelin.shequ.model.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<Address> addresses;
	private Address selectedAddress;

	public AddressAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when no list has been set; an index outside the list throws from List.get.
	 */
	public Address getAddress2(int index) {
		return addresses != null ? addresses.get(index) : null;
	}

	public void setSelectedAddress(Address selectedAddress) {
		this.selectedAddress = selectedAddress;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		// Reports zero rows until setAddresses supplies a list, so getView is not asked for rows
		// before then.
		return addresses != null ? addresses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getAddress2(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressHolder viewHolder = null;

		// Recycled rows reuse the holder stored in their tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			viewHolder = new AddressHolder();
			viewHolder.editButton = (ImageButton) convertView.findViewById(R.id.modify);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.telephone);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.address);
			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.confirm_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressHolder) convertView.getTag();
		}

		// Ids are compared with ==. Every branch sets the icon's visibility explicitly because a
		// recycled row keeps its previous state.
		if (selectedAddress != null) {
			if (selectedAddress.getId() == addresses.get(position).getId()) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkIcon.setVisibility(View.GONE);
			}
		} else {
			viewHolder.checkIcon.setVisibility(View.GONE);
		}

		viewHolder.nameView.setText(addresses.get(position).getName());
		viewHolder.phoneView.setText(addresses.get(position).getTelephone());
		// Displays the prefix, then the address, then the detail address in parentheses; for
		// example, "Road 1" and "Room 2" show as the prefix followed by "Road 1 (Room 2)".
		viewHolder.addressView.setText(context.getString(R.string.address_list_tv_address_prefix) + addresses.get(position).getAddress() + " ("
				+ addresses.get(position).getDetailAddress() + ")");

		// A new listener is created on each bind, capturing this row's position and replacing the
		// recycled row's old listener. The cast fails for any context other than
		// AddressListActivity.
		viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AddressListActivity) context).editAddress(addresses.get(position));
			}
		});
		return convertView;
	}

	static class AddressHolder {
		TextView nameView;
		TextView phoneView;
		TextView addressView;
		ImageButton editButton;
		ImageView checkIcon;
	}
}
