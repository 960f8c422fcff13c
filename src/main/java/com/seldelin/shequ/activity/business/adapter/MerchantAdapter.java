/*
 * Binds BusinessMerchant items held by the LoadMoreAdapter base into want_come_product_item rows.
 * The list screen owns collectIds and supplies the location. setShowDistance only takes effect for
 * rows bound after it is called. Each bind writes isCollect into the merchant, 1 when its id is in
 * collectIds and 0 otherwise. The merchant a tap sends to StoreDetailActivity therefore carries
 * the collected flag from its latest bind.
 */
package com.seldelin.shequ.activity.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.BusinessMerchant;

import java.util.List;

/**
 * 商户列表adapter: one row a merchant (picture, name, rating, type, area, distance, price a head,
 * "collected" when its id is in collectIds). A tap opens the merchant's detail with the list's
 * location.
 */
public class MerchantAdapter extends LoadMoreAdapter<BusinessMerchant> {
    /**
     * Shared with the list screen, which refills it from each page's answer.
     */
    private List<Integer> collectIds;
    /**
     * Read at bind time, so rows already on screen keep their distance cell as it was until they
     * are bound again.
     */
    private boolean showDistance;
    /**
     * The click listener reads longitude and latitude when the row is tapped, not when it is
     * bound, so the latest setLocation always reaches the detail screen.
     */
    private double longitude;
    private double latitude;

    public MerchantAdapter(Context context, List<Integer> collectIds, boolean showDistance) {
        // context and items, used below, come from the LoadMoreAdapter base.
        super(context);
        this.collectIds = collectIds;
        this.showDistance = showDistance;
    }

    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MerchantViewHolder(LayoutInflater.from(context).inflate(R.layout.want_come_product_item, parent, false));
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        if (hasHeader()) {
            // With a header row, adapter positions run one ahead of items; for example, adapter
            // position 3 shows items.get(2).
            position -= 1;
        }
        MerchantViewHolder h = (MerchantViewHolder) holder;
        final BusinessMerchant merchant = items.get(position);
        h.name.setText(merchant.getMerchantName());
        h.ratingBar.setRating(CommonUtils.roundToHalf(merchant.getMerchantLevel()));
        h.subCategory.setText(merchant.getTypeName());
        h.circle.setText(merchant.getShoppingAreas());
        if (showDistance) {
            h.distance.setVisibility(View.VISIBLE);
            h.distance.setText(CommonUtils.formatDistance(merchant.getDistance()));
        } else {
            h.distance.setVisibility(View.GONE);
        }
        // The price per head appears only when it is positive. A value of 80 reads as the caption
        // label, then 80, then the yuan label. Zero or less hides the cell.
        if (merchant.getCapita() > 0) {
            h.capita.setVisibility(View.VISIBLE);
            h.capita.setText(context.getString(R.string.big_store_label_caption) + merchant.getCapita() + context.getString(R.string.big_store_label_yuan));
        } else {
            h.capita.setVisibility(View.GONE);
        }
        // A null collectIds counts as nothing collected. The flag written here replaces whatever
        // isCollect the item held before.
        if (collectIds != null && collectIds.contains(merchant.getMerchantId())) {
            merchant.setIsCollect(1);
            h.collected.setText(context.getString(R.string.big_store_label_collection));
        } else {
            merchant.setIsCollect(0);
            // The text is cleared because the holder may have been recycled from a collected row.
            h.collected.setText("");
        }
        // The default shop picture shows while the image loads and stays if the load fails;
        // centerCrop fills the cell.
        Glide.with(context).load(merchant.getImg()).placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic).centerCrop().into(h.picture);
        // A new listener is set on every bind, so a tap opens the merchant this row shows now, not
        // one a recycled holder showed earlier.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreDetailActivity.class);
                // The whole merchant goes as "store", with the isCollect value this bind set.
                intent.putExtra("store", merchant);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                context.startActivity(intent);
            }
        });
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name;
        RatingBar ratingBar;
        TextView subCategory;
        TextView circle;
        TextView distance;
        TextView capita;
        TextView collected;

        MerchantViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.business_pic);
            name = (TextView) itemView.findViewById(R.id.business_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            subCategory = (TextView) itemView.findViewById(R.id.sub_category);
            circle = (TextView) itemView.findViewById(R.id.tv_circle);
            distance = (TextView) itemView.findViewById(R.id.distance_text);
            capita = (TextView) itemView.findViewById(R.id.tv_capita);
            collected = (TextView) itemView.findViewById(R.id.tv_sc);
        }
    }
}
