/*
 * Adapter for City rows that shows each name, with the check box visible only on the row whose id
 * equals the selected city's id. getView reads the selected City's id on every bind, so setCity
 * has to be called before the list is drawn, as SelectCityActivity does. Rows are inflated once
 * and their views cached in a holder.
 */
package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.City;

import java.util.List;

/**
 * @deprecated city adapter
 */
@Deprecated
public class CityAdapter extends BaseAdapter {

	private List<City> mList;
	private Context mContext;
	/**
	 * Selected city; rows are matched to it by id rather than by reference, so a City that arrived
	 * as an intent extra still marks its row.
	 */
	private City city;
	
	public CityAdapter(Context mContext){
		this.mContext=mContext;
	}
	public void setList(List<City> list){
		this.mList=list;
	}
	public List<City> getList(){
		return mList;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	@Override
	public int getCount() {
		// A list never set counts as empty, so getView is not called.
		return mList==null?0:mList.size();
	}

	@Override
	public City getItem(int position) {
		return mList==null?null:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; 
     if (convertView == null) {   
  	   
  	   convertView = LayoutInflater.from(mContext).inflate(R.layout.life_type_spinner_item, null);
  	   viewHolder = new ViewHolder();
  	   viewHolder.name=(TextView)convertView.findViewById(R.id.life_popup_first);
  	   viewHolder.image=(ImageView)convertView.findViewById(R.id.life_popup_image);
  	   viewHolder.checkBox=(ImageView)convertView.findViewById(R.id.life_popup_first_box);
  	   convertView.setTag(viewHolder);
     }else{
  	   viewHolder = (ViewHolder) convertView.getTag();
     }
     City city=mList.get(position);
     // Visibility is set in both branches because a recycled row may arrive with the box shown.
     // Example: with selected id "0", only the row with id "0" shows the box.
     if (!city.getId().equals(this.city.getId())) {
  	   viewHolder.checkBox.setVisibility(View.GONE);
     }else {
  	   viewHolder.checkBox.setVisibility(View.VISIBLE);
     }
     viewHolder.name.setText(mList.get(position).getSname());
		return convertView;
    }
    /**
     * Holds the name, image and check box views looked up once per inflated row.
     */
    class ViewHolder { 
        ImageView image;
        ImageView checkBox;
        TextView name;
    }

}
