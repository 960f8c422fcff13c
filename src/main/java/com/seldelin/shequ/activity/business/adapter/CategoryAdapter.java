/*
 * Adapter for a list of Category rows, each showing the type name on a row layout. The highlighted
 * row's background is set to hexin_bg and every other row's to gray_white. When mPosition is
 * non-zero it picks the highlighted row. Otherwise the category field decides: no category
 * highlights position 0, a category with a parentid highlights the row whose typeid equals that
 * parent id, and any other category highlights the row with its own typeid. Changes to the list,
 * position or category show only when rows are bound again through getView.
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
 * @deprecated category adapter
 */
@Deprecated
public class CategoryAdapter extends BaseAdapter {

	private List<Category> mList;
	/**
	 * Index of the row to highlight; 0 means the choice falls back to matching by category.
	 */
	private int mPosition;
	private Context mContext;
	/**
	 * Selected category to match rows against; when its parentid is set, that id is used instead
	 * of its own typeid.
	 */
	private Category category;

	public CategoryAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<Category> list) {
		this.mList = list;
	}

	public List<Category> getList() {
		return mList;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the ListView draws no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Category getItem(int position) {
		// A null list yields null here; with a list set, an out-of-range position throws as
		// List.get does.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and their child views cached in the tag, so recycled rows skip
		// the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.life_type_spinner_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.life_popup_first);
			viewHolder.checkBox = (ImageView) convertView
					.findViewById(R.id.life_popup_first_box);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.category_layout);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.life_popup_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both icons are hidden on every bind, so each row shows only its name and background.
		viewHolder.checkBox.setVisibility(View.GONE);
		viewHolder.image.setVisibility(View.GONE);
		Category category = mList.get(position);
		// Since 0 means unset, row 0 can't be chosen by position; it falls to the category
		// branches. Example: mPosition 3 highlights row 3 only, whatever category holds.
		if (mPosition != 0) {
			if (mPosition == position) {
				viewHolder.layout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.hexin_bg));
			} else {
				viewHolder.layout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.gray_white));
			}
		} else {
			if (this.category == null) {
				if (position == 0) {
					viewHolder.layout.setBackgroundColor(mContext
							.getResources().getColor(R.color.hexin_bg));
				} else {
					viewHolder.layout.setBackgroundColor(mContext
							.getResources().getColor(R.color.gray_white));
				}
			} else if (this.category.getParentid() != null) {

				// A subcategory selects its parent row: with parentid "5", the row whose typeid is
				// "5" gets hexin_bg.
				if (this.category.getParentid().equals(category.getTypeid())) {
					viewHolder.layout.setBackgroundColor(mContext
							.getResources().getColor(R.color.hexin_bg));
				} else {
					viewHolder.layout.setBackgroundColor(mContext
							.getResources().getColor(R.color.gray_white));
				}
			} else {
				// A top-level selection highlights the row with its own typeid.
				if (this.category.getTypeid().equals(category.getTypeid())) {
					viewHolder.layout.setBackgroundColor(mContext
							.getResources().getColor(R.color.hexin_bg));
				} else {
					viewHolder.layout.setBackgroundColor(mContext
							.getResources().getColor(R.color.gray_white));
				}
			}
		}
		viewHolder.name.setText(mList.get(position).getTypename());
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, stored as that row's tag.
	 */
	class ViewHolder {

		ImageView image;
		ImageView checkBox;
		TextView name;
		RelativeLayout layout;
	}

}
