/*
 * Lists map search results as address suggestions, with each row showing a point's name and
 * address. The first row is styled as the current location. The list is set from outside, and rows
 * are recycled through a ViewHolder held in each row's tag.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.seldelin.shequ.R;

import java.util.List;

/**
 * 自定义的suggestAddress的adapter
 *
 */
public class SuggAddressAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<PoiInfo> resources;
	
	public List<PoiInfo> getResources() {
		return resources;
	}

	/**
	 * This only stores the list; the caller must call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void setResources(List<PoiInfo> resources) {
		this.resources = resources;
	}

	public SuggAddressAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return this.resources != null ? this.resources.size() : 0;
	}

	@Override
	public PoiInfo getItem(int position) {
		return resources != null ? resources.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; otherwise its holder
		// comes back from getTag.
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_receive_address, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.poi_item_left_icon);
			holder.name = (TextView) convertView.findViewById(R.id.poi_item_name);
			holder.address = (TextView) convertView.findViewById(R.id.poi_item_address);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//第一条为当前位置
		if (position == 0){
			holder.name.setTextColor(Color.parseColor("#ff2d4b"));
			holder.address.setTextColor(Color.parseColor("#4d4d4d"));
			holder.icon.setImageResource(R.drawable.receive_address_loc_icon_sel);
			holder.name.setText("[当前]" + resources.get(position).name);
		}else{
			holder.name.setTextColor(Color.parseColor("#4d4d4d"));
			holder.address.setTextColor(Color.parseColor("#c4c7cc"));
			holder.icon.setImageResource(R.drawable.receive_address_loc_icon);
			holder.name.setText(resources.get(position).name);
		}
		holder.address.setText(resources.get(position).address);
		return convertView;
	}

	static class ViewHolder{
		//图片
		ImageView icon;
		//名称
		TextView name;
		//地址
		TextView address;
	}
	

}
