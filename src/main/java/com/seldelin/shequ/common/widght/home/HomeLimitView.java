/*
 * Shows a paged carousel of image cards with a "more" text, and reports taps on either through
 * OnHomeLimitViewClickListener. Each setResource call builds a fresh CardPagerAdapter and
 * CardPageTransformer. With more than one item, it first puts a copy of the last item at the front
 * and opens on index 1, so the first real item is shown with the last one before it. The adapter
 * keeps the CardView of each attached page in a list indexed by page, and exposes it through
 * CardAdapterProvider.
 */
package com.seldelin.shequ.common.widght.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.homelimitview.CardAdapterProvider;
import com.seldelin.shequ.common.widght.homelimitview.CardPageTransformer;
import com.seldelin.shequ.model.HomeLimit;

import java.util.ArrayList;
import java.util.List;

public class HomeLimitView extends LinearLayout implements View.OnClickListener{
    private TextView moreText;
    private ViewPager viewPager;
    /**
     * The listener is read when a tap happens, not when a page is built, so a listener set after
     * setResource still receives taps.
     */
    private OnHomeLimitViewClickListener listener;
    private int interval = 3000;
    private CardPagerAdapter adapter;

    public void setOnHomeLimitViewClickListener(OnHomeLimitViewClickListener listener) {
        this.listener = listener;
    }

    public OnHomeLimitViewClickListener getOnHomeLimitViewClickListener() {
        return listener;
    }

    public interface OnHomeLimitViewClickListener{
        void onItemClick(View view, int position, String title);
        void onMoreClick();
    }

    private List<HomeLimit> resources = new ArrayList<>();
    private CardPageTransformer pageTransformer;

    public HomeLimitView(Context context) {
        this(context, null);
    }

    public HomeLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_limit, this, true);
        moreText = (TextView) findViewById(R.id.tv_more);
        viewPager = (ViewPager) findViewById(R.id.recycler);
        moreText.setOnClickListener(this);
    }

    /**
     * Returns the list as padded by setResource, so with more than one item its index 0 is the
     * copy of the last item.
     */
    public List<HomeLimit> getResource() {
        return resources;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                if (listener != null) {
                    listener.onMoreClick();
                }
                break;
        }
    }

    /**
     * The given list is kept and changed in place: [A, B, C] becomes [C, A, B, C] for the caller
     * as well, and the pager opens on A. A single item is left as is and shown at index 0. A null
     * list becomes an empty one.
     */
    public void setResource(List<HomeLimit> resources){
        this.resources = resources != null ? resources : new ArrayList<HomeLimit>();
        // with more than one page, the last page is also put in front
        if (resources != null && !resources.isEmpty() && resources.size()>1) {
            HomeLimit r = resources.get(resources.size()-1);
            this.resources.add(0,r);
        }
        adapter = new CardPagerAdapter(this.resources, getContext());
        pageTransformer = new CardPageTransformer(viewPager, adapter);
        pageTransformer.enableScaling(true);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false,pageTransformer);
        // Keeps every page attached, so swiping does not destroy pages and each CardView stays in
        // cardViews.
        viewPager.setOffscreenPageLimit(this.resources.size());
        if (this.resources.size()>1) {
            viewPager.setCurrentItem(1);
        }
    }

    class CardPagerAdapter extends PagerAdapter implements CardAdapterProvider {
        /**
         * Filled with nulls up to the page count so that set(position, ...) works for any page. An
         * entry is null while its page is not attached.
         */
        private List<CardView> cardViews;
        /**
         * Zero until the first page is built. It is then taken from that page's CardView and
         * reused for all later pages.
         */
        private float elevation;
        private List<HomeLimit> limits;
        private Context context;

        public CardPagerAdapter(List<HomeLimit> limits, Context context) {
            this.limits = limits;
            this.context = context;
            cardViews = new ArrayList<>();
            for (int i = 0; i < limits.size(); i++) {
                cardViews.add(null);
            }
        }

        @Override
        public float getCardElevation() {
            return elevation;
        }

        @Override
        public CardView getCardView(int position) {
            return cardViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            cardViews.set(position, null);
        }

        @Override
        public int getCount() {
            return limits.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_home_limit, container, false);
            // The inflated view is both added to the pager and returned as the page key, and
            // isViewFromObject compares that key by identity.
            container.addView(view);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);
            ImageView imageView = (ImageView) view.findViewById(R.id.im_image);
            Glide.with(context).load(limits.get(position).getPublicityImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.business_type_default)
                    .error(R.drawable.business_type_default).centerCrop().into(imageView);
            if (elevation == 0) {
                elevation = cardView.getCardElevation();
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position here is the index in the padded list. With several items, a
                        // tap on page 0 reports the last item's title under index 0, and the first
                        // real item is index 1.
                        listener.onItemClick(v,position,limits.get(position).getActivityTitle());
                    }

                }
            });

            // Gives each card a maximum elevation five times the base value, so a base of 2
            // becomes 10.
            cardView.setMaxCardElevation(elevation * 5);
            cardViews.set(position, cardView);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
