/*
 * Shows a list of merchants as plain child views of a LinearLayout. A RecyclerView.Adapter is used
 * only to inflate and bind each row, so every store gets its own view. setStores replaces all
 * rows, and appendStores adds rows for the new entries only; both hide the progress bar and show
 * the "more" text when handed nothing. Binding reads collectIds to mark stores as collected. A tap
 * on a row starts StoreDetailActivity with a shared-element transition, passing the store and the
 * current longitude and latitude. The view's Context must be an Activity, because it is cast to
 * one on every tap.
 */
package com.seldelin.shequ.common.widght.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.RoundedCornersTransformation;
import com.seldelin.shequ.model.BusinessMerchant;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerView extends FrameLayout {
    private LinearLayout recyclerView;
    private TextView addMoreText;
    private ContentLoadingProgressBar progressBar;
    /**
     * Holds the very list passed to setStores, so appendStores grows the caller's list too. It is
     * null until setStores receives a non-empty list.
     */
    private List<BusinessMerchant> stores;
    private StoreAdapter adapter;
    /**
     * Used to inflate rows, read string resources and start the detail screen.
     */
    private Context context;
    /**
     * Read while each row is bound, so it must be set before setStores or appendStores. Rows
     * already built keep the mark they were given.
     */
    List<Integer> collectIds = new ArrayList<>();
    /**
     * These are the defaults until setLocation is called. They are read when a row is tapped, so a
     * later setLocation also applies to rows that already exist.
     */
    double longitude = 104.07186;
    double latitude = 30.663938;

    public HomeRecyclerView(Context context) {
        this(context, null);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_home_v2_recycler, this, true);
        this.context = context;
        recyclerView = (LinearLayout) findViewById(R.id.recycler_view);
        addMoreText = (TextView) findViewById(R.id.add_more);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress_bar);
        adapter = new StoreAdapter();
    }

    /**
     * Only stores the values; no row is rebound.
     */
    public void setLocation(double longitude, double latitude){
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * This appends only the new rows, starting from the old size. It reads stores, so setStores
     * must first have been called with a non-empty list. A null or empty page shows the "more"
     * text and calls progressBar.hide().
     */
    public void appendStores(List<BusinessMerchant> resource){
        if (resource != null && !resource.isEmpty()){
            int old = stores.size();
            stores.addAll(resource);
            adapter.addItemsFrom(recyclerView,old);
        }else {

            progressBar.hide();
            addMoreText.setVisibility(VISIBLE);
        }
    }

    /**
     * Visibility changes only through setRecyclerViewStatus, and GONE counts as not visible.
     */
    public boolean isRecyclerVisible(){
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    public StoreAdapter getAdapter() {
        return adapter;
    }

    public List<BusinessMerchant> getStores() {
        return stores;
    }

    public void setCollectIds(List<Integer> collectIds) {
        this.collectIds = collectIds;
    }

    public void setRecyclerViewStatus(boolean flag){
        if (flag){
            recyclerView.setVisibility(VISIBLE);
        }else {
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty list leaves the old stores and rows in place. The views already added are
     * removed first, so calling this a second time replaces the existing rows.
     */
    public void setStores(List<BusinessMerchant> businessMerchants){
        if (businessMerchants != null && !businessMerchants.isEmpty()){
            this.stores = businessMerchants;
            // Shown here and hidden in this class only by the empty branches of setStores and
            // appendStores.
            progressBar.show();
            recyclerView.removeAllViews();
            adapter.addAllItems(recyclerView);
        }else {
            progressBar.hide();
            addMoreText.setVisibility(VISIBLE);
        }
    }

    // the item views are added straight to a LinearLayout instead of being recycled
    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder>{

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.want_come_product_item, parent, false);
            return new StoreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            final StoreViewHolder holder1 = holder;
            // Rows are looked up by index in stores, so position must be below stores.size().
            final BusinessMerchant merchant = stores.get(position);
            final StoreViewHolder holder2 = holder;

            holder2.businessName.setText(merchant.getMerchantName());

            // Payment methods 2 and 3 show the pay icon, and any other value hides it.
            if (merchant.getPaymentMethod() == 2 || merchant.getPaymentMethod() == 3) {
                holder2.payIcon.setVisibility(View.VISIBLE);
            } else {
                holder2.payIcon.setVisibility(View.GONE);
            }

            // TextUtils.equals accepts null, so a null business type matches neither "0" nor "9"
            // and shows the house icon.
            if (TextUtils.equals(merchant.getBusinessType(), "0")) {
                holder2.houseIcon.setVisibility(View.GONE);
                holder2.movieIcon.setVisibility(View.GONE);
            } else if (TextUtils.equals(merchant.getBusinessType(), "9")) {
                holder2.movieIcon.setVisibility(View.VISIBLE);
                holder2.houseIcon.setVisibility(View.GONE);
            } else {
                holder2.houseIcon.setVisibility(View.VISIBLE);
                holder2.movieIcon.setVisibility(View.GONE);
            }

            // Category 1 shows the hot badge, 2 shows the new badge, and anything else clears the
            // image.
            if (merchant.getMerchantCate() == 1) {
                holder2.hotIcon.setImageResource(R.drawable.icon_store_detail_hot);
            } else if (merchant.getMerchantCate() == 2) {
                holder2.hotIcon.setImageResource(R.drawable.ic_store_new);
            } else {
                holder2.hotIcon.setImageDrawable(null);
            }
            holder2.subCategory.setText(merchant.getTypeName());
            if (merchant.getCapita() > 0) {
                holder2.capitaText.setVisibility(View.VISIBLE);
                // Joins the caption resource, the amount and the unit resource; for example, a
                // capita of 50 shows the caption, then 50, then the unit text.
                holder2.capitaText.setText(context.getString(R.string.big_store_label_caption) + merchant.getCapita() + context.getString(R.string.big_store_label_yuan));
            } else {
                holder2.capitaText.setVisibility(View.GONE);
            }
            holder2.ratingBar.setRating(CommonUtils.roundToHalf(merchant.getMerchantLevel()));
            holder2.circleText.setText(merchant.getShoppingAreas());
            if (merchant.getDiscountNum() > 0 ) {
                holder2.discountNum.setVisibility(View.VISIBLE);
                holder2.discountLabel.setVisibility(View.VISIBLE);
                holder2.discountNum.setText(merchant.getDiscountNum()+"");
            }else {
                // INVISIBLE keeps the space these two views take, whereas GONE would remove it.
                holder2.discountLabel.setVisibility(View.INVISIBLE);
                holder2.discountNum.setVisibility(View.INVISIBLE);
            }

            // This also writes isCollect on the merchant object as 1 or 0, so the store sent to
            // the detail screen carries the collected state seen at bind time.
            if (collectIds.contains(merchant.getMerchantId())){
                holder2.scText.setText(context.getString(R.string.big_store_label_collection));
                merchant.setIsCollect(1);
            }else {
                merchant.setIsCollect(0);
                holder2.scText.setText("");
            }

            holder2.distanceText.setText(CommonUtils.formatDistance(merchant.getDistance()));
            // Values other than 1 and 0 leave the icon as the freshly inflated layout set it.
            if (merchant.getIsPreference() == 1) {
                holder2.goodIcon.setVisibility(View.VISIBLE);
            } else if (merchant.getIsPreference() == 0) {
                holder2.goodIcon.setVisibility(View.GONE);
            }

            // Loaded with the application context and rounded by RoundedCornersTransformation with
            // 3, using the same placeholder while loading and on error.
            Glide.with(context.getApplicationContext()).load(merchant.getImg())
                    .transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, 3)}).placeholder(R.drawable.shop_defaultpic)
                    .error(R.drawable.shop_defaultpic).centerCrop().into(holder2.businessPic);
            // Fills up to three activity slots and the divider line above them.
            bindActivities(holder, merchant);

            holder2.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StoreDetailActivity.class);
                    // setTransitionName exists only from API 21, so on older devices the image
                    // keeps no transition name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder1.businessPic.setTransitionName(context.getString(R.string.transition_to_detail));
                    }
                    intent.putExtra("EXTRA_TRANSITION", "EXPLODE");
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)context, holder1.businessPic, context.getString(R.string.transition_to_detail));
                    intent.putExtra("store", merchant);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    ActivityCompat.startActivity((Activity)context, intent, compat.toBundle());
                }
            });

        }

        private void bindActivities(StoreViewHolder holder, BusinessMerchant merchant) {
            // The activity list must be non-null, because its size picks how many slots are
            // filled.
            List<BusinessMerchant.ActivityList> lists = merchant.getActivityList();
            // An empty list hides the divider and all three slots. A list of five shows the
            // divider and the names of the first three, exactly as case 3 does.
            switch (lists.size()) {
                case 0:
                    holder.line.setVisibility(View.GONE);
                    holder.activity1Layout.setVisibility(View.GONE);
                    holder.activity2Layout.setVisibility(View.GONE);
                    holder.activity3Layout.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.line.setVisibility(View.VISIBLE);
                    holder.activity1Layout.setVisibility(View.VISIBLE);
                    holder.activity1Text.setText(lists.get(0).getActivityName());
                    holder.activity2Layout.setVisibility(View.GONE);
                    holder.activity3Layout.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.line.setVisibility(View.VISIBLE);
                    holder.activity1Layout.setVisibility(View.VISIBLE);
                    holder.activity1Text.setText(lists.get(0).getActivityName());
                    holder.activity2Layout.setVisibility(View.VISIBLE);
                    holder.activity2Text.setText(lists.get(1).getActivityName());
                    holder.activity3Layout.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.line.setVisibility(View.VISIBLE);
                    holder.activity1Layout.setVisibility(View.VISIBLE);
                    holder.activity1Text.setText(lists.get(0).getActivityName());
                    holder.activity2Layout.setVisibility(View.VISIBLE);
                    holder.activity2Text.setText(lists.get(1).getActivityName());
                    holder.activity3Layout.setVisibility(View.VISIBLE);
                    holder.activity3Text.setText(lists.get(2).getActivityName());
                    break;
                default:
                    holder.line.setVisibility(View.VISIBLE);
                    holder.activity1Layout.setVisibility(View.VISIBLE);
                    holder.activity1Text.setText(lists.get(0).getActivityName());
                    holder.activity2Layout.setVisibility(View.VISIBLE);
                    holder.activity2Text.setText(lists.get(1).getActivityName());
                    holder.activity3Layout.setVisibility(View.VISIBLE);
                    holder.activity3Text.setText(lists.get(2).getActivityName());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when stores is null or empty, so addAllItems then adds nothing.
            return (stores != null && !stores.isEmpty()) ? stores.size() : 0;
        }

        /**
         * Looks up the views of one row once, at creation, so binding only sets values.
         */
        class StoreViewHolder extends RecyclerView.ViewHolder{
            ImageView businessPic;
            TextView businessName;
            RatingBar ratingBar;
            TextView discountNum;
            TextView profitText;
            TextView distanceText;
            TextView subCategory;
            RelativeLayout contentLayout;
            ImageView goodIcon;
            ImageView payIcon;
            ImageView houseIcon;
            ImageView movieIcon;
            TextView capitaText;
            TextView scText;
            TextView subCategoryAlt;
            TextView circleText;
            TextView discountLabel;
            LinearLayout activity1Layout;
            TextView activity1Text;
            LinearLayout activity2Layout;
            TextView activity2Text;
            LinearLayout activity3Layout;
            TextView activity3Text;
            View line;
            ImageView hotIcon;
            public StoreViewHolder(View itemView) {
                super(itemView);
                businessPic = (ImageView) itemView.findViewById(R.id.business_pic);
                businessName = (TextView) itemView.findViewById(R.id.business_name);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                discountNum = (TextView) itemView.findViewById(R.id.business_discount_num);
                profitText = (TextView) itemView.findViewById(R.id.profit_text);
                distanceText = (TextView) itemView.findViewById(R.id.distance_text);
                subCategory = (TextView) itemView.findViewById(R.id.sub_category);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
                goodIcon = (ImageView) itemView.findViewById(R.id.iv_good);
                payIcon = (ImageView) itemView.findViewById(R.id.iv_pay);
                houseIcon = (ImageView) itemView.findViewById(R.id.iv_house);
                movieIcon = (ImageView) itemView.findViewById(R.id.iv_movie);
                capitaText = (TextView) itemView.findViewById(R.id.tv_capita);
                scText = (TextView) itemView.findViewById(R.id.tv_sc);
                subCategoryAlt = (TextView) itemView.findViewById(R.id.sub_category);
                circleText = (TextView) itemView.findViewById(R.id.tv_circle);
                discountLabel = (TextView) itemView.findViewById(R.id.tv_label_discount);
                activity1Layout = (LinearLayout) itemView.findViewById(R.id.ll_activity1);
                activity1Text = (TextView) itemView.findViewById(R.id.tv_activity1);
                activity2Layout = (LinearLayout) itemView.findViewById(R.id.ll_activity2);
                activity2Text = (TextView) itemView.findViewById(R.id.tv_activity2);
                activity3Layout = (LinearLayout) itemView.findViewById(R.id.ll_activity3);
                activity3Text = (TextView) itemView.findViewById(R.id.tv_activity3);
                line = itemView.findViewById(R.id.line);
                hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
            }
        }

        /**
         * Creates, binds and adds one view per store from index 0. setStores clears the parent
         * first, so rows are not doubled.
         */
        public void addAllItems(ViewGroup parent){
            for (int i= 0; i < getItemCount();i++){
                StoreViewHolder holder = onCreateViewHolder(null, 0);
                onBindViewHolder(holder, i);
                parent.addView(holder.itemView);
            }
        }

        /**
         * Binds only the indices from start up to the current count. With 10 rows shown and 5
         * stores appended, start is 10 and rows 10 to 14 are added.
         */
        public void addItemsFrom(ViewGroup parent, int start) {
            for (int i= start; i < getItemCount();i++){
                StoreViewHolder holder = onCreateViewHolder(null, 0);
                onBindViewHolder(holder, i);
                parent.addView(holder.itemView);
            }
        }
    }
}
