/*
 * Feeds a photo-picker grid of up to nine image paths plus a trailing camera cell. addPath appends
 * paths and refreshes the grid. getCount adds the camera cell until nine are held. getView draws
 * positions below the path count from their paths and the position after them as the camera
 * picture.
 */
package com.seldelin.shequ.activity.houseServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter{

    private Context context;
    /**
     * Created lazily by the first addPath, so it is null before any photo is added.
     */
    private List<String> paths;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public List<String> getPaths() {
        // Returns the adapter's own list, not a copy, and null before the first addPath.
        return paths;
    }

    public void addPath(String path) {
        if (paths == null) {
            paths = new ArrayList<>();
        }
        // Paths beyond the ninth are dropped silently, but the grid is still notified.
        if (paths.size() < 9) {
            paths.add(path);
        }
        notifyDataSetChanged();
    }

    // one extra cell for the camera entry until nine photos are picked
    @Override
    public int getCount() {
        // With no paths the grid holds only the camera cell (1). Three paths give 4 cells, and
        // nine give 9 with the camera cell gone.
        return paths != null && !paths.isEmpty() ? (paths.size() == 9 ? 9 : paths.size()+1) : 1;
    }

    @Override
    public Object getItem(int position) {
        return paths != null && !paths.isEmpty() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_update, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.path);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the last path is the camera cell, so it loads the camera drawable. This
        // also overwrites any photo left on a recycled view.
        if (paths != null && !paths.isEmpty() && position < paths.size()) {
            Glide.with(context)
                    .load(paths.get(position))
                    .centerCrop()
                    .into(holder.imageView);
        }
        else {
            Glide.with(context)
                    .load(R.drawable.camera_pic)
                    .centerCrop()
                    .into(holder.imageView);
        }
        return convertView;
    }

    static class ViewHolder {

        ImageView imageView;
    }
}
