/*
 * Shows each product as a row with its image and name, using items from the LoadMoreAdapter base.
 * Tapping a product image opens the gallery over imageUrls at that row's position. imageUrls is
 * supplied separately through setImageUrls, so it must be set before a tap and kept in the same
 * order as items for the position to pick the right picture.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.GalleryAnimationActivity;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.BigStore;

import java.util.ArrayList;

public class HomeProductAdapter extends LoadMoreAdapter<BigStore.InHomeBean.ProductListBean> {

    /**
     * Passed whole to the gallery; it is not built from items.
     */
    private ArrayList<String> imageUrls;

    public HomeProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_store_detail_home, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(rootView);
        return viewHolder;
    }

    @Override
    protected void onBindItem(final int position, RecyclerView.ViewHolder holder) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        BigStore.InHomeBean.ProductListBean product = items.get(position);
        // The default shop picture shows while loading and on failure, and the full image is kept
        // in the disk cache.
        Glide.with(context).load(product.getProductImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.shop_defaultpic).error(R.drawable.shop_defaultpic).centerCrop().into(viewHolder.flagImage);
        viewHolder.nameText.setText(product.getProductName());

        viewHolder.flagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the context to be an AppCompatActivity; the gallery opens at the same
                // index as the tapped row.
                GalleryAnimationActivity.launch((android.support.v7.app.AppCompatActivity) context, v, imageUrls, position);
            }
        });
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView flagImage;

        public TextView nameText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            flagImage = (ImageView) itemView.findViewById(R.id.image_flag);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
        }
    }
}
