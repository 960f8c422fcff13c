/*
 * Sets up a two-tab screen for incoming and outgoing entries. onCreate inflates the layout,
 * fetches the house payment controller and looks up the top bar, tab indicator and view pager. It
 * then builds the tab titles and a HouseServeAdapter from them. initTitles runs first because the
 * adapter is built from the title list.
 */
package com.seldelin.shequ.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.HouseServeAdapter;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.indicator.TabPageIndicator;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IHousePayControler;

import java.util.ArrayList;
import java.util.List;

public class ExpendActivity extends BaseActivity {

    private IHousePayControler myControler;
    private TopBar mTopbar;
    private TabPageIndicator tabPageIndicator;
    private ViewPager viewPager;
    private HouseServeAdapter mAdapter;

    private List<String> titles;
    private List<View> views;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expend);
        myControler = HexinFactory.getHousePayControler();

        mTopbar = (TopBar) findViewById(R.id.top_bar);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        initTitles();

        // The adapter receives the title list built just above, in tab order: incoming first,
        // outgoing second.
        mAdapter = new HouseServeAdapter(this, titles);
    }


    /**
     * 初始化标题
     */
    private void initTitles() {
        titles = new ArrayList<String>();
        titles.add("支入");
        titles.add("支出");
    }



}
