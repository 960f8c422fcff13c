/*
 * Pages a fixed, pre-built list of fragments in a ViewPager. Each fragment is added once under a
 * tag based on its position and is afterwards only detached and reattached. All adds, attaches and
 * detaches in one update pass share a FragmentTransaction that is begun when first needed, and
 * finishUpdate commits and executes it at once. setPrimaryItem tracks the visible page in
 * currentFragment and moves menu visibility and the user-visible hint to it. The titles, fragments
 * and storeTypes lists are read by the same position, so they must be the same length and order;
 * the page count comes from titles.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * The fragment last made primary; instantiateItem compares against it so it does not hide the
     * current page's menu.
     */
    private Fragment currentFragment = null;
    /**
     * Pending transaction for the current update pass; null between passes.
     */
    private FragmentTransaction transaction;
    private List<String> titles ;
    private List<Fragment> fragments ;
    private List<Integer> storeTypes ;

    public FragmentTabAdapter(FragmentManager fm, List<String> titles,List<Fragment> fragments,List<Integer> storeTypes) {
        this.titles = titles;
        fragmentManager = fm;
        this.fragments=fragments;
        this.storeTypes=storeTypes;
    }

    /**
     * Returns the list's own fragment instance rather than a new one, after giving it a Bundle
     * with the page's storeType.
     */
    private Fragment newFragment(int position) {
        Fragment fragment = fragments.get(position);
        Bundle  bundle = new Bundle() ;
        bundle.putInt("storeType", storeTypes.get(position)) ;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Makes a tag unique per container and position: container id 7 and position 2 give
     * "android:switcher:7:2". The same tag finds the fragment again after it was detached.
     */
    private static String makeFragmentTag(int id, long position) {
        return "android:" + "switcher" + ":" + id + ":" + position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment and its state in the manager, so instantiateItem can find it
        // by tag and reattach it.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits even after the host has saved its state, in which case this change may be
            // lost on restore. executePendingTransactions then runs it at once, so fragment views
            // exist before the pager matches them in isViewFromObject.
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

        final String tag = makeFragmentTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = newFragment(position);
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), position));
        }

        // New or reattached pages other than the current one start hidden. setUserVisibleHint
        // needs API 15, hence the SDK_INT > 14 guard.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);

            if (Build.VERSION.SDK_INT > 14) fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return ((Fragment) o).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);

                if (Build.VERSION.SDK_INT > 14) currentFragment.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);

                if (Build.VERSION.SDK_INT > 14) fragment.setUserVisibleHint(true);
            }

            currentFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

}
