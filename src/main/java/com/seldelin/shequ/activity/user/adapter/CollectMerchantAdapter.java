/*
 * Shows BusinessMerchant rows from item_my_collect, with name, type and payment icons, rating,
 * per-person price, discount count, up to three industry tags and up to three activity names. The
 * merchants list and a parallel checkedStates list come from the caller and are not copied, and
 * index i in one matches index i in the other. In select mode a tap flips that row's flag and
 * redraws the whole list. Otherwise a tap opens StoreDetailActivity with a shared-element
 * transition on the picture. setSelectMode and addMerchants do not call notify, so the caller
 * refreshes the list.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.seldelin.shequ.helper.IndustryDataUtils;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.ListIndustry;

import java.util.List;

public class CollectMerchantAdapter extends RecyclerView.Adapter<CollectMerchantAdapter.MerchantViewHolder> {
    private Context context;
    /**
     * False until setSelectMode is called; when it is true, bindMerchant reads checkedStates at
     * each bound position.
     */
    private boolean selectMode;
    /**
     * Same list object the constructor received and getMerchants returns; addMerchants appends to
     * it.
     */
    public List<BusinessMerchant> merchants;
    /**
     * One flag per merchant at the same index. Only select mode reads it, and then it must be at
     * least as long as merchants.
     */
    private List<Boolean> checkedStates;
    private ItemClickListener listener;
    /**
     * Sent as extras to the detail screen; nothing in this class changes them from 0.0.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    public CollectMerchantAdapter(Context context,
                                  List<BusinessMerchant> merchants,
                                  List<Boolean> checkedStates) {
        this.context = context;
        this.checkedStates = checkedStates;
        this.merchants = merchants;
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, int position) {
        bindMerchant(holder, position);
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }

    /**
     * Every view is set for both outcomes of each check because holders are recycled; a branch
     * that left a view untouched would show the previous merchant's state.
     */
    public void bindMerchant(final MerchantViewHolder holder, final int position) {
        BusinessMerchant merchant = merchants.get(position);
        holder.nameText.setText(merchant.getMerchantName());
        //商户支持的收款方式
        switch (merchant.getPaymentMethod()) {
            // Payment method 2 or 3 shows the pay icon; any other value hides it.
            case 2:
            case 3:
                holder.payIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.payIcon.setVisibility(View.GONE);
        }
        //判断商家类型：上门服务；电影院购票；普通商家
        if (TextUtils.equals(merchant.getBusinessType(), "0")) {
            // Because TextUtils.equals is used, a null business type matches neither "0" nor "9"
            // and falls to the house-icon branch.
            holder.houseIcon.setVisibility(View.GONE);
            holder.movieIcon.setVisibility(View.GONE);
        }else if (TextUtils.equals(merchant.getBusinessType(), "9")) {
            holder.movieIcon.setVisibility(View.VISIBLE);
            holder.houseIcon.setVisibility(View.GONE);
        } else {
            holder.houseIcon.setVisibility(View.VISIBLE);
            holder.movieIcon.setVisibility(View.GONE);
        }
        // In select mode the background and the tick icon follow checkedStates at this position.
        // Outside it the background goes back to white and the icon is hidden.
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (checkedStates.get(position)) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.hexin_bg));
                holder.selectIcon.setImageResource(R.drawable.icon_filter_select);
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
                holder.selectIcon.setImageResource(R.drawable.icon_fitler_no_select);
            }
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
            holder.selectIcon.setVisibility(View.GONE);
        }
        // Category 1 shows the hot badge and 2 the new badge. Any other value clears the drawable,
        // so a recycled row does not keep an old badge.
        if (merchant.getMerchantCate() == 1) {
            holder.hotIcon.setImageResource(R.drawable.icon_store_detail_hot);
        } else if (merchant.getMerchantCate() == 2) {
            holder.hotIcon.setImageResource(R.drawable.ic_store_new);
        } else {
            holder.hotIcon.setImageDrawable(null);
        }
        holder.subCategoryText.setText(merchant.getTypeName());
        // Shown only for a positive value, as caption string + number + yuan string; a capita of
        // 35 gives the caption, then "35", then the yuan text.
        if (merchant.getCapita() > 0) {
            holder.capitaText.setVisibility(View.VISIBLE);
            holder.capitaText.setText(
                    context.getString(R.string.big_store_label_caption)
                            + merchant.getCapita()
                            + context.getString(R.string.big_store_label_yuan));
        } else {
            holder.capitaText.setVisibility(View.GONE);
        }
        holder.ratingBar.setRating(CommonUtils.roundToHalf(merchant.getMerchantLevel()));
        holder.circleText.setText(merchant.getShoppingAreas());
        // INVISIBLE rather than GONE keeps the discount views' space in the layout when there is
        // no discount.
        if (merchant.getDiscountNum() > 0) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountLabel.setVisibility(View.VISIBLE);
            holder.discountText.setText(merchant.getDiscountNum() + "");
        } else {
            holder.discountLabel.setVisibility(View.INVISIBLE);
            holder.discountText.setVisibility(View.INVISIBLE);
        }
        holder.collectionText.setText(context.getString(R.string.big_store_label_collection));
        // Marks the model object itself as collected on every bind, changing the item in the
        // shared list.
        merchant.setIsCollect(1);
        holder.distanceText.setVisibility(View.GONE);
        // Loads the merchant image with 4-radius rounded corners and the default shop picture
        // while loading and on error.
        Glide.with(context)
                .load(merchant.getImg())
                .transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, 4)})
                .placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic)
                .centerCrop()
                .into(holder.picture);
        // Replaces the click listener set in the MerchantViewHolder constructor, so after a bind
        // taps go to handleItemClick and not to MerchantViewHolder.onClick. The position is fixed
        // at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(position, holder);
            }
        });
        // Only 1 and 0 are handled; any other value leaves goodIcon as the recycled row had it.
        if (merchant.getIsPreference() == 1) {
            holder.goodIcon.setVisibility(View.VISIBLE);
        } else if (merchant.getIsPreference() == 0) {
            holder.goodIcon.setVisibility(View.GONE);
        }
        // All three tag slots are hidden first, and the branches below show exactly as many as
        // there are industry parts (one to three).
        holder.otherLayout1.setVisibility(View.GONE);
        holder.otherLayout2.setVisibility(View.GONE);
        holder.otherLayout3.setVisibility(View.GONE);
        // Each part of the industry class is parsed as an int and matched against the ids in
        // IndustryDataUtils.getIndustryList(). A match gives the slot its short label and a
        // rounded background made from the entry's colour with "#" prepended. A part that is not
        // an integer throws NumberFormatException, and more than three parts shows no tags.
        if (!TextUtils.isEmpty(merchant.getIndustryClass())) {
            String[] industries = IndustryDataUtils.splitIndustryClass(merchant.getIndustryClass());
            List<ListIndustry> listIndustries = IndustryDataUtils.getIndustryList();
            if (industries.length == 1) {
                holder.otherLayout1.setVisibility(View.VISIBLE);
                for (ListIndustry industryInfo : listIndustries) {
                    if (industryInfo.getId() == Integer.parseInt(industries[0])) {
                        holder.otherLayout1.setBackground(
                                CommonUtils.createRoundedDrawable(Color.parseColor("#"
                                        + industryInfo.getColour()), 5));
                        holder.otherText1.setText(industryInfo.getShortX());
                    }
                }
            } else if (industries.length == 2) {
                holder.otherLayout1.setVisibility(View.VISIBLE);
                holder.otherLayout2.setVisibility(View.VISIBLE);
                for (ListIndustry industryInfo : listIndustries) {
                    // The else-if chain lets one industry entry fill at most one slot, so if two
                    // parts carry the same id only slot 1 is filled.
                    if (industryInfo.getId() == Integer.parseInt(industries[0])) {
                        holder.otherLayout1.setBackground(
                                CommonUtils.createRoundedDrawable(Color.parseColor("#"
                                        + industryInfo.getColour()), 5));
                        holder.otherText1.setText(industryInfo.getShortX());
                    } else if (industryInfo.getId() == Integer.parseInt(industries[1])) {
                        holder.otherLayout2.setBackground(
                                CommonUtils.createRoundedDrawable(Color.parseColor("#"
                                        + industryInfo.getColour()), 5));
                        holder.otherText2.setText(industryInfo.getShortX());
                    }
                }
            } else if (industries.length == 3) {
                holder.otherLayout1.setVisibility(View.VISIBLE);
                holder.otherLayout2.setVisibility(View.VISIBLE);
                holder.otherLayout3.setVisibility(View.VISIBLE);
                for (ListIndustry industryInfo : listIndustries) {
                    if (industryInfo.getId() == Integer.parseInt(industries[0])) {
                        holder.otherLayout1.setBackground(
                                CommonUtils.createRoundedDrawable(Color.parseColor("#"
                                        + industryInfo.getColour()), 5));
                        holder.otherText1.setText(industryInfo.getShortX());
                    } else if (industryInfo.getId() == Integer.parseInt(industries[1])) {
                        holder.otherLayout2.setBackground(
                                CommonUtils.createRoundedDrawable(Color.parseColor("#"
                                        + industryInfo.getColour()), 5));
                        holder.otherText2.setText(industryInfo.getShortX());
                    } else if (industryInfo.getId() == Integer.parseInt(industries[2])) {
                        holder.otherLayout3.setBackground(
                                CommonUtils.createRoundedDrawable(Color.parseColor("#"
                                        + industryInfo.getColour()), 5));
                        holder.otherText3.setText(industryInfo.getShortX());
                    }
                }
            }
        }

        bindActivityList(holder, merchant);

        // Copies the adapter's listener into the holder; it stays null unless the field is set.
        holder.listener = listener;
    }

    private void handleItemClick(int position, MerchantViewHolder holder) {
        if (selectMode) {
            // Flips this row's flag and redraws every row, since only bindMerchant applies the
            // checked look.
            checkedStates.set(position, !checkedStates.get(position));
            notifyDataSetChanged();
        } else {
            Intent intent = new Intent(context, StoreDetailActivity.class);
            // setTransitionName exists only from API 21. The name must match the one the detail
            // screen uses for the shared element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.picture.setTransitionName(context.getString(R.string.transition_to_detail));
            }
            intent.putExtra("EXTRA_TRANSITION", "EXPLODE");
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            //创建Pair类
            Pair<View, String> pair = new Pair<View, String>(holder.picture,
                    context.getString(R.string.transition_to_detail));
            // Casts context to Activity, so the adapter must be built with an Activity context or
            // this throws ClassCastException.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair);

            // The merchant goes into the Intent as an extra, which compiles only because
            // BusinessMerchant is Serializable or Parcelable.
            intent.putExtra("store", merchants.get(position));
            ActivityCompat.startActivity((Activity) context, intent, options.toBundle());
        }
    }

    /**
     * Shows the first three activity names at most; a list longer than three shows the first
     * three, like the case of exactly three. The divider is hidden only when there are no
     * activities.
     */
    private void bindActivityList(MerchantViewHolder holder, BusinessMerchant merchant) {
        List<BusinessMerchant.ActivityList> activityList = merchant.getActivityList();
        switch (activityList.size()) {
            case 0:
                holder.divider.setVisibility(View.GONE);
                holder.activityLayout1.setVisibility(View.GONE);
                holder.activityLayout2.setVisibility(View.GONE);
                holder.activityLayout3.setVisibility(View.GONE);
                break;
            case 1:
                holder.divider.setVisibility(View.VISIBLE);
                holder.activityLayout1.setVisibility(View.VISIBLE);
                holder.activityText1.setText(activityList.get(0).getActivityName());
                holder.activityLayout2.setVisibility(View.GONE);
                holder.activityLayout3.setVisibility(View.GONE);
                break;
            case 2:
                holder.divider.setVisibility(View.VISIBLE);
                holder.activityLayout1.setVisibility(View.VISIBLE);
                holder.activityText1.setText(activityList.get(0).getActivityName());
                holder.activityLayout2.setVisibility(View.VISIBLE);
                holder.activityText2.setText(activityList.get(1).getActivityName());
                holder.activityLayout3.setVisibility(View.GONE);
                break;
            case 3:
                holder.divider.setVisibility(View.VISIBLE);
                holder.activityLayout1.setVisibility(View.VISIBLE);
                holder.activityText1.setText(activityList.get(0).getActivityName());
                holder.activityLayout2.setVisibility(View.VISIBLE);
                holder.activityText2.setText(activityList.get(1).getActivityName());
                holder.activityLayout3.setVisibility(View.VISIBLE);
                holder.activityText3.setText(activityList.get(2).getActivityName());
                break;
            default:
                holder.divider.setVisibility(View.VISIBLE);
                holder.activityLayout1.setVisibility(View.VISIBLE);
                holder.activityText1.setText(activityList.get(0).getActivityName());
                holder.activityLayout2.setVisibility(View.VISIBLE);
                holder.activityText2.setText(activityList.get(1).getActivityName());
                holder.activityLayout3.setVisibility(View.VISIBLE);
                holder.activityText3.setText(activityList.get(2).getActivityName());
                break;
        }
    }

    /**
     * Appends to the shared list without notifying the adapter and without adding entries to
     * checkedStates.
     */
    public void addMerchants(List<BusinessMerchant> merchants) {
        this.merchants.addAll(merchants);
    }

    /**
     * Only stores the flag; rows take the new mode at their next bind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * 创建ViewHolder
     * @param parent   父布局
     * @param viewType 显示的类型
     * @return 返回ViewHolder
     */
    public MerchantViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself; viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect,
                parent, false);
        return new MerchantViewHolder(view, listener);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public List<BusinessMerchant> getMerchants() {
        return merchants;
    }

    /**
     * Called only from MerchantViewHolder.onClick with the holder's adapter position.
     */
    public interface ItemClickListener {
        /**
         * item Click
         *
         * @param view     View
         * @param position position of item
         */
        void onItemClick(View view, int position);
    }

    /**
     * Caches every row view; categoryText and subCategoryText both point to R.id.sub_category.
     */
    class MerchantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView picture;
        RelativeLayout contentLayout;
        TextView nameText;
        TextView subCategoryText;
        TextView profitText;
        TextView discountText;
        TextView distanceText;
        ImageView payIcon;
        ImageView houseIcon;
        ImageView movieIcon;
        TextView capitaText;
        TextView collectionText;
        RatingBar ratingBar;
        TextView categoryText;
        TextView circleText;
        ImageView goodIcon;
        LinearLayout activityLayout1;
        TextView activityText1;
        LinearLayout activityLayout2;
        TextView activityText2;
        LinearLayout activityLayout3;
        TextView activityText3;
        TextView discountLabel;
        View divider;
        ImageView hotIcon;
        LinearLayout otherLayout1;
        TextView otherText1;
        LinearLayout otherLayout2;
        TextView otherText2;
        LinearLayout otherLayout3;
        TextView otherText3;
        ItemClickListener listener;
        ImageView selectIcon;

        public MerchantViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            picture = (ImageView) itemView.findViewById(R.id.business_pic);
            nameText = (TextView) itemView.findViewById(R.id.business_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            discountText = (TextView) itemView.findViewById(R.id.business_discount_num);
            profitText = (TextView) itemView.findViewById(R.id.profit_text);
            distanceText = (TextView) itemView.findViewById(R.id.distance_text);
            subCategoryText = (TextView) itemView.findViewById(R.id.sub_category);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            payIcon = (ImageView) itemView.findViewById(R.id.iv_pay);
            houseIcon = (ImageView) itemView.findViewById(R.id.iv_house);
            movieIcon = (ImageView) itemView.findViewById(R.id.iv_movie);
            capitaText = (TextView) itemView.findViewById(R.id.tv_capita);
            collectionText = (TextView) itemView.findViewById(R.id.tv_sc);
            categoryText = (TextView) itemView.findViewById(R.id.sub_category);
            circleText = (TextView) itemView.findViewById(R.id.tv_circle);
            goodIcon = (ImageView) itemView.findViewById(R.id.iv_good);
            activityLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_activity1);
            activityText1 = (TextView) itemView.findViewById(R.id.tv_activity1);
            activityLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_activity2);
            activityText2 = (TextView) itemView.findViewById(R.id.tv_activity2);
            activityLayout3 = (LinearLayout) itemView.findViewById(R.id.ll_activity3);
            activityText3 = (TextView) itemView.findViewById(R.id.tv_activity3);
            discountLabel = (TextView) itemView.findViewById(R.id.tv_label_discount);
            divider = itemView.findViewById(R.id.line);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            otherLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_other_1);
            otherText1 = (TextView) itemView.findViewById(R.id.tv_other_1);
            otherLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_other_2);
            otherText2 = (TextView) itemView.findViewById(R.id.tv_other_2);
            otherLayout3 = (LinearLayout) itemView.findViewById(R.id.ll_other_3);
            otherText3 = (TextView) itemView.findViewById(R.id.tv_other_3);
            // The holder makes itself the row's click handler here, but bindMerchant replaces it
            // on each bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is being
                // removed or the data is mid-update.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
