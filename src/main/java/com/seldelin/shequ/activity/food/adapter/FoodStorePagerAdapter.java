/*
 * Pages a fixed list of android.app.Fragment objects, one per title, inside a ViewPager. Fragments
 * are attached, added and detached through a single shared FragmentTransaction. instantiateItem
 * and destroyItem queue operations on it, and finishUpdate commits and runs them at once. Each
 * fragment is tagged by container id and position, so a detached page is found again and
 * reattached rather than rebuilt. setPrimaryItem keeps only the current page's menu visible and
 * marks only that page as visible to the user.
 */
package com.seldelin.shequ.activity.food.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.FoodType;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;

import java.io.Serializable;
import java.util.List;

public  class FoodStorePagerAdapter extends PagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Shared between callbacks: the first instantiateItem or destroyItem of an update opens it,
     * and finishUpdate closes it and sets it back to null.
     */
    private FragmentTransaction transaction = null;
    /**
     * The page currently marked visible; every other page has its menu and user-visible hint
     * turned off.
     */
    private Fragment primaryItem = null;
    private List<String> titles;
    private List<Fragment> fragments;
    private Store store;
    private List<Goods> goodsList;
    private List<FoodType> foodTypeList;
    private BigStore bigStore;

    public FoodStorePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                                 List<String> titles, Store store, List<Goods> goodsList,
                                 List<FoodType> foodTypeList, BigStore bigStore) {
        this.titles = titles;
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.store = store;
        this.goodsList = goodsList;
        this.foodTypeList = foodTypeList;
        this.bigStore = bigStore;
    }

    /**
     * Takes the pre-built fragment at this position and gives it the same four arguments as every
     * other page: store, food types, goods and store detail.
     */
    private Fragment createItemFragment(int position) {
        Fragment fragment = fragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store", store);
        bundle.putSerializable("storeTypes", (Serializable) foodTypeList);
        bundle.putSerializable("storeProduct", (Serializable) goodsList);
        bundle.putSerializable("storeDetail", bigStore);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For container id 5 and position 1 this gives "android:switcher:5:1". instantiateItem uses it
     * both to look up and to add the fragment.
     */
    private static String makeSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detach keeps the fragment in the manager with its tag, so a later instantiateItem at the
        // same position finds it and reattaches it.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Commits with state loss allowed, then runs pending transactions at once, so the
        // fragments' views exist before the pager checks them.
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = makeSwitcherTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Reusing a tagged fragment means createItemFragment, and so setArguments, runs only the
        // first time a position is shown.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = createItemFragment(position);
            transaction.add(container.getId(), fragment, makeSwitcherTag(container.getId(), position));
        }
        // New or reattached pages start hidden. setPrimaryItem turns on the one that becomes
        // current.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            if (Build.VERSION.SDK_INT > 14) {
                fragment.setUserVisibleHint(false);
            }
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null and ignoring restoreState means the adapter keeps no page state across a
        // save and restore.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the current page changes. It turns off the old page's menu and hint,
        // turns on the new page's, and records the new page.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                if (Build.VERSION.SDK_INT > 14) {
                    primaryItem.setUserVisibleHint(false);
                }
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                if (Build.VERSION.SDK_INT > 14) {
                    fragment.setUserVisibleHint(true);
                }
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }
}
