/*
 * Feeds a list of houses into an Android list view, one row per house showing its group name and
 * building joined by a space next to a picture loaded from the house's picture value. The caller
 * hands the list over with setHouses, which does not refresh the view itself. Rows are recycled
 * through a ViewHolder kept in each row's tag, so inflating and view lookups happen only when a
 * new row is created.
 */
package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.model.House;

import java.util.List;

public class HouseAdapter extends BaseAdapter {

	private Context mContext;
	private List<House> houses;

	public HouseAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public void setHouses(List<House> houses) {
		this.houses = houses;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return houses == null || houses.size() == 0 ? 0 : houses.size();
	}

	@Override
	public House getItem(int position) {
		return houses == null || houses.size() == 0 ? null : houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so the same house gets a different id if the list is
		// reordered.
		return houses == null || houses.size() == 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the row layout's root element
			// are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_house_name_icon, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.house_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.house_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is the group name, one space, then the building; group "A" and building "3"
		// give "A 3".
		holder.name.setText(houses.get(position).getGroupname() + " " + houses.get(position).getBuilding());
		CommonTool.getBitmapUtils(mContext).display(holder.icon, houses.get(position).getPicture());
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
