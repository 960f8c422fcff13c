/*
 * Manages a grid of photos picked for a comment, ending in an "add" cell. photoPaths always ends
 * with a placeholder entry, and real photos are inserted before it, so the add cell stays last.
 * getCount caps visible cells at maxCount. With maxCount 3, adding a, b and c gives
 * [a,b,c,placeholder], size 4 but count 3, so the add cell drops out, and a fourth add is ignored.
 * Tapping a photo opens the gallery, tapping the add cell opens the photo source dialog, and the
 * delete icon removes that photo. The context must be a CommentEditActivity.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.GalleryAnimationActivity;
import com.seldelin.shequ.activity.life.CommentEditActivity;
import com.seldelin.shequ.fragment.SelectPhotoPathDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Limits both the number of visible cells and the number of stored photos.
     */
    private final int maxCount;

    /**
     * Holds the real photo paths followed by one trailing placeholder.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();

    public PhotoGridAdapter(Context context, int maxCount) {
        super();
        this.context = context;
        this.maxCount = maxCount;
        photoPaths.add("default"); //默认的photoPaths中添加一个默认的占位符，只是为了控制grid是否显示添加按钮
    }

    /**
     * Reads the ImagePosition tag that getView set on the photo cell.
     */
    private void openPhotoGallery(View view) {
        ImagePosition imagePosition = (ImagePosition) view.getTag();
        GalleryAnimationActivity.launch((CommentEditActivity) context, view, (ArrayList<String>) imagePosition.getImages(), imagePosition.getPosition());
    }

    /**
     * subList returns a view backed by photoPaths, and a later add or remove on photoPaths makes
     * that view unusable.
     */
    public List<String> getPhotos() { //当photoPaths.size()包含占位符，返回的时候需要一个去掉最后的占位符的列表
        int size = photoPaths.size();
        return photoPaths.subList(0, size - 1);
    }

    public void removePhoto(int position) {
        // The upper bound excludes the placeholder index. With size 3, only 0 and 1 can be
        // removed, so the add cell can never be deleted.
        if (position < 0 || position >= photoPaths.size() - 1) {
            return;
        }
        photoPaths.remove(position);
        notifyDataSetChanged();
    }

    public void addPhoto(String photoPath) {
        int count = photoPaths.size();
        // Uses the size before insertion. size > maxCount means maxCount real photos are already
        // stored.
        if (photoPath == null || !(photoPath.length() > 0) || photoPaths.size() > maxCount) {
            return;
        }
        // Inserts at count - 1, just ahead of the placeholder, so the placeholder stays last.
        photoPaths.add(count - 1, photoPath);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = photoPaths.size();
        return count > maxCount ? maxCount : count;
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions at or past maxCount get no view.
        if (position >= maxCount) {
            return null;
        }
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deleteable_photo, null);
            holder = new PhotoViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
            holder.tempView = (ImageView) convertView.findViewById(R.id.photo_temp);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        int size = photoPaths.size();
        // Tag -1 marks the add cell, so onClick skips the gallery branch and opens the photo
        // source dialog instead.
        if (position == size - 1) { //photoPaths.size()包含占位符，减一才是真实大小
            holder.photoView.setVisibility(View.VISIBLE); //注意grid的回收机制，需要每次都要重新设置visibility，不注意就会出错
            Glide.with(context).load(R.drawable.add_photo).into(holder.photoView);
            holder.tempView.setOnClickListener(PhotoGridAdapter.this);
            holder.tempView.setTag(-1);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.photoView.setVisibility(View.VISIBLE);
            Glide.with(context).load(photoPaths.get(position)).into(holder.photoView);
            holder.tempView.setOnClickListener(PhotoGridAdapter.this);
            // --size drops the placeholder, and the gallery receives a copy of only the real
            // photos. Because it is a copy, later edits to the grid do not change it.
            holder.tempView.setTag(new ImagePosition(position, new ArrayList<String>(photoPaths.subList(0, --size))));
            // The delete icon's tag carries the position that removePhoto needs.
            holder.deleteIcon.setTag(position);
            holder.deleteIcon.setOnClickListener(PhotoGridAdapter.this);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_temp: {
                {
                    // Photo cells carry an ImagePosition tag, while the add cell carries Integer
                    // -1.
                    if (v.getTag() instanceof ImagePosition) {
                        openPhotoGallery(v);
                        // This break leaves the whole switch, so the delete case is not reached.
                        break;
                    }
                    SelectPhotoPathDialogFragment
                            .createBuilder()
                            .build()
                            .show(((CommentEditActivity) context).getFragmentManager(), "");
                    break;
                }
            }
            case R.id.delete_icon: {
                // The Integer tag set in getView is unboxed to an index.
                removePhoto((int) v.getTag());
                break;
            }
        }


    }

    private class PhotoViewHolder {
        public ImageView tempView;
        public ImageView photoView;
        public ImageView deleteIcon;
    }


}
