/*
 * Shows Baidu map search results (PoiInfo) as rows of name and address, used for choosing a
 * receiving address. The caller supplies the list, and this adapter only reads from it.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.seldelin.shequ.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiList;

	public PoiAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when no list is set; getCount reports 0 in that case.
	 */
	public PoiInfo getPoi(int index) {
		return poiList != null ? poiList.get(index) : null;
	}

	public void setPoiList(List<PoiInfo> poiList) {
		this.poiList = poiList;
	}

	@Override
	public int getCount() {
		return poiList != null ? poiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPoi(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiHolder viewHolder = null;

		// Inflates and caches the row views only for new rows, and recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_receive_address, null);
			viewHolder = new PoiHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.poi_item_left_icon);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.poi_item_name);
			viewHolder.addressView = (TextView) convertView
					.findViewById(R.id.poi_item_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PoiHolder) convertView.getTag();
		}
		// name and address are public fields of PoiInfo and are read directly.
		viewHolder.nameView.setText(poiList.get(position).name);
		viewHolder.addressView.setText(poiList.get(position).address);

		return convertView;
	}

	static class PoiHolder {
		ImageView icon;
		TextView nameView;
		TextView addressView;
	}
}
