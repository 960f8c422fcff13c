/*
 * Shows a merchant account's profile in a fixed layout, read once from the account controller's
 * UserBusiness, and offers logout and a password change. onCreate fetches the controllers, then
 * initView finds the views and wires their clicks, and setValues fills them in. Views must
 * therefore be found before values are written. Logout asks for confirmation in a CustomDialog;
 * confirming logs the user out, opens TabActivity with the "business" extra set to true, and
 * closes this screen. The change password button opens BusinessChangePassword.
 */
package com.seldelin.shequ.activity.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldelin.shequ.BaseBusinessActivity;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.manager.controler.interfaces.IMyAccountControler;
import com.seldelin.shequ.model.UserBusiness;

/**
 * 商家基础信息
 * */
@Deprecated
public class BusinessBaseInfoActivity extends BaseBusinessActivity {

	private TopBar mTopbar;
	private TextView mUserName;
	private ImageView mStoreImage;
	private TextView mStoreName;
	private TextView mStoreScope;
	private TextView mStoreHouse;
	private TextView mStoreAddress;
	private TextView mStorePhone;
	private TextView mStoreDesc;
	private Button mChangePassword;
	private Button mLoginOut;
	private CustomDialog customDialog;
	private IBusinessControler businessControler;
	private IMyAccountControler myAccountControler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_base_info);
		businessControler = HexinFactory.getBusinessContoler();
		myAccountControler = HexinFactory.getMyAccountControler();
		initView();
		setValues();
	}

	private void initView() {
		mTopbar = (TopBar) findViewById(R.id.top_bar);
		// The activity itself receives top bar and button clicks through its onClick.
		mTopbar.setTopBarClickListener(this);
		mUserName = (TextView) findViewById(R.id.user_account);
		mStoreImage = (ImageView) findViewById(R.id.business_pic);
		mStoreName = (TextView) findViewById(R.id.store_name);
		mStoreScope = (TextView) findViewById(R.id.store_scope);
		mStoreHouse = (TextView) findViewById(R.id.store_house);
		mStorePhone = (TextView) findViewById(R.id.store_phone);
		mStoreAddress = (TextView) findViewById(R.id.store_address);
		mStoreDesc = (TextView) findViewById(R.id.store_desc);
		mChangePassword = (Button) findViewById(R.id.change_password);
		mLoginOut = (Button) findViewById(R.id.login_out);
		mChangePassword.setOnClickListener(this);
		mLoginOut.setOnClickListener(this);
	}
	private void setValues(){
		// Values are copied once at creation, so later changes to the account do not appear until
		// the screen is recreated.
		UserBusiness userBusiness = myAccountControler.getUserBusiness();
		mUserName.setText(userBusiness.getAccount());
		// The store picture is loaded through the shared bitmap loader from the value returned by
		// getImges.
		CommonTool.getBitmapUtils(this).display(mStoreImage, userBusiness.getImges());
		mStoreName.setText(userBusiness.getName());
		mStoreScope.setText(userBusiness.getBusiness_scope());
		mStorePhone.setText(userBusiness.getTelephone());
		mStoreAddress.setText(userBusiness.getAddress());
		mStoreDesc.setText(userBusiness.getDesc());
		// Each mark code reveals one badge: 1 tuan, 2 song, 3 hui, 4 juan. Other codes are
		// ignored, a repeated code sets the same view visible again, and an empty list reveals
		// none. Nothing here hides a badge, so badges not listed keep the layout's visibility.
		for(int i=0;i<userBusiness.getMark().size();i++){
			if(userBusiness.getMark().get(i)==1){
				findViewById(R.id.tuan).setVisibility(View.VISIBLE);
			}else if(userBusiness.getMark().get(i)==2){
				findViewById(R.id.song).setVisibility(View.VISIBLE);
			}else if(userBusiness.getMark().get(i)==3){
				findViewById(R.id.hui).setVisibility(View.VISIBLE);
			}else if(userBusiness.getMark().get(i)==4){
				findViewById(R.id.juan).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_out:
			// The dialog is kept in a field so the confirm listener, which is created before the
			// dialog exists, can dismiss it.
			customDialog = new CustomDialog(BusinessBaseInfoActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout runs before TabActivity starts. finish() then takes this screen off
					// the back stack, so pressing back in TabActivity does not return to the
					// logged-out profile.
					myAccountControler.UserLoginOut();
					customDialog.dismiss();
					Intent intent = new Intent(BusinessBaseInfoActivity.this, TabActivity.class);
					intent.putExtra("business", true);
					startActivity(intent);
					finish();
				}
			});
			customDialog.setMessage("确认退出帐号?");
			customDialog.setTitle("提示");
			customDialog.show();
			break;
		case R.id.change_password:
			// The password screen opens on top of this one, and this screen stays on the back
			// stack.
			Intent intent = new Intent(BusinessBaseInfoActivity.this,BusinessChangePassword.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 提示dialog
	 * */
	private AlertDialog creatLoginoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BusinessBaseInfoActivity.this);
		builder.setMessage("确认退出帐号?")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		return alert;
	}

}
