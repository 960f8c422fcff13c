/*
 * Shows a paged list of merchants for one business type, which comes from the launching intent,
 * above a header that can show a notice text. onCreate builds the toolbar, the header and the
 * adapter, then calls onDelete for page 1. Pull-to-refresh resets the shared page counter to 1,
 * and load-more asks for whatever page holds, so that counter decides which page each request
 * fetches. Each response either replaces or appends the adapter's items and may advance page. Both
 * the result path and the error path stop the list's loading state and dismiss the loading dialog,
 * and onDestroy passes a usage report carrying the business type to UdpReporter.
 */
package com.seldelin.shequ.activity.food;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.StoreListAdapter2;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreFromServer;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public class StoreListActivity extends BaseActivity implements CustomRecyclerView.LoadListener {
	private CustomRecyclerView recyclerView;
	private StoreListAdapter2 storeAdapter;
	private int businessType;
	private TextView emptyText;
	private CustomToolBar toolBar;
	private String pageName;
	private View headerView;
	private View titleTipsLayout;
	private TextView remindText;

	/**
	 * Requests page pagaNo with a fixed page size of 20. The last argument is this activity, which
	 * also overrides onErrorResponse to stop loading on failure.
	 */
	private void onDelete(final int pagaNo) {
		recyclerView.startLoading();
		ServiceProvider.getDistrictRepository().loadStoreList(this, businessType, pagaNo, 20, new ResultCallback<StoreFromServer>() {
			@Override
			public void onResult(StoreFromServer storeFromServer) {
				// A null result leaves the list and page unchanged, but control still reaches the
				// stopLoad and dialog dismissal below.
				if (storeFromServer != null) {
					// page advances when this response has merchants or the adapter already holds
					// some. For example, page 3 returning an empty list after 40 items still moves
					// page to 4. Only when both are empty is the empty text shown and the list
					// hidden.
					if ((storeFromServer.getMerchantList() != null && !storeFromServer.getMerchantList().isEmpty()) || storeAdapter.getDataCount() != 0) {
						page++;
					} else {
						emptyText.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}

					// Later pages append. Page 1, which is both the first load and every refresh,
					// replaces the items and updates the header notice.
					if (pagaNo != 1) {
						storeAdapter.addItems(storeFromServer.getMerchantList());
					} else {
						// The notice row is shown only for non-null, non-empty content. Otherwise
						// it is hidden, so a notice from an earlier load does not linger after a
						// refresh.
						if (storeFromServer.getContent() != null && !storeFromServer.getContent().equals("")) {
							remindText.setText(storeFromServer.getContent());
							titleTipsLayout.setVisibility(View.VISIBLE);
						} else {
							titleTipsLayout.setVisibility(View.GONE);
						}

						storeAdapter.setItems(storeFromServer.getMerchantList());
					}
					storeAdapter.notifyDataSetChanged();
				}
				recyclerView.stopLoad();

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}, this);
	}

	/**
	 * Resets the shared counter before requesting, so once page 1 succeeds the next load-more
	 * continues from page 2.
	 */
	@Override
	public void onRefresh(RecyclerView recyclerView) {
		page = 1;
		onDelete(page);
	}

	@Override
	public void onLoadMore(RecyclerView recyclerView) {
		onDelete(page);
	}

	/**
	 * The next page to request. It starts at 1 and is incremented only inside onDelete's result
	 * callback, so a failed request leaves it unchanged and the same page is asked for again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// whereForm defaults to 1 when absent. The value is used as the business type both for
		// requests and for the destroy report.
		businessType = getIntent().getIntExtra("whereForm", 1);
		pageName = getIntent().getStringExtra("name");
		setContentView(R.layout.activity_store_list);
		toolBar = (CustomToolBar) findViewById(R.id.top_bar);
		toolBar.setIToolBarClickListener(this);

		// Without a non-empty name, the toolbar keeps the title from its layout.
		if (pageName != null && !"".equals(pageName)) {
			toolBar.setCenterText(pageName);
		}
		emptyText = (TextView) findViewById(R.id.tv_no_result);

		recyclerView = (CustomRecyclerView) findViewById(R.id.store_list);

		//recyclerview header
		headerView = (LayoutInflater.from(StoreListActivity.this).inflate(R.layout.store_list_header,null));
		titleTipsLayout = headerView.findViewById(R.id.layout_title_tips);
		remindText = (TextView) headerView.findViewById(R.id.remind_text);

		storeAdapter = new StoreListAdapter2(this);
		storeAdapter.setHeaderView(headerView);
		storeAdapter.setOnItemClickListener(new StoreListAdapter2.StoreItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent();
			intent.setClass(StoreListActivity.this, StorePageActivity.class);
			// position - 1 maps the clicked row to an item index, skipping the header row; for
			// example, the row at position 1 opens item 0.
			intent.putExtra("id", ((Store) storeAdapter.getItems().get(position - 1)).getMerchant_id());
			startActivity(intent);
		}
		});
		recyclerView.setAdapter(storeAdapter);
		recyclerView.setListener(this);
		// The callbacks dismiss this dialog only when it is showing, so they work whether or not
		// it was ever shown.
		loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
		onDelete(page);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// createTime and destroyTime are inherited fields, and the two 0.0 arguments are passed as
		// fixed values.
		Map<String,Object> params = new HashMap<>();
		params.put("businessType",businessType);
		UdpReporter.getInstance(this).report("merchantBusinessList", createTime,
				destroyTime,0.0,0.0,params);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Mirrors the end of the success path before the base class handles the error; page is not
		// advanced.
		recyclerView.stopLoad();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onErrorResponse(error);
	}
}
