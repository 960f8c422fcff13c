/*
 * Runs the property service home screen. onResume rebuilds the header from the current account
 * each time, picking the house to serve and showing its property manager's name, phone and
 * picture. Taps on notices, actions and repair go through isContinue, which sends a logged-out
 * user to login, shows a bind-card prompt to a user without a card, and otherwise builds an intent
 * for the target screen, or for NotBindHouseActivity when no house is bound. The chosen house is
 * shared state: onResume sets a default, a tap on the title opens UserChooseHouseActivty, and
 * onActivityResult stores the pick here and on the user before the next onResume redraws the
 * header.
 */
package com.seldelin.shequ.activity.houseServe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.model.UserChoose;

import java.io.Serializable;

public class ServeActivity extends BaseActivity {

	private TextView mTelephoneView, mPropertyNameView, mNoticeView, mActionView,
			mPropertyView, mHouseRepire;
	private LinearLayout mTitleLayout;
	private TopBar topbar;

	/**
	 * Created on first need and reused for every later prompt.
	 */
	private CustomDialog mNotCardDialog;
	private ImageView mPropertyImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}

	/**
	 * The house passed as the "house" extra to the notice, action and repair screens; it is set to
	 * null while logged out.
	 */
	private House chooseHouse;
	/**
	 * The account the current pick belongs to, so logging in as someone else resets the pick to
	 * that account's first house.
	 */
	private int chooseHouseUserId;

	private void initView() {
		setContentView(R.layout.house_manager_activity_view);
		mTelephoneView = (TextView) findViewById(R.id.telephone);
		mPropertyNameView = (TextView) findViewById(R.id.title);
		mPropertyImageView = (ImageView) findViewById(R.id.image);

		topbar = (TopBar) findViewById(R.id.top_bar);
		mNoticeView = (TextView) findViewById(R.id.notice_layout);
		mActionView = (TextView) findViewById(R.id.action_layout);
		mPropertyView = (TextView) findViewById(R.id.house_property);
		mHouseRepire = (TextView) findViewById(R.id.house_repair);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		// The repair entry's listener is set here, and the other entries are wired in setListener.
		mHouseRepire.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = HexinFactory.getMyAccountControler().getUser();
		// Logged out: plain title, no house picker, no header, and the picked house is dropped.
		if (!user.isOnline()) {
			topbar.setCenterText("物业服务");
			topbar.hideCenterDrawable();
			topbar.getCenterText().setOnClickListener(null);
			mTitleLayout.setVisibility(View.GONE);
			chooseHouse = null;
		} else if (user.getCards() != null && !user.getCards().isEmpty()
				&& user.getHouses() != null && !user.getHouses().isEmpty()) {// 如果有房子，则显示
			// The first house is the default only until the user picks one; a choice from
			// onActivityResult survives later resumes of the same account.
			if (chooseHouse == null || chooseHouseUserId != user.getUserid()) {
				chooseHouse = user.getHouses().get(0);
				chooseHouseUserId = user.getUserid();
			}
			topbar.showChooseHouse();
			topbar.setCenterText(chooseHouse.getGroupname() + " "
					+ chooseHouse.getBuilding());
			// The user is read again at tap time so the card list sent along is current; the
			// current pick is added only when one is set.
			topbar.getCenterText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					User user = HexinFactory.getMyAccountControler().getUser();
					Intent intent = new Intent(ServeActivity.this,
							UserChooseHouseActivty.class);
					intent.putExtra("houseCards", (Serializable) user.getCards());
					if (chooseHouse != null)
						intent.putExtra("chooseHouse", chooseHouse);
					// onActivityResult checks only for RESULT_OK, not for this request code.
					startActivityForResult(intent, 10000);

				}
			});
			mTitleLayout.setVisibility(View.VISIBLE);
			mPropertyNameView
					.setText(chooseHouse.getPname() + "真诚为您服务");
			mTelephoneView.setText(chooseHouse.getPtel());
			CommonTool.getBitmapUtils(this).display(mPropertyImageView,
					chooseHouse.getPicture());

			// Only when hosted inside TabActivity, a pending choice set there opens the matching
			// screen once: 1 notices, 2 actions, 3 repair. It is then cleared so the next resume
			// does not open it again.
			UserChoose choose = getParent() instanceof TabActivity ? ((TabActivity) getParent()).userChoose : null;
			if (choose != null) {
				Intent intent = new Intent();
				if (choose.getUserChooseId() == 2) {
					intent.setClass(this, ServeNoticeActionActivity.class);
					intent.putExtra("way", 2);
					intent.putExtra("house", chooseHouse);
					startActivity(intent);
				} else if (choose.getUserChooseId() == 1) {
					intent.setClass(this, ServeNoticeActionActivity.class);
					intent.putExtra("way", 1);
					intent.putExtra("house", chooseHouse);
					startActivity(intent);
				} else if (choose.getUserChooseId() == 3) {// 物业报修
					intent.setClass(this, RepairActivity.class);
					intent.putExtra("house", chooseHouse);
					startActivity(intent);
				}
				((TabActivity) getParent()).userChoose = null;
			}

		} else {
			// Logged in but without a card or without a house: plain title and no header.
			topbar.setCenterText("物业服务");
			mTitleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The chooser returns the picked House as a Serializable extra, and the pick is also
			// recorded on the account's user object.
			chooseHouse = (House) data.getSerializableExtra("chooseHouse");
			HexinFactory.getMyAccountControler().getUser()
					.setChooseHouse(chooseHouse);
		}
	}

	private void setListener() {
		topbar.setTopBarClickListener(this);
		mNoticeView.setOnClickListener(this);
		mActionView.setOnClickListener(this);
		mPropertyView.setOnClickListener(this);
		mNoticeView.setOnClickListener(this);
		mActionView.setOnClickListener(this);
	}

	/**
	 * Returns null after it has already opened login or shown the bind-card dialog, so callers
	 * must check for null before adding extras. With a card but no house, the intent targets
	 * NotBindHouseActivity instead of className, and callers still add their extras and start it.
	 */
	private Intent isContinue(Class className) {
		Intent intent = new Intent();
		if (!MyAccountControler.getInstance().getUser().isOnline()) {
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			intent = null;
		} else if (MyAccountControler.getInstance().getUser().getCards() != null
				&& !MyAccountControler.getInstance().getUser().getCards()
						.isEmpty()) {
			User user = HexinFactory.getMyAccountControler().getUser();
			if (user.getHouses() != null && !user.getHouses().isEmpty()) {
				intent.setClass(this, className);
			} else {
				intent.setClass(this, NotBindHouseActivity.class);
			}
		} else {
			showNotCardDialog();
			intent = null;
		}
		return intent;
	}

	private void showNotCardDialog() {
		if (mNotCardDialog == null) {
			// The dialog's button closes the dialog and opens BindCardActivity.
			mNotCardDialog = new CustomDialog(this, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mNotCardDialog.dismiss();
					Intent intent = new Intent(ServeActivity.this,
							BindCardActivity.class);
					startActivity(intent);
				}
			});
			mNotCardDialog.setTitle("提示");
			mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
		}
		mNotCardDialog.show();
	}

	@Override
	public void onClick(View v) {
		HexinFactory.getMyAccountControler().getUser();
		Intent intent = null;
		// Notices use way 1 and actions use way 2 on the same ServeNoticeActionActivity, the same
		// codes the pending choice in onResume uses.
		switch (v.getId()) {
		case R.id.notice_layout:
			intent = isContinue(ServeNoticeActionActivity.class);
			if (intent != null) {
				intent.putExtra("house", chooseHouse);
				intent.putExtra("way", 1);
				startActivity(intent);
			}
			break;
		case R.id.action_layout:
			intent = isContinue(ServeNoticeActionActivity.class);
			if (intent != null) {
				intent.putExtra("house", chooseHouse);
				intent.putExtra("way", 2);
				startActivity(intent);
			}
			
			break;
		case R.id.house_repair:
			// Like notices and actions, the repair screen needs the house.
			intent = isContinue(RepairActivity.class);
			if (intent != null) {
				intent.putExtra("house", chooseHouse);
				startActivity(intent);
			}
			break;
		// The property entry does not go through isContinue, so it opens even when logged out or
		// without a card or house.
		case R.id.house_property:
			intent = new Intent();
			intent.setClass(this, PropertyHomeActivity.class);
			startActivity(intent);
			break;
		}
	}

	public final static int TOOLS_SERVICE = 1;
	public final static int REPAIR_SERVICE = 2;
}
