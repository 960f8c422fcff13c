/*
 * Shows a user's tool rental and repair service records as two pull-to-refresh lists inside a view
 * pager, with a tab indicator above. Each list keeps its own page counter. Pulling down resets the
 * counter to 1 and replaces the adapter's data; pulling up requests the counter's page and appends
 * it; each successful response advances the counter. Selecting a tab reloads its list, and tapping
 * a row opens HouseServeDetailActivity with the record type and id. A failed request ends the
 * refresh animation on both lists before the base class handles the error.
 */
package com.seldelin.shequ.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.HouseServeAdapter;
import com.seldelin.shequ.activity.user.adapter.RecordRepairAdapter;
import com.seldelin.shequ.activity.user.adapter.RecordToolAdapter;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.indicator.TabPageIndicator;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.model.UserRecordRepair;
import com.seldelin.shequ.model.UserRecordTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具服务，废弃
 */
@Deprecated
public class HouseServeActivity extends BaseActivity {

	private IMyAccountControler myControler;
	private TopBar topBar;
	private TabPageIndicator tabPageIndicator;
	private ViewPager viewPager;
	private HouseServeAdapter mAdapter;

	private PullToRefreshListView toolView;
	private RecordToolAdapter toolAdapter;
	private PullToRefreshListView repairView;
	private RecordRepairAdapter repairAdapter;

	private List<View> views;
	/**
	 * Static, so the titles are built once and shared by every instance of this screen for the
	 * life of the process.
	 */
	private static List<String> titles;

	/**
	 * Next page to request; a value of 1 means the next response replaces the list instead of
	 * appending to it.
	 */
	private int toolPage = 1;
	private int repairPage = 1;

	/**
	 * Sent as the "type" extra, together with the record id, when a row of the matching list is
	 * tapped.
	 */
	public static final int TOOL = 1;
	public static final int REPAIR = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_manager);
		myControler = HexinFactory.getMyAccountControler();
		topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(this);
		tabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		if (titles == null) {
			titles = new ArrayList<String>();
			titles.add("工具租赁");
			titles.add("维修服务");
		}

		// Both lists accept pulling down and pulling up.
		toolView = new PullToRefreshListView(this, PullToRefreshBase.Mode.BOTH);
		repairView = new PullToRefreshListView(this, PullToRefreshBase.Mode.BOTH);

		toolView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.transparent));

		// Listeners are registered before the adapters exist; they read the adapter fields only
		// when an event fires, after onCreate has finished.
		setViewAdapter();

		views = new ArrayList<View>();
		views.add(toolView);
		views.add(repairView);

		toolAdapter = new RecordToolAdapter(this);
		toolView.setAdapter(toolAdapter);

		repairAdapter = new RecordRepairAdapter(this);
		repairView.setAdapter(repairAdapter);

		mAdapter = new HouseServeAdapter(this, titles);
		// The pages are the two list views in the same order as the two titles.
		mAdapter.setViews(views);
		viewPager.setAdapter(mAdapter);

		tabPageIndicator.setViewPager(viewPager);
	}

	private void setViewAdapter() {
		toolView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before the request so that its success handler replaces the data rather
				// than appending.
				toolPage = 1;
				recordToolThread();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				recordToolThread();
			}
		});
		repairView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				repairPage = 1;
				recordRepairThread();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				recordRepairThread();
			}
		});
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 is the tool list and page 1 the repair list. A tab change requests the
				// current page without resetting it: after the first tool load toolPage is 2, so
				// returning to that tab appends page 2.
				if (arg0 == 0) {
					recordToolThread();
				}
				if (arg0 == 1) {
					recordRepairThread();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		toolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HouseServeActivity.this, HouseServeDetailActivity.class);
				intent.putExtra("type", TOOL);
				// position runs one ahead of the adapter index, so a click at position 1 maps to
				// item 0.
				intent.putExtra("id", toolAdapter.getItem(position - 1).getId());
				startActivity(intent);
			}
		});
		repairView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HouseServeActivity.this, HouseServeDetailActivity.class);
				intent.putExtra("type", REPAIR);
				intent.putExtra("id", repairAdapter.getItem(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	private void recordToolThread() {
		// The page size is fixed at 20, and the user id comes from the controller's current user.
		myControler.recordTool(this, myControler.getUser().getUserid(), toolPage, 20,
				new ResponseListener<List<UserRecordTool>>() {
					@Override
					public void onSuccess(List<UserRecordTool> userRecordTools) {
						// Example: the first load with toolPage 1 replaces the data and leaves
						// toolPage at 2; the next pull-up fetches page 2, appends it and moves the
						// counter to 3.
						if (toolPage == 1)
							toolAdapter.setRecordTools(userRecordTools);
						else
							toolAdapter.addAll(userRecordTools);
						toolView.onRefreshComplete();
						// Advanced only on success, so after a failed request the next pull asks
						// for the same page again.
						toolPage++;
					}
				}, this);
	}

	private void recordRepairThread() {
		myControler.recordRepair(this, myControler.getUser().getUserid(), repairPage, 20,
				new ResponseListener<List<UserRecordRepair>>() {
					@Override
					public void onSuccess(List<UserRecordRepair> userRecordRepairs) {
						// Same replace-or-append rule as the tool list, driven by repairPage.
						if (repairPage == 1)
							repairAdapter.setRecordRepairs(userRecordRepairs);
						else
							repairAdapter.addAll(userRecordRepairs);
						repairView.onRefreshComplete();
						repairPage++;
					}
				}, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Which list was loading is not tracked, so both refresh animations are ended.
		toolView.onRefreshComplete();
		repairView.onRefreshComplete();
		super.onErrorResponse(error);
	}

	@Override
	protected void loadData() {
		// Only the tool list loads here; the repair list first loads when its tab is selected or
		// when it is pulled.
		recordToolThread();
	}
}
