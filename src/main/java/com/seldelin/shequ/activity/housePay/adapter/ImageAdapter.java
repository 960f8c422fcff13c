/*
 * Feeds a grid with one square ImageView per URL. Each picture is loaded by CommonTool's bitmap
 * utility into the reused or new view.
 */
package com.seldelin.shequ.activity.housePay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonTool;

import java.util.List;

/**
 * Grid cells of image URLs, each a square picture of the grid's row height.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public ImageAdapter(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Only swaps the reference; the caller must notify the adapter to redraw.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// The width and the height both come from the grid_height dimension, which keeps the
			// cells square.
			int size = (int) mContext.getResources().getDimension(R.dimen.grid_height);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// A recycled view is given the new URL, so it shows this position's picture rather than
		// its earlier one.
		CommonTool.getBitmapUtils(mContext).display(imageView, list.get(position));
		return imageView;
	}
}
