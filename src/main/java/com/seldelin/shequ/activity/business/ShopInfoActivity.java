/*
 * Shows a shop's details in two stages. onCreate reads the ShopInfo passed under "shop" and fills
 * the name, address, phone and image at once. load() then shows a loading dialog and asks the
 * business controller for the full record by that shop's id. On success the fetched record
 * replaces mShopInfo and fills the opening hours, discount text and HTML description.
 * onErrorResponse dismisses the same dialog before the base class handles the error. initView has
 * to run before either stage, since both write to the views it looks up.
 */
package com.seldelin.shequ.activity.business;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.ShopInfo;

/**
 * @描述 商户详情
 * @包名 com.seldelin.shequ.activity.business
 * @deprecated
 */
@Deprecated
public class ShopInfoActivity extends BaseActivity {
	/**
	 * 标题栏
	 */
	private TopBar mTopBar;
	/**
	 * Created in load() and dismissed by both the success callback and onErrorResponse.
	 */
	private Dialog mWaitDialog;
	/**
	 * 大图
	 */
	private ImageView icon;
	/**
	 * 商户名
	 */
	private TextView title;
	/**
	 * 优惠
	 */
	private TextView youhui;
	/**
	 * 地址
	 */
	private TextView address;
	/**
	 * 营业时间
	 */
	private TextView time;
	/**
	 * 联系方式
	 */
	private TextView telephone;
	/**
	 * 商户详情
	 */
	private TextView details;
	/**
	 * Starts as the intent extra and is replaced by the fetched record when the detail request
	 * succeeds.
	 */
	private ShopInfo mShopInfo;
	private IBusinessControler mControler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		mTopBar = (TopBar) findViewById(R.id.top_bar);
		mTopBar.setTopBarClickListener(this);

		mShopInfo = (ShopInfo) getIntent().getSerializableExtra("shop");
		// Must come before the block below, which writes to the views found here.
		initView();
		if (mShopInfo != null) {
			title.setText(mShopInfo.getCommname());
			address.setText("店铺地址：" + mShopInfo.getAddress());
			telephone.setText("店铺电话：" + mShopInfo.getTelnum());
			// The failure and loading placeholders are configured before display() so both apply
			// to this image load.
			CommonTool.getBitmapUtils(ShopInfoActivity.this)
					.configDefaultLoadFailedImage(R.drawable.shop_defaultpic);
			CommonTool.getBitmapUtils(ShopInfoActivity.this)
					.configDefaultLoadingImage(R.drawable.shop_defaultpic);
			CommonTool.getBitmapUtils(ShopInfoActivity.this).display(icon,
					mShopInfo.getImg());
		}
		// The controller is fetched here because load() uses it straight away.
		mControler = HexinFactory.getBusinessContoler();
		load();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.shop_title);
		address = (TextView) findViewById(R.id.shop_address);
		time = (TextView) findViewById(R.id.shop_time);
		telephone = (TextView) findViewById(R.id.shop_tel);
		youhui = (TextView) findViewById(R.id.youhui);
		details = (TextView) findViewById(R.id.shop_detail);
		icon = (ImageView) findViewById(R.id.icon);
	}

	public void load() {
		mWaitDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍后...");
		mWaitDialog.show();
		mControler.getShopDetails(this, mShopInfo.getId(),
				new ResponseListener<ShopInfo>() {

					@Override
					public void onSuccess(ShopInfo o) {
						mWaitDialog.dismiss();
						mShopInfo = o;
						// Opening hours are set only when present; otherwise the text view keeps
						// its layout default.
						if (mShopInfo.getAccepttime() != null)
							time.setText("营业时间：" + mShopInfo.getAccepttime());
						youhui.setText(mShopInfo.getRebate());
						// The description is parsed as HTML, so its markup shows as formatting
						// rather than raw tags.
						details.setText(Html.fromHtml(mShopInfo.getCommintro()));
						mWaitDialog.dismiss();
					}
				}, this);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mWaitDialog.dismiss();
		super.onErrorResponse(error);
	}
}
