/*
 * Shows the logged-in account's business, its picture and name, in a header above a
 * pull-to-refresh list of its notices, loaded ten per page through the business controller.
 * Pulling down resets to page 1 and replaces the list, while pulling up moves to the next page and
 * appends to it. Each request keeps the page it asked for, so its reply and its rollback on
 * failure are judged by that page. The top bar's right button opens the photo publishing screen
 * and tapping the header opens the base info screen. Back must be pressed twice within two seconds
 * to close both this screen and the tab activity.
 */
package com.seldelin.shequ.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.life.adapter.StoreNoticeAdapter;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.Prefer;
import com.seldelin.shequ.model.UserBusiness;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class BusinessInfoActivity extends BaseActivity {

	/**
	 * Set by the first Back press and cleared by a timer after 2000 ms; a second press while it is
	 * true exits.
	 */
	private boolean isExit;
	private StoreNoticeAdapter mAdapter;
	private UserBusiness userBusiness;

	private IBusinessControler mController;
	private TopBar mTopBar;
	private TextView mStoreName;
	private PullToRefreshListView mMessageListView;
	private List<Prefer> mPrefers;
	private ImageView mStorePic;

	/**
	 * Page number of the newest list request, starting at 1; pull-up raises it, pull-down resets
	 * it, and a failed pull-up lowers it again.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isExit = false;
		setContentView(R.layout.activity_business_info);
		initView();
		// Read once here; load() reuses this business's user id for every page request, and the
		// header shows its picture and name.
		userBusiness = HexinFactory.getMyAccountControler().getUserBusiness();
		mController = HexinFactory.getBusinessContoler();
		/** 旧版的商户展示界面，已经不维护 */
		CommonTool.getBitmapUtils(this).configDefaultLoadFailedImage(
				R.drawable.shop_defaultpic);
		CommonTool.getBitmapUtils(this).configDefaultLoadingImage(
				R.drawable.shop_defaultpic);

		// The loading and failure images are configured first, so they are in place for this
		// display call.
		CommonTool.getBitmapUtils(this).display(mStorePic,
				userBusiness.getImges());
		mStoreName.setText(userBusiness.getName());
	}

	private void initView() {
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(BusinessInfoActivity.this);
		mTopBar.setRightText("发布");

		mMessageListView = (PullToRefreshListView) findViewById(R.id.business_messages);

		View header = getLayoutInflater().inflate(
				R.layout.header_business_center, null);

		mStorePic = (ImageView) header.findViewById(R.id.business_pic);
		mStoreName = (TextView) header.findViewById(R.id.business_name);

		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessInfoActivity.this,
						BusinessBaseInfoActivity.class);
				startActivity(intent);
			}
		});

		// Added before setAdapter, which older ListView versions require; the header takes the
		// first row of the inner list.
		mMessageListView.getRefreshableView().addHeaderView(header);
		// The adapter receives the waitingDialog reference as it stands now; load() later assigns
		// new dialogs to the field, and the adapter's copy does not follow them.
		mAdapter = new StoreNoticeAdapter(this, true, this, waitingDialog);
		mMessageListView.setAdapter(mAdapter);

		// BOTH enables pull-down (refresh) and pull-up (next page) on the same list.
		mMessageListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMessageListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 1 makes the success callback replace mPrefers rather than append to
						// it.
						currentPage = 1;
						load();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page counter goes up before the request and is rolled back when the
						// request fails, so the next pull-up asks for the same page again.
						currentPage++;
						load();

					}
				});
	}

	@Override
	protected void loadData() {
		load();
	}

	private void load() {
		waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后");
		waitingDialog.show();

		// Captured in a final local so both callbacks use the page this request asked for, even if
		// currentPage moves before the reply; e.g. a failing request for page 3 rolls currentPage
		// from 3 back to 2.
		final int page = currentPage;
		// Page and page size go out as text, e.g. "2" and "10" for the second batch of ten.
		mController.getStorePreferList(this, page + "", "10",
				userBusiness.getUserid(),
				new ResponseListener<List<Prefer>>() {

					@Override
					public void onSuccess(List<Prefer> o) {
						waitingDialog.dismiss();
						// Page 1 replaces the list and later pages append, so after pages 1 and 2
						// of ten items each the adapter holds 20.
						if (page == 1) {
							mPrefers = o;
						} else {
							mPrefers.addAll(o);
						}
						mAdapter.setPrefer(mPrefers);
						mAdapter.notifyDataSetChanged();
						// Ends the pull indicator for whichever direction started this load.
						mMessageListView.onRefreshComplete();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed pull-up must not move past the page it asked for.
						if (page > 1) {
							currentPage -= 1;
						}
						// Hands the error to the activity's own inherited handler once the page
						// counter is settled.
						BusinessInfoActivity.this.onErrorResponse(error);
					}
				});

	}

	@Override
	public void rightClick() {
		Intent intent = new Intent(this, PhotoUpdaloadActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on Back events that are not key-up; returning true consumes them, so the default
		// back handling does not run for them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& (event.getAction() != KeyEvent.ACTION_UP)) {
			if (isExit == false) {

				DialogAndToastStyle.errorToastToShow(this, "再按一次返回键退出程序 !");
				isExit = true;
				// The Timer runs its task on its own thread and clears isExit after 2000 ms,
				// closing the window for the second press.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				// Closes the tab host too, so the second press leaves both screens rather than
				// only this one.
				if (TabActivity.instance != null) {
					TabActivity.instance.finish();
				}
				finish();

			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
