package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views, one for each title; the titles name the tabs of the page
 * indicator. Shows no pages until setViews is called.
 */
public class HouseServeAdapter extends PagerAdapter {
    private List<String> titles;
    private List<View> views;

    /**
     * The context is not kept.
     */
    public HouseServeAdapter(Context context, List<String> titles) {

        this.titles = titles;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // Zero pages until setViews; a null list counts as none.
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes both lists, so titles needs at least as many entries as views.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, so identity matches a page to its key.
        return view == object;
    }
}
