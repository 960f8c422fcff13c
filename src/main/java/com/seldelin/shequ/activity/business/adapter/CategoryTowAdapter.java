/*
 * Adapter for a second-level list of Category rows that shows each type name. When a selected
 * category is set, each row's image view gets a background colour. The row whose typeid equals the
 * selection's gets record_not_comment and every other row gets home_line_color. With no selection
 * the image background is not touched, so a recycled row keeps the colour it last had. The check
 * box is hidden on every bind.
 */
package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.Category;

import java.util.List;

/**
 * @deprecated
 */
@Deprecated
public class CategoryTowAdapter extends BaseAdapter {
	
	private List<Category> mList;
	private Context mContext;
	/**
	 * Selected category; while it is null, getView leaves the image colours as they are.
	 */
	private Category category;
	
	public CategoryTowAdapter(Context mContext){
		this.mContext=mContext;
	}
	public void setList(List<Category> list){
		this.mList=list;
	}
	public List<Category> getList(){
		return mList;
	}
	public Category getCategory() {
		return category;
	}
	public void setCategory(Category category) {
		this.category = category;
	}
	@Override
	public int getCount() {
		// A list never set counts as empty, so no rows are bound.
		return mList==null?0:mList.size();
	}

	@Override
	public Category getItem(int position) {
		return mList==null?null:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder; 
	    // The first bind inflates the row and caches its views; later binds read them back from
	    // the tag.
	    if (convertView == null) {   
	 	   
	    	convertView = LayoutInflater.from(mContext).inflate(R.layout.life_type_spinner_item, null);
	    	viewHolder = new ViewHolder();
	    	viewHolder.name=(TextView)convertView.findViewById(R.id.life_popup_first);
	    	viewHolder.image=(ImageView)convertView.findViewById(R.id.life_popup_image);
	    	viewHolder.checkBox=(ImageView)convertView.findViewById(R.id.life_popup_first_box);
	    	viewHolder.layout=(RelativeLayout)convertView.findViewById(R.id.category_layout);
	    	convertView.setTag(viewHolder);
	    }else{
	 	   viewHolder = (ViewHolder) convertView.getTag();
	    }
	    viewHolder.checkBox.setVisibility(View.GONE);
	    Category category=mList.get(position);
	    // Example: with a selection whose typeid is "2", the row with typeid "2" gets
	    // record_not_comment and every other row gets home_line_color.
	    if (this.category!=null) {
	    	if (this.category.getTypeid().equals(category.getTypeid())) {
				viewHolder.image.setBackgroundColor(mContext.getResources().getColor(R.color.record_not_comment));		    		
			}else {
				viewHolder.image.setBackgroundColor(mContext.getResources().getColor(R.color.home_line_color));
			}
		}
	    viewHolder.name.setText(mList.get(position).getTypename());
		return convertView;
    }
    /**
     * Holds the child views found once per inflated row.
     */
    class ViewHolder { 
        ImageView image;
        ImageView checkBox;
        TextView name;
        RelativeLayout layout;
    }

}
