/*
 * Loads each image URL into an item_picture cell with Glide and reports taps through
 * PictureClickListener. The adapter never changes the list it was given; the caller owns both the
 * list and any refresh of it.
 */
package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;

import java.util.List;

/**
 * 相册: one cell a picture; a tap hands the cell's view and position to the listener.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    private Context context;
    private List<String> images;
    private PictureClickListener listener;

    public interface PictureClickListener {
        void onItemClick(View view, int position);
    }

    public PictureAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setListener(PictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return images == null ? 0 : images.size();
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, final int position) {
        // Glide fills the ImageView asynchronously. The default shop picture covers both the wait
        // and a failed load, and centerCrop fills the cell.
        Glide.with(context).load(images.get(position)).placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic).centerCrop().into(holder.picture);
        // The listener sits on the picture rather than on itemView, so only taps on the image are
        // reported, with the position captured at bind time.
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;

        PictureViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.picture);
        }
    }
}
