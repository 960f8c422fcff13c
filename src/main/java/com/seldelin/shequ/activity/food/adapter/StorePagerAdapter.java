/*
 * Pages android.app fragments for a store screen, one page per title, and gives each fragment the
 * same store, tips, products and detail as arguments. Fragment-manager work is batched:
 * instantiateItem and destroyItem add to one shared pending transaction, and finishUpdate commits
 * it and runs it at once. Pages that leave the window are detached, not removed, so their
 * instances stay in the manager and are found again by a tag built from the container id and
 * position. setPrimaryItem tracks the visible page and moves menu visibility and the user-visible
 * hint to it.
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
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;

import java.io.Serializable;
import java.util.List;

public class StorePagerAdapter extends PagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null when nothing is
     * waiting and is reset after each commit in finishUpdate.
     */
    private FragmentTransaction currentTransaction;
    private Store store;
    private String storeTips;
    private List<Goods> storeProducts;
    private BigStore storeDetail;
    private Fragment currentPrimaryItem = null;

    public StorePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, Store store, List<Goods> storeProduct, String storeTips, BigStore storeDetail) {
        this.titles = titles;
        this.fragments = fragments;
        fragmentManager = fm;
        this.store = store;
        this.storeTips = storeTips;
        this.storeProducts = storeProduct;
        this.storeDetail = storeDetail;
    }

    /**
     * Takes the fragment at the same index in the supplied list, so that list needs at least as
     * many entries as there are titles. The product list must be Serializable, an ArrayList for
     * example, or the cast throws ClassCastException.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = fragments.get(position);
        Bundle args = new Bundle();
        args.putSerializable("store", store);
        args.putString("storeTips", storeTips);
        args.putSerializable("storeProduct", (Serializable) storeProducts);
        args.putSerializable("storeDetail", storeDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For container id 5 and position 2 the tag is "android:switcher:5:2"; add and lookup must
     * build the same tag, or a detached fragment would not be found again and a second one would
     * be added.
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        currentTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            // Running the commit at once makes the batched adds, attaches and detaches take effect
            // before the pager goes on.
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
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        final String fragmentTag = makeFragmentTag(container.getId(), position);

        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

        // A fragment already in the manager under this tag is reattached instead of rebuilt, so
        // its arguments are not set again.
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = createFragment(position);
            currentTransaction.add(container.getId(), fragment,
                makeFragmentTag(container.getId(), position));
        }
        // A page that is not the primary one starts with its menu and user-visible hint off; the
        // hint is only touched on API level 15 and above.
        if (fragment != currentPrimaryItem) {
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

    /**
     * No adapter state is kept; after recreation the fragments come back through the manager and
     * are matched again by tag.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary page changes, so repeated calls for the same page do
        // nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                if (Build.VERSION.SDK_INT > 14) {
                    currentPrimaryItem.setUserVisibleHint(false);
                }
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                if (Build.VERSION.SDK_INT > 14) {
                    fragment.setUserVisibleHint(true);
                }
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }
}
