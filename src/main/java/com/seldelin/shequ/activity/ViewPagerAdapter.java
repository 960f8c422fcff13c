/*
 * Pages through a fixed list of prebuilt views: each page object is the view itself, added to the
 * ViewPager when requested and removed when dropped, and no pager state is saved or restored.
 */
package com.seldelin.shequ.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * getCount reads this list's size, so after changing the list the pager needs
     * notifyDataSetChanged.
     */
    public List<View> views;

    // 构造方法，参数是我们的页卡
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Returns the view itself, which is why isViewFromObject compares by identity; position must
     * be within the list.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
