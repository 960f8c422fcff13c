/*
 * Shows every comment for one merchant in a paged, pull-to-refresh list, and lets the user open
 * the comment editor or delete a comment. onCreate reads the merchant id and name from the intent,
 * then onNoteClicked builds the list and starts the first load. loadComments is the only fetch
 * path: refresh and load-more both call it, and it shares the page counter with them so the next
 * request asks for the next unloaded page. Delete clicks come through onClick from the adapter,
 * and failed deletes are routed to this activity's onErrorResponse.
 */
package com.seldelin.shequ.activity.life;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.life.adapter.CommentAdapter;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.model.BusinessComment;
import com.seldelin.shequ.model.CommentV2;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.controller.AccountControllerImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as the list's load listener so pull-to-refresh and scroll-to-end both feed loadComments.
 */
public class CommentAllActivity extends BaseActivity implements CustomRecyclerView.LoadListener {
	private CustomRecyclerView commentList;

	private CommentAdapter adapter;

	/**
	 * Next page to request, starting at 1; it only advances after a non-empty page arrives.
	 */
	private int page = 1;
	private int commentOffset = 0;


	private TextView totalNumView;
	private int merchantId;
	private String merchantName;

	/**
	 * Fetches one page of comments and updates the header total and the adapter. Page 1 replaces
	 * the items and any later page appends them, so a refresh never duplicates rows.
	 */
	private void loadComments(final int pageIndex, final int pageSize) {
		ServiceProvider.getDistrictRepository().queryComments(this, merchantId, pageIndex, pageSize, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				BusinessComment comment = (BusinessComment) result;
				totalNumView.setText(getString(R.string.comment_num, comment.getCommCount()));
				List<CommentV2> comments = comment.getCommList();
				if (comments != null && !comments.isEmpty()) {
					// An empty page leaves page unchanged, so the next load-more asks for the same
					// page again.
					page++;
				} else if (pageIndex == 1 && (comments == null || comments.size() == 0)) {
					// The empty view is shown only when the first page is empty; an empty later
					// page just means the list has ended.
					commentList.showEmptyView(getString(R.string.mycomment_empty),getResources().getDrawable(R.drawable.list_empty));
				}

				if (pageIndex == 1) {
					adapter.setItems(comments);
				} else {
					adapter.addItems(comments);
				}
				adapter.notifyDataSetChanged();

				commentList.stopRefresh();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// loadingDialog is only created by the delete flow, so it can be null while the
				// list is loading.
				if (loadingDialog != null)
					loadingDialog.dismiss();
				ErrorHandler.handleError(error, CommentAllActivity.this);
				commentList.stopRefresh();
			}
		});
	}

	/**
	 * Wires the click targets and builds the list with its header before the first load. It must
	 * run after setContentView, because it looks views up by id.
	 */
	private void onNoteClicked() {
		findViewById(R.id.take_in).setOnClickListener(this);
		findViewById(R.id.toolbar_left).setOnClickListener(this);

		commentList = (CustomRecyclerView) findViewById(R.id.evaluating_list);
		commentList.setListener(this);
		adapter = new CommentAdapter(this);

		View headView = LayoutInflater.from(this).inflate(R.layout.layout_comment_head, null);
		totalNumView = (TextView) headView.findViewById(R.id.totle_num);
		// Shows 0 until the first response replaces it with the server's count.
		totalNumView.setText(getString(R.string.comment_num, 0));
		adapter.setHeaderView(headView);
		// The adapter reports delete taps to onClick, which handles them under the
		// evaluation_delete id.
		adapter.setDeleteListener(this);
		commentList.setAdapter(adapter);
		commentList.startRefresh();
		loadComments(page,10);

	}

	@Override
	public void onRefresh(RecyclerView recyclerView) {
		// Resets to the first page so loadComments replaces the list instead of appending to it.
		page = 1;
		loadComments(page, 10);
	}

	@Override
	public void onLoadMore(RecyclerView recyclerView) {
		loadComments(page,10);
	}

	/**
	 * Also the error listener for deletes, so a failed delete stops a running refresh too.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		if (commentList.isRefreshing()) {
			commentList.stopRefresh();
		}
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.toolbar_left:
				finish();
				break;
			case R.id.take_in:
				// Guests get the login dialog instead of the editor.
				if (!AccountControllerImpl.getInstance().getCurrentUser().isOnline()) {
					VolleyApplication.showLoginDialog(this);
				} else {
					intent.putExtra("merchant_name", merchantName);
					intent.putExtra("merchant_id", merchantId);
					intent.setClass(this, CommentEditActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.evaluation_delete:
				// The loader is created before the confirmation appears but only shown once the
				// user confirms.
				loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
				new AlertDialog.Builder(this).setMessage(getString(R.string.comment_if_delete_comment)).setPositiveButton(getString(R.string.comment_delete_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog.show();
						// The adapter stores the comment on the delete view's tag, which is how
						// the tapped row is found.
						final CommentV2 tag = (CommentV2) v.getTag();
						// The delete API takes a list of ids; here it holds the one id, as a
						// string.
						List commIdList = Arrays.asList(String.valueOf(tag.getCommId()));
						ServiceProvider.getDistrictRepository().deleteComments(CommentAllActivity.this, commIdList, new ResultCallback() {
							@Override
							public void onResult(Object result) {
								loadingDialog.dismiss();
								// Removes the row locally instead of reloading the page.
								adapter.removeComment(tag);
							}
						}, CommentAllActivity.this);
					}
				}).setNegativeButton(getString(R.string.comment_delete_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_all);

		Intent intent = getIntent();
		// Defaults to -1 when the launcher passes no merchant id.
		merchantId = intent.getIntExtra("merchant_id", -1);
		merchantName = intent.getStringExtra("merchant_name");
		onNoteClicked();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
