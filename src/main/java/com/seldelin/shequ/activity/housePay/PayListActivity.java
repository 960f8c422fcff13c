/*
 * Lists the user's payment accounts for one utility type and fetches them again on every resume. A
 * trailing add row follows the accounts. Tapping an account queries its current bill and opens the
 * bill detail, and tapping the add row opens the add-account screen. The type comes from the
 * "whereForm" extra and drives the title, the adapter view type, the service requests and the
 * label reported on destroy. onCreate points the static messageHandler at a FinishHandler for this
 * instance. The add-account and bill detail screens send message 100 through it to close this
 * list.
 */
package com.seldelin.shequ.activity.housePay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.adapter.PayAccountAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.utils.http.RequestManager;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.LifeCardList;
import com.seldelin.shequ.model.LifePayAccount;
import com.seldelin.shequ.model.LifePayCompany;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class PayListActivity extends BaseActivity implements PayAccountAdapter.OnAccountActionListener {
	private CustomToolBar toolBar;
	private TextView tipsText;
	private RecyclerView recyclerView;
	private PayAccountAdapter adapter;
	private int entryType;
	private boolean firstLoad = true;
	private List<LifePayCompany> companies;
    /**
     * Static and shared by every instance. animateTips posts the delayed tips animation on it.
     */
    private static Handler delayHandler = new Handler();

	public static class FinishHandler extends Handler {
		/**
		 * Held weakly, so the static messageHandler does not keep the activity reachable after it
		 * is gone.
		 */
		private final WeakReference<Activity> activityRef;

		public FinishHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 100 finishes the activity. Other messages, or a reference already cleared,
			// do nothing.
			if (activityRef.get() != null && msg.what == 100) {
				activityRef.get().finish();
			}
		}
	}

	/**
	 * Reassigned in each onCreate, so it points at the list created most recently.
	 */
	public static Handler messageHandler;

	@NonNull
	private Animation itemEnterAnimation(final View view) {
		Animation itemEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.item_enter);
		itemEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return itemEnterAnimation;
	}

	/**
	 * Types 1, 2 and 6 each have their own title string. Any other value returns the empty string.
	 */
	public static String titleForType(Context context, int type) {
		String title = "";
		switch (type) {
			case 1:
				title = context.getString(R.string.pay_list_top_bar_title_electricity);
				break;
			case 2:
				title = context.getString(R.string.pay_list_top_bar_title_gas);
				break;
			case 6:
				title = context.getString(R.string.pay_list_top_bar_title_water);
				break;
			default:
				break;
		}
		return title;
	}

	private void deleteAccount(int id, final int position) {
		loadingDialog = PasswordDialogUtils.createArcLoader(this, "");
		loadingDialog.show();
		ServiceProvider.getOrderService().deleteAccount(this, id, new ResultCallback() {
			@Override
			public void onResult(Object data) {
				loadingDialog.dismiss();
				// position is the index captured when delete was tapped. After the row is removed,
				// the height is recomputed from the remaining rows, add row included.
				adapter.removeAccount(position);
				updateListHeight(adapter.getAccounts());
			}
		}, this);
	}

	private void openBillDetail(LifePayAccount lifePayAccount) {
		Intent intent = new Intent(this, PayBillDetailActivity.class);
		intent.putExtra("type", entryType);
		intent.putExtra("account", lifePayAccount);
		startActivity(intent);
	}

	private void queryAccount(String payNum) {
		loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
		// Cancelling the loader asks RequestManager to cancel the requests made by this activity.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				RequestManager.getInstance().cancelRequests(PayListActivity.this);
			}
		});
		loadingDialog.show();
		ServiceProvider.getOrderService().queryAccount(this, entryType, payNum, new ResultCallback<LifePayAccount>() {
			@Override
			public void onResult(LifePayAccount data) {
				loadingDialog.dismiss();
				// The queried account, with its current bill, is what the detail screen shows.
				openBillDetail(data);
			}
		}, this);
	}

	private void populateList(List<LifePayAccount> accounts) {
		// The list passed in is changed in place. A placeholder account, with only its nickname
		// set to the type title, is appended as the add row, so 2 cards give 3 rows.
		LifePayAccount addAccount = new LifePayAccount();
		addAccount.setAccountNickName(titleForType(this, entryType));
		accounts.add(addAccount);
		updateListHeight(accounts);
		adapter.setAccounts(accounts);
		// loadAccounts runs on every resume, so this flag keeps the tips animation to the first
		// load.
		if (firstLoad) {
			firstLoad = false;
			animateTips();
		}
	}

	private void openAddAccount(boolean isEmpty) {
		Intent intent = new Intent(this, PayAddAccountActivity.class);
		intent.putExtra("type", entryType);
		intent.putExtra("lifeCompanyList", (Serializable) companies);
		// isEmpty tells the add screen whether leaving it should also close this list.
		intent.putExtra("isEmpty", isEmpty);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_null);
	}

	private void updateListHeight(List list) {
		// Each row takes the item dimension plus 2dp converted to pixels. For example, a 60px item
		// with 2dp at 3x density gives 66px per row, so 3 rows set a height of 198px.
		int itemHight = (int) (getResources().getDimension(R.dimen.layout_paylist_item_height) + CommonUtils.dipToPx(this, 2));
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		layoutParams.height = itemHight * list.size();
		recyclerView.setLayoutParams(layoutParams);
	}

	private void openModifyName(int positionToModify) {
		Intent intent = new Intent(this, PayModifyNameActivity.class);
		LifePayAccount toModify = adapter.getAccounts().get(positionToModify);
		intent.putExtra("lifeModifyAccount", (Serializable) toModify);
		// 1001 is the request code onActivityResult checks for the renamed account.
		startActivityForResult(intent, 1001);
		overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
	}

	private void initViews() {
		toolBar = (CustomToolBar) findViewById(R.id.top_bar);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		adapter = new PayAccountAdapter(this);
		adapter.setViewType(entryType);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);

		toolBar.setIToolBarClickListener(this);
		toolBar.setCenterText(titleForType(this, entryType));
	}

	private void loadAccounts() {
		loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
		loadingDialog.show();
		ServiceProvider.getOrderService().getCardList(this, entryType, new ResultCallback<LifeCardList>() {
			@Override
			public void onResult(LifeCardList data) {
				loadingDialog.dismiss();
				if (data != null) {
					companies = data.getCompanyList();
					// Companies are kept even when there are no cards, because the add screen
					// needs them.
					if (data.getCardList() != null && !data.getCardList().isEmpty()) {
						populateList(data.getCardList());
					} else {
						// With no cards the add screen opens with isEmpty true, so leaving it also
						// closes this list.
						openAddAccount(true);
					}
				}
			}
		}, this);
	}

	private void openHistory() {
		Intent intent = new Intent(this, PayHistoryActivity.class);
		intent.putExtra("type", entryType);
		intent.putExtra("whereForm", 1001);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
	}

	private void animateTips() {
		// The delay grows by 100 ms for each counted account. A count of 2 gives 300 ms.
		final int delay = (adapter.getAccountCount() + 1) * 100;
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tipsText.startAnimation(itemEnterAnimation(tipsText));
			}
		}, delay);
	}

	@Override
	public void onDelete(final int position) {
		final LifePayAccount account = adapter.getAccounts().get(position);
		deleteAccount(account.getId(), position);
	}

	@Override
	public void onItemClick(View view, int position) {
		int accountCount = adapter.getAccounts().size();
		// The last row is always the placeholder add row. isEmpty is true only when the adapter's
		// getAccountCount() is 1.
		if (position == accountCount - 1) {
			if (adapter.getAccountCount() == 1) {
				openAddAccount(true);
			} else {
				openAddAccount(false);
			}
		} else {
			LifePayAccount account = adapter.getAccounts().get(position);
			// A non-empty status string blocks the query and is shown as a prompt instead.
			if (account.getStatus() != null && !account.getStatus().equals("")) {
				ToastDialogUtils.showPrompt(this, account.getStatus());
				return;
			}
			queryAccount(account.getPayNum());
		}
	}

	@Override
	public void onEdit(int position) {
		openModifyName(position);
	}

	@Override
	public void onAddClick() {
		openHistory();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				LifePayAccount account = (LifePayAccount) data.getSerializableExtra("lifeModifyAccount");
				// The renamed account comes back under the same extra key it was sent with.
				adapter.updateAccount(account);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type is read from "whereForm". It defaults to 0, which has no title and reports
		// nothing.
		entryType = getIntent().getIntExtra("whereForm", 0);
		setContentView(R.layout.activity_pay_list);
		initViews();
		// Set after the views, so finish messages from the child screens reach this instance.
		messageHandler = new FinishHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each known type reports under its own label. Any other type sends no report.
		if(entryType==1){
			UdpReporter.getInstance(this).report("electricityPayment", createTime, destroyTime, 0,0,null);
		}else if(entryType==2){
			UdpReporter.getInstance(this).report("gasPayment", createTime, destroyTime, 0,0,null);
		}else if(entryType==6){
			UdpReporter.getInstance(this).report("waterPayment", createTime, destroyTime, 0,0,null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume brings in changes made on the add, rename and payment screens.
		loadAccounts();
	}
}
