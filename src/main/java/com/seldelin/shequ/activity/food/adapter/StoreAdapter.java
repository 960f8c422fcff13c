/*
 * Feeds a ListView of stores, with each row showing a store's name, sold count, opening hours and
 * cover image. The list is replaced by setResources or extended by addAll, and both refresh the
 * view. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomFoodImageView;
import com.seldelin.shequ.model.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoreAdapter extends BaseAdapter{

	private Context mContext;
	private List<Store> resources;//StoreList
	/**
	 * Parses the "HH:mm" opening times so that getView can compare start and end.
	 */
	SimpleDateFormat df = new SimpleDateFormat("HH:mm");

	public List<Store> getResources() {
		return resources;
	}

	public void setResources(List<Store> resources) {
		this.resources = resources;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list when there is one; otherwise it keeps the given list object
	 * itself, so later appends go into the caller's list.
	 */
	public void addAll(List<Store> resources) {
		if (this.resources != null) {
			this.resources.addAll(resources);
		} else {
			this.resources = resources;
		}
		notifyDataSetChanged();
	}

	public StoreAdapter(Context context) {

		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return this.resources != null && !this.resources.isEmpty() ? this.resources.size() : 0;
	}

	@Override
	public Store getItem(int position) {
		return resources !=null?resources.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated only when there is no recycled view. A recycled row brings its holder
		// back through getTag, which avoids repeating the findViewById lookups.
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_food_store, null);
			holder = new ViewHolder();
			holder.icon = (CustomFoodImageView) convertView.findViewById(R.id.cover);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(resources.get(position).getName());
		holder.number.setText("已售" + resources.get(position).getSold() + "份");
		
		String start = resources.get(position).getOperate_start_time();
		String end = resources.get(position).getOperate_end_time();
		// Both times must be non-empty; otherwise the time view stays empty.
		holder.time.setText("");
		if(!start.equals("") && !start.isEmpty() && !end.equals("") && !end.isEmpty()){
			try {

				Date dstart = df.parse(start);
				Date dend = df.parse(end);
				// Hours that cross midnight mark the end as the next day: start "22:00" and end
				// "02:00" parse with start after end, giving "22:00-次日02:00".
				if (dstart.after(dend)){
					end = "次日" + end;
				}
				holder.time.setText(start + "-" + end);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
		
		// The placeholder images are configured before display so that the cover shows the default
		// shop picture while loading and on failure.
		CommonTool.getBitmapUtils(mContext).configDefaultLoadFailedImage(R.drawable.shop_defaultpic);
		CommonTool.getBitmapUtils(mContext).configDefaultLoadingImage(R.drawable.shop_defaultpic);
		CommonTool.getBitmapUtils(mContext).display(holder.icon, resources.get(position).getImg());
		
		return convertView;
	}
	
	static class ViewHolder{
		//图片
		CustomFoodImageView icon;
		//名称
		TextView name;
		//销售量
		TextView number;
		//时间
		TextView time;
	}

}
