/*
 * Hosts a tabbed order screen, a ViewPager of order-list fragments linked to a TabLayout. onCreate
 * binds the views and then builds three parallel lists: tab titles from a string array, one
 * fragment per tab, and one order type code per tab. It hands all three to a FragmentTabAdapter,
 * and position i in each list describes the same tab.
 */
package com.seldelin.shequ.activity.user;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.FragmentTabAdapter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.order.FilmOrderListFragment;
import com.seldelin.shequ.fragment.order.FoodOrderListFragment;
import com.seldelin.shequ.fragment.order.MyOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity{

    private CustomToolBar toolBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> titles;
    private List<Fragment> fragments;
    private List<Integer> statusCodes;
    private FragmentTabAdapter adapter;

    /**
     * Binds the toolbar, tab layout and pager. It must run before initData, which uses the pager
     * and the tabs.
     */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.shopmenu_pager);
        toolBar.setIToolBarClickListener(this);
    }

    private void initData() {
        titles = new ArrayList<>();
        for (String type : getResources().getStringArray(R.array.my_order_type_array)){
            titles.add(type);
        }

        // Ten fragments: positions 7 and 9 (counting from 0) use the film and food list fragments,
        // and the rest use the generic order list.
        fragments = new ArrayList<>();
        fragments.add(new MyOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new FilmOrderListFragment());
        fragments.add(new MyOrderListFragment());
        fragments.add(new FoodOrderListFragment());
        statusCodes = new ArrayList<>();

        // Order type for each tab, matching the fragments above
        statusCodes.add(0);
        statusCodes.add(1);
        statusCodes.add(2);
        statusCodes.add(3);
        statusCodes.add(4);
        statusCodes.add(6);
        statusCodes.add(7);
        statusCodes.add(9);
        statusCodes.add(10);
        statusCodes.add(11);
        // The adapter gets the three lists together, so adding a tab means adding a title, a
        // fragment and a code at the same index.
        adapter = new FragmentTabAdapter(getFragmentManager(), titles, fragments, statusCodes);
        viewPager.setAdapter(adapter);
        // Linking the pager makes the TabLayout build its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        onNoteClicked();
        initData();
    }



}
