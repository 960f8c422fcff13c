/*
 * Pages a fixed list of framework Fragments inside a ViewPager, detaching pages it leaves and
 * reattaching them later instead of destroying them. instantiateItem and destroyItem queue their
 * work on one shared FragmentTransaction, which finishUpdate commits and runs at once. A page
 * found again by its tag is reattached; otherwise the fragment at that position gets its type
 * argument and is added. setPrimaryItem tracks the current page and is the only place that turns a
 * fragment's menu and user-visible hint on.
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

public class RecordPagerAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * titles, fragments and types are parallel lists read at the same position; getCount uses
     * titles, so the other two need at least as many entries.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private List<Integer> types;
    private String argumentKey;
    private Fragment currentFragment = null;

    public RecordPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles, List<Integer> types, String key) {
        this.titles = titles;
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.types = types;
        this.argumentKey = key;
    }

    /**
     * Takes the prebuilt fragment at this position and gives it a Bundle holding that position's
     * type under argumentKey, e.g. position 1 in WalletRecordActivity gets 2 under "recordType".
     */
    private Fragment newFragment(int position) {
        Fragment fragment = fragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable(argumentKey, types.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * E.g. container id 42 and position 0 give "android:switcher:42:0"; looking up this tag is how
     * a detached page is found again.
     */
    private static String makeFragmentTag(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    private FragmentTransaction transaction;

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        String tag = makeFragmentTag(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment already registered under the tag was detached earlier, so attaching it
        // restores the page without recreating it.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = newFragment(position);
            transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), position));
        }
        // Pages that are not the current one start with their menu hidden and, above API level 14,
        // their user-visible hint off.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            if (Build.VERSION.SDK_INT > 14) {
                fragment.setUserVisibleHint(false);
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Executing pending transactions right after the commit attaches the fragments before
            // the pager calls isViewFromObject.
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
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Nothing is saved or restored here; pages are found again only through their tags in the
     * FragmentManager.
     */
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
        // Toggling only when the object changes means repeated calls for the same page change
        // nothing.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                if (Build.VERSION.SDK_INT > 14) {
                    currentFragment.setUserVisibleHint(false);
                }
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                if (Build.VERSION.SDK_INT > 14) {
                    fragment.setUserVisibleHint(true);
                }
            }
            currentFragment = fragment;
        }
    }
}
