/*
 * Turns a comment's picture list into a row of thumbnails. setImages clears the row, then adds one
 * square ImageView per shown picture with its index as the tag. onClick reads that tag and passes
 * it, with the whole list kept by setImages, to the listener. The thumbnail size comes from the
 * comment_image_size dimension.
 */
package com.seldelin.shequ.activity.life.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.adapter.CommentAdapter;
import com.seldelin.shequ.activity.life.adapter.ImagePosition;

import java.util.List;

/**
 * The pictures row of a comment item (comment_images): one thumbnail a picture, at most three
 * when the item is shortened; a tap hands the list and the tapped index to the listener. No
 * pictures hide the row.
 */
public class ImageGridView implements View.OnClickListener {
    /**
     * How many thumbnails a shortened item shows.
     */
    private static final int SHORT_COUNT = 3;

    private LinearLayout container;
    private List<String> images;
    private CommentAdapter.OnImageClickListener listener;

    public ImageGridView(View itemView) {
        container = (LinearLayout) itemView.findViewById(R.id.comment_images);
    }

    public void setOnImageClickListener(CommentAdapter.OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<String> images, boolean shortened) {
        // Kept for onClick, which sends this full list even when fewer thumbnails are shown.
        this.images = images;
        // Cleared first, so a second call replaces the earlier thumbnails rather than adding to
        // them.
        container.removeAllViews();
        if (images == null || images.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        int size = container.getResources().getDimensionPixelSize(R.dimen.comment_image_size);
        // Five pictures give 3 thumbnails when shortened and 5 otherwise; two pictures give 2
        // either way.
        int count = shortened ? Math.min(SHORT_COUNT, images.size()) : images.size();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap after each thumbnail is a tenth of its size, e.g. 10 px for 100 px
            // thumbnails.
            params.rightMargin = size / 10;
            container.addView(imageView, params);
            // The tag holds the picture's index, which onClick unboxes as an Integer.
            imageView.setTag(i);
            imageView.setOnClickListener(this);
            Glide.with(container.getContext()).load(images.get(i)).placeholder(R.drawable.shop_defaultpic)
                    .error(R.drawable.shop_defaultpic).centerCrop().into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With 5 pictures shown as 3, tapping the third sends index 2 and all 5 pictures.
            listener.onImageClick(v, new ImagePosition((Integer) v.getTag(), images));
        }
    }
}
