package com.seldelin.shequ.activity.food.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;

import java.util.List;

/**
 * The store pages' pager: FoodStorePagerAdapter's pages, with the store's tips ("storeTips") in
 * every page's arguments in place of the food types.
 */
public class StorePagerAdapter extends FoodStorePagerAdapter {
    private String storeTips;

    public StorePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles, Store store, List<Goods> storeProduct, String storeTips, BigStore storeDetail) {
        super(fm, fragments, titles, store, storeProduct, null, storeDetail);
        this.storeTips = storeTips;
    }

    @Override
    protected Fragment createItemFragment(int position) {
        Fragment fragment = super.createItemFragment(position);
        fragment.getArguments().putString("storeTips", storeTips);
        return fragment;
    }
}
