/*
 * Shows three red-packet record lists as tabs over a ViewPager, each page a RecordListFragment
 * that RecordPagerAdapter hands its record type. initViews runs before initData because initData
 * attaches the adapter to the pager that initViews looks up.
 */
package com.seldelin.shequ.activity.wallet;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.RecordPagerAdapter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.fragment.RecordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包记录的详情
 * 使用 activty显示tablayout 和 viewPager的组合来显示不同的界面
 */
public class WalletRecordActivity extends BaseActivity {
    private TabLayout tabLayout;        // tab
    private ViewPager viewPager;        // 显示不同界面的布局
    private List<String> titles;
    private List<Fragment>fragments;
    private List<Integer>types;         // 记录类型的集合
    private void initViews(){
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.shopmenu_pager);
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
    }
    private void initData(){
        // The three lists are parallel: tab i gets title i, type i and fragment i, so types 1, 2
        // and 3 follow the titles in order.
        titles = new ArrayList<>();
        titles.add("消费送红包");
        titles.add("推荐赚红包");
        titles.add("拼手气红包");
        types = new ArrayList<>();
        types.add(1);
        types.add(2);
        types.add(3);
        fragments = new ArrayList<>();
        fragments.add(new RecordListFragment());
        fragments.add(new RecordListFragment());
        fragments.add(new RecordListFragment());
        // "recordType" is the Bundle key that each fragment's type is stored under.
        RecordPagerAdapter adapter = new RecordPagerAdapter(getFragmentManager(),fragments,titles,types,"recordType");
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles and keeps tab selection and paging in
        // step.
        tabLayout.setupWithViewPager(viewPager);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detals);
        initViews();
        initData();
    }
}
