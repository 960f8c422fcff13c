/*
 * Shows a swipeable row of advertisement cards with a dot indicator underneath. After construction
 * has inflated the pager and dot container, setResource must be called. It builds an
 * AdPagerAdapter over the list, attaches a scaling CardPageTransformer, creates one dot per item
 * and, when there is more than one item, opens on the second card. The view listens to its own
 * pager, so each page selection recolours the dots. Each card loads its image with Glide, and a
 * tap sends two event reports before opening a screen chosen by the ad's goType.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.ImageViewActivity;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.homelimitview.CardAdapterProvider;
import com.seldelin.shequ.common.widght.homelimitview.CardPageTransformer;
import com.seldelin.shequ.model.AdvertisementNew;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeAdView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The list passed to setResource is kept as is and shared with the adapter as its items.
     */
    private List<AdvertisementNew> resource;//图片资源（小图）
    private AdPagerAdapter adapter;
    private ViewPager pager;
    private CardPageTransformer pageTransformer;
    private int autoPlayInterval = 3 * 1000;//自动轮播时间间隔

    private LinearLayout dotContainer;//指示点容器
    private int selectedDotRes;//选中的指示点样式
    private int normalDotRes;//未选中的指示点样式
    private List<ImageView> dots;//指示点
    /**
     * Set to the resource size in setResource, and refreshDots builds exactly this many dots.
     */
    private int dotCount;//指示点数目

    private OnHomeLimitViewClickListener listener;


    public LifeAdView(Context context) {
        this(context, null);
    }

    public LifeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts empty, so getResource returns an empty list rather than null until setResource
        // runs.
        resource = new ArrayList<>();
        initView();
    }

    /*
    按指示点数目重新创建指示点
     */
    private void refreshDots() {
        //切换图片时需要刷新指示点的数目，清空原指示点
        dots.clear();
        // Removing the old views keeps repeated setResource calls from stacking dots, and
        // dots.clear above drops the matching references.
        dotContainer.removeAllViews();
        // With a single item the indicator is hidden, but because it is INVISIBLE rather than GONE
        // it still keeps its layout space.
        if (dotCount == 1) {
            dotContainer.setVisibility(INVISIBLE);
        }
        for (int i = 0; i < dotCount; i++) {//小圆点
            ImageView dotView = new ImageView(getContext());
            dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // LinearLayout.LayoutParams sizes are raw pixels. Each dot is 36 by 8 with 6 on each
            // side, so four dots take 4 × 48 = 192 px. New dots get no background until
            // setDotResource runs.
            LayoutParams layoutParams = new LayoutParams(36, 8);
            layoutParams.leftMargin = 6;
            layoutParams.rightMargin = 6;
            dotView.setLayoutParams(layoutParams);
            dotContainer.addView(dotView);
            dots.add(dotView);
        }
    }

    private void initView() {
        // Attaches the inflated layout to this view, and the two ids looked up below must exist in
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_view, this, true);
        pager = findViewById(R.id.recycler);
        dotContainer = findViewById(R.id.banner_indicator);
        dots = new ArrayList<>();
        selectedDotRes = R.drawable.shape_life_ad_select;
        normalDotRes = R.drawable.shape_life_ad_normal;
    }

    /*
    改变指示点的显示
    position：当前显示的图片下标
     */
    private void setDotResource(int position) {
        // Gives the dot at position the selected drawable and every other dot the normal one. A
        // position outside 0..size-1 leaves all dots normal.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                dots.get(i).setBackgroundResource(selectedDotRes);
            } else {
                dots.get(i).setBackgroundResource(normalDotRes);
            }
        }
    }

    public OnHomeLimitViewClickListener getOnHomeLimitViewClickListener() {
        return listener;
    }

    public List<AdvertisementNew> getResource() {
        return resource;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with swipes and with setCurrentItem calls.
        setDotResource(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * An inner class rather than a static one, so the click handler can use the outer view's
     * getContext. Its cardViews list runs parallel to items and hands the page transformer the
     * card at each position.
     */
    class AdPagerAdapter extends PagerAdapter implements CardAdapterProvider {

        private List<AdvertisementNew> items;
        private Context context;
        private List<CardView> cardViews;
        private float cardElevation;

        public AdPagerAdapter(List<AdvertisementNew> items, Context context) {
            this.items = items;
            this.context = context;
            // Pre-filled with one null per item so that set(position, ...) works for any index.
            // getCardView returns null for pages that are not currently instantiated.
            cardViews = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                cardViews.add(null);
            }
        }

        @Override
        public float getCardElevation() {
            return cardElevation;
        }

        @Override
        public CardView getCardView(int position) {
            return cardViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot keeps getCardView from handing out a card that has been removed
            // from the container.
            cardViews.set(position, null);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching and then added by hand, so the item root itself is
            // returned as the page key that isViewFromObject compares.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_ad_view, container, false);
            container.addView(view);
            CardView cardView = view.findViewById(R.id.cardView);
            ImageView imageView = view.findViewById(R.id.im_image);


            // Cached on disk in all forms. The same default drawable is shown while loading and on
            // failure, and the image is centre-cropped.
            Glide.with(context).load(items.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.business_type_default)
                    .error(R.drawable.business_type_default)
                    .centerCrop().into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is looked up when tapped, using the final position captured for
                    // this page.
                    AdvertisementNew advertisementNew = items.get(position);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("广告名称", advertisementNew.getTitle());
                    TCAgent.onEvent(getContext(), "广告", "生活广告", map);

                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("activityName", advertisementNew.getTitle());
                    // Both reports run before routing, so taps on ads with an unhandled goType are
                    // still reported.
                    UdpReporter.getInstance(getContext()).report("ad_life", 0L, 0L, 0.0, 0.0, map1);

                    Intent intent = new Intent();
                    // goType 2 opens the web view and goType 1 opens the image viewer, and both
                    // get title and url extras. goType 3 opens the store page by merchant id and
                    // returns early. Any other value opens nothing.
                    if (advertisementNew.getGoType() == 2) {
                        intent.setClass(getContext(), OpenWebViewActivity.class);
                    } else if (advertisementNew.getGoType() == 1) {
                        intent.setClass(getContext(), ImageViewActivity.class);
                    } else if (advertisementNew.getGoType() == 3) {
                        StoreDetailActivity.launch(getContext(), advertisementNew.getMerchantId());
                        return;
                    } else {
                        return;
                    }
                    intent.putExtra("title", "详情");
                    intent.putExtra("url", advertisementNew.getGoUrl());


                    getContext().startActivity(intent);
                }
            });
            // Zero means not yet known, so the elevation is taken from the first card instantiated
            // and then reused. The maximum elevation is three times that value, so 4 becomes 12.
            if (cardElevation == 0) {
                cardElevation = cardView.getCardElevation();
            }
            cardView.setMaxCardElevation(cardElevation * 3.0F);
            cardViews.set(position, cardView);
            return view;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public void setOnHomeLimitViewClickListener(OnHomeLimitViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnHomeLimitViewClickListener {

    }

    public void setResource(List<AdvertisementNew> resource) {
        this.resource = resource;
        adapter = new AdPagerAdapter(this.resource, getContext());
        // The transformer reads cards through the adapter, so the adapter is built first.
        pageTransformer = new CardPageTransformer(pager, adapter);
        pageTransformer.enableScaling(true);
        pager.setAdapter(adapter);
        pager.setPageTransformer(false, pageTransformer);
        // With the limit equal to the item count, no page is destroyed while swiping, so each
        // keeps its card in cardViews.
        pager.setOffscreenPageLimit(this.resource.size());
        // Replaces any page change listener set earlier on the pager.
        pager.setOnPageChangeListener(this);
        dots.clear();
        dotCount = resource.size();
        refreshDots();
        // Index 1 is selected directly and its dot is coloured here. With one item no dot is
        // marked, and with zero items there are no dots.
        if (this.resource.size() > 1) {//多于一张时默认显示第二张
            pager.setCurrentItem(1);
            setDotResource(1);
        }
    }
}
