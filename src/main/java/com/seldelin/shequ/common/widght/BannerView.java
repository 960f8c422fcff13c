/*
 * Shows a horizontally paged carousel of coupon cards with a row of dot indicators beneath it. The
 * carousel stays empty until setData is called: it inflates one card view per coupon, rebuilds the
 * dots and installs a fresh BannerPagerAdapter. The adapter binds each card to the coupon at the
 * same index of the shared coupons list when the pager instantiates that page. Page changes come
 * back through onPageSelected, which highlights the matching dot. Each card carries a BuyTimerView
 * countdown that the adapter starts on binding and stops when the page is destroyed, and a tap on
 * any card opens the coupon page in WebViewActivity.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.RoundedCornersTransformation;
import com.seldelin.shequ.model.Coupon;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券轮播图
 *
 */

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Set by setData and read by the adapter by page index, so it has to stay the same size as the
     * adapter's view list.
     */
    private List<Coupon> coupons;
    /**
     * Copy of coupons.size() taken in setData; both the number of dots and the number of pages
     * come from it.
     */
    private int couponCount;
    /**
     * Dot images in page order; the dot at index i is lit when page i is selected.
     */
    private List<ImageView> dotViews;
    private BannerPagerAdapter adapter;
    private Context context;
    private int selectedDotRes;
    private int normalDotRes;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the banner layout into this view and looks up the pager and the indicator row; the
     * constructors call it, so these fields are ready before setData runs.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_banner, this, true);

        viewPager = (ViewPager) findViewById(R.id.pager_banner);
        indicatorLayout = (LinearLayout) findViewById(R.id.banner_indicator);
        dotViews = new ArrayList<>();
        selectedDotRes = R.drawable.shape_coupon_oval_select;
        normalDotRes = R.drawable.shape_coupon_oval_normal;

    }


    /**
     * Replaces the dots with couponCount fresh ImageViews, each 16 by 16 pixels with 8 pixels of
     * margin on both sides; they show no image until setDotResource runs.
     */
    private void rebuildIndicator() {
        dotViews.clear();
        //清空指示器
        indicatorLayout.removeAllViews();
        // With a single coupon the row is hidden but keeps its space, because INVISIBLE is used
        // rather than GONE; the single dot is still created below.
        if (couponCount == 1) {
            indicatorLayout.setVisibility(INVISIBLE);
        }
        for (int i = 0; i < couponCount; i++) {
            ImageView indicatorView = new ImageView(context);
            indicatorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.leftMargin = 8;
            params.rightMargin = 8;
            indicatorView.setLayoutParams(params);
            indicatorLayout.addView(indicatorView);
            dotViews.add(indicatorView);
        }

    }

    /**
     * Gives the dot at pos the selected drawable and every other dot the normal one; a pos outside
     * the list leaves all dots normal.
     */
    private void setDotResource(int pos) {
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == pos) {
                dotViews.get(i).setImageResource(selectedDotRes);
            } else {
                dotViews.get(i).setImageResource(normalDotRes);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the indicator in step with the pager: selecting page 2 of 4 lights the third dot.
     */
    @Override
    public void onPageSelected(int position) {
        setDotResource(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Replaces the whole carousel with one page per coupon. An empty list yields no pages and no
     * dots, and a null list throws on size().
     */
    public void setData(List<Coupon> couponslist) {
        List<View> views = new ArrayList<>();
        //清空重置下
        dotViews.clear();
        coupons = couponslist;
        couponCount = couponslist.size();
        rebuildIndicator();


        for (int i = 0; i < couponCount; i++) {
            // Each coupon gets its own inflated card, so page i always reuses the view at index i;
            // with a null parent the view has no layout params until the pager adds it.
            views.add(LayoutInflater.from(context).inflate(R.layout.layout_coupon_view, null));
        }
        // Drops any card views left in the pager from an earlier call before the new adapter is
        // set.
        viewPager.removeAllViews();
        adapter = new BannerPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps every card instantiated, so each card's
        // timer keeps running while another page is shown; with 3 coupons, up to 3 pages on either
        // side are kept.
        viewPager.setOffscreenPageLimit(couponCount);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // The first dot is lit directly, so it shows at once without waiting for a page change
        // callback.
        setDotResource(0);

    }

    /**
     * Pages over a fixed list of prebuilt card views; page i is views.get(i) and is bound to
     * coupons.get(i) from the enclosing view.
     */
    public class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
        private List<View> views;

        BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object o) {
            // Detaches the card and stops its countdown so the timer does not keep ticking for a
            // page that is not shown; instantiateItem binds the card again when the page comes
            // back.
            viewGroup.removeView(views.get(i));
            ((BuyTimerView) views.get(i).findViewById(R.id.timer_view)).stop();
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = views.get(i);
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
            final BuyTimerView timerView = (BuyTimerView) view.findViewById(R.id.timer_view);
            TextView content_tv = (TextView) view.findViewById(R.id.tv_content);
            final TextView percent = (TextView) view.findViewById(R.id.tv_text);
            final TextView btnNow = (TextView) view.findViewById(R.id.btn_get_coupons);
            final TextView flag = (TextView) view.findViewById(R.id.tv_flag);
            final MagicProgressBar progressBar = (MagicProgressBar) view.findViewById(R.id.progressBar);

            final Coupon coupon = coupons.get(i);

            // Loads the coupon image through RoundedCornersTransformation, showing the default
            // drawable while loading and on failure.
            Glide.with(context).load(coupon.getImg())
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransformation(context, 3)})//需要转换成圆角
                    .placeholder(R.drawable.view_middle_default)
                    .error(R.drawable.view_middle_default)
                    .into(iconView);

            content_tv.setText(coupon.getName());

            // date stays null when neither branch below applies, that is once the current time has
            // reached the end time, so an ended coupon shows no countdown and its timer is not
            // started.
            long[] date = null;
            // Not started yet: the card shows a waiting button, 0 percent and a grey bar, and
            // counts down the difference between the start time and the current time.
            if (coupon.getStartTime() > coupon.getCurrentTime()) {
                btnNow.setBackgroundResource(R.drawable.shape_coupon_btn_border);
                btnNow.setText("等待开始");
                btnNow.setTextColor(getResources().getColor(R.color.coupon_btn_border_color));
                percent.setTextColor(getResources().getColor(R.color.coupon_btn_border_color));
                flag.setText("距开始 ");
                percent.setText(String.format(context.getString(R.string.coupon_percent_formant), "0%"));
                date = CommonUtils.getTimeDifference(CommonUtils.formatDateTimeSeconds(String.valueOf(coupon.getStartTime())),
                        CommonUtils.formatDateTimeSeconds(String.valueOf(coupon.getCurrentTime())));
                progressBar.setFillColor(getResources().getColor(R.color.coupon_progress_bg));
            } else if (coupon.getCurrentTime() >= coupon.getStartTime() && coupon.getEndTime() > coupon.getCurrentTime()) {
                btnNow.setBackgroundResource(R.drawable.shape_coupon_btn_stroke);
                btnNow.setText("立即抢券");
                btnNow.setTextColor(getResources().getColor(R.color.coupon_btn_text_color));
                percent.setTextColor(getResources().getColor(R.color.coupon_btn_text_color));
                int percentN = coupon.getGrabPercent();

                percent.setText(String.format(context.getString(R.string.coupon_percent_formant), percentN + "%"));
                // The bar never shows 98 or 99 percent, while the text keeps the real figure; for
                // example 99 shows as "99%" beside a bar filled to 0.97, and 100 is left
                // unchanged.
                if (percentN > 97 && percentN < 100) {
                    percentN = 97;
                }
                progressBar.setSmoothPercent(percentN / 100f);
                progressBar.setFillColor(getResources().getColor(R.color.coupon_btn_text_color));
                flag.setText("距结束 ");
                date = CommonUtils.getTimeDifference(CommonUtils.formatDateTimeSeconds(String.valueOf(coupon.getCurrentTime())),
                        CommonUtils.formatDateTimeSeconds(String.valueOf(coupon.getEndTime())));
            }
            // date holds hours, minutes and seconds in that order; setTime throws if the minutes
            // or seconds are 60 or more.
            if (date != null) {
                timerView.setTime((int) date[0], (int) date[1], (int) date[2]);
                timerView.start();
            }

            // When the countdown ends, the card moves one stage forward by the coupon's times: a
            // not-yet-open card goes to the running state and takes its start time as the current
            // time, so its next timeout, like a running card's, goes to the ended state.
            timerView.setOnTimeOutListener(new BuyTimerView.TimeOutListener() {
                @Override
                public void onTimeOut() {
                    long[] date = null;
                    if (coupon.getStartTime() > coupon.getCurrentTime()) {
                        btnNow.setBackgroundResource(R.drawable.shape_coupon_btn_stroke);
                        btnNow.setTextColor(getResources().getColor(R.color.coupon_btn_text_color));
                        btnNow.setText("立即抢券");
                        percent.setTextColor(getResources().getColor(R.color.coupon_btn_text_color));
                        int percentN = coupon.getGrabPercent();
                        percent.setText(String.format(context.getString(R.string.coupon_percent_formant), percentN + "%"));
                        if (percentN > 97 && percentN < 100) {
                            percentN = 97;
                        }
                        progressBar.setSmoothPercent(percentN / 100f);
                        progressBar.setFillColor(getResources().getColor(R.color.coupon_btn_text_color));
                        flag.setText("距结束 ");
                        // The new countdown is measured from the start time, when the previous
                        // countdown ended, to the end time.
                        date = CommonUtils.getTimeDifference(CommonUtils.formatDateTimeSeconds(String.valueOf(coupon.getStartTime())),
                                CommonUtils.formatDateTimeSeconds(String.valueOf(coupon.getEndTime())));
                        coupon.setCurrentTime(coupon.getStartTime());
                    } else if (coupon.getCurrentTime() >= coupon.getStartTime() && coupon.getEndTime() > coupon.getCurrentTime()) {
                        flag.setText("已结束 ");
                        // The stopped timer stays at 00:00:00.
                        timerView.setTime(0, 0, 0);
                    }
                    if (date != null) {
                        timerView.setTime((int) date[0], (int) date[1], (int) date[2]);
                        timerView.start();
                    }
                }
            });
            // A tap on any card opens the same coupon page in WebViewActivity, with the current
            // time in milliseconds appended as a query value so that each tap requests a distinct
            // address, and logs an analytics event through TCAgent; the coupon itself is not
            // passed.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", "http://app.coupons.example/html5/md_basis/resources/couponsRob.html?t=" + System.currentTimeMillis());
                    intent.putExtra("whereForm", 100);
                    intent.putExtra("goBack", true);
                    context.startActivity(intent);
                    TCAgent.onEvent(context, "抢券入口");
                }
            });

            // The card has to be added to the container and returned, so that isViewFromObject can
            // match it by identity.
            viewGroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
