/*
 * Lists comments for one group and type, loaded 20 per page through HexinFactory's property
 * manager into a pull-to-refresh list. Pulling down reloads page 1 and replaces the list; pulling
 * up asks for the next page and appends it. currentPage is the shared cursor: load copies it
 * before the request, onSuccess uses that copy to decide whether to replace or append, and
 * onErrorResponse steps it back after a later page fails.
 */
package com.seldelin.shequ.activity.houseServe;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.ServeAppraiseAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.Comment;

import java.util.ArrayList;
import java.util.List;

public class ServeAppraiseListActivity extends BaseActivity implements
		TopBar.ITopBarClickListener {

	private int type;
	private int groupid;
	private TextView mDefaultView;

	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_service_appraise);
		mComments = new ArrayList<Comment>();
		mDefaultView = (TextView) findViewById(R.id.defalt);
		topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(this);
		// Both extras default to 1 when the caller leaves them out.
		groupid = getIntent().getIntExtra("groupid", 1);
		type = getIntent().getIntExtra("type", 1);
		mCommentListView = (PullToRefreshListView) findViewById(R.id.house_service_comment);
		// BOTH turns on pull-down and pull-up.
		mCommentListView.setMode(PullToRefreshBase.Mode.BOTH);
		topBar.setTopBarClickListener(this);
		mAdapter = new ServeAppraiseAdapter(this);
		mCommentListView.setAdapter(mAdapter);
		mCommentListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentPage = 1;
						load();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page counter is advanced before the request, and it is rolled back
						// when the request fails.
						currentPage++;
						load();
					}
				});
		load();
	}

	private PullToRefreshListView mCommentListView;

	private int currentPage = 1;
	private List<Comment> mComments;
	private ServeAppraiseAdapter mAdapter;

	protected void load() {
		waitingDialog = DialogAndToastStyle
				.getLoadingDialog(this, "请稍等");
		waitingDialog.show();
		// Copied into a final local so the callback sees the page this request asked for, even if
		// currentPage changes before the response arrives.
		final int page = currentPage;
		HexinFactory.getPropertyManagement().getHouseToolServiceComment(this,
				groupid, type, page, 20, new ResponseListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object response) {
						waitingDialog.dismiss();
						// Page 1 replaces the list with the response, and later pages append to
						// it; with full pages, page 2 adds comments 21 to 40 after the first 20.
						if (page == 1) {
							mComments = (List<Comment>) response;
						} else {
							mComments.addAll((List<Comment>) response);
						}
						mAdapter.setComments(mComments);
						mAdapter.notifyDataSetChanged();
						mCommentListView.onRefreshComplete();
						// The placeholder text appears when the loaded list holds no comments at
						// all.
						if (mComments.size() == 0) {
							mDefaultView.setVisibility(View.VISIBLE);
						}

					}
				}, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (waitingDialog != null)
			waitingDialog.dismiss();
		// A failed pull-up must not move past the page it asked for.
		if (currentPage > 1) {
			// A failed pull-up that moved the counter from 2 to 3 puts it back to 2, so the next
			// pull-up asks for page 3 again; a failed page 1 leaves it at 1.
			currentPage -= 1;
		}
		super.onErrorResponse(error);
		// Ends the pull indicator so the user can pull again.
		mCommentListView.onRefreshComplete();
	}
}
