/*
 * Shows one store's goods list, passed in through the fragment arguments "storeProduct", "store"
 * and "storeTips", and keeps a shopping cart for that store's merchant. The cart list `mBuyGoods`
 * is loaded from the shop cart controller, and each change from the goods list or the cart list
 * copies buy numbers across to the other list and recomputes the count and price totals. Paying
 * checks login, then bound cards, then a non-empty cart, and hands the cart to the host
 * `StorePageActivity`. When the view is destroyed, zero-count entries are dropped and the
 * controller is asked to save this merchant's cart.
 */
package com.seldelin.shequ.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.GoodDetailActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.activity.food.adapter.GoodsAdapter;
import com.seldelin.shequ.activity.food.adapter.GoodsCartAdapter;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.FoodAnimationView;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OthersListFragment extends Fragment implements View.OnClickListener{
	
	/** 商品 */
	private List<Goods> mGoods;	
	
	/** 店铺 */
	private Store mStore;
	
	/** containerView */
	private View mContainer;
	
	/** 店铺提示 */
	private View mTipsContainer;
	private TextView mRemindText;
	private String mTipsContent;
	
	/** 购物车视图 */
	private ImageView mCartView;
	
	/** 购物车数量 */
	private TextView mTotalNumber;
	
	/** 总价 */
	private TextView mTotalPrice;
	
	/** 支付按钮 */
	private TextView mPayButtpn;
	
	/** 总列表 */
	private PullToRefreshListView mListView;
	
	/** 购物车按钮的整个布局 */
	private LinearLayout mCartLayout;
	
	/** 购物车列表 */
	private ListView mCartListView;
	private RelativeLayout mCartListLayout;
	private TextView mClearView;
	
	/** 菜品总列表适配器 */
	private GoodsAdapter mAdapter;
	
	private GoodsCartAdapter mCartAdapter;
	
	private int currentPage = 1;
	
	/** 购物车商品数据 先设置为全局的 */
	private List<Goods> mBuyGoods;
	private List<Goods> mCurrentBuyGoods;
	
	private CustomDialog mNotCardDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Tips are read on every call, but `initView` only uses them on the first inflate, so
		// later changes to "storeTips" do not reach the tips bar.
		mTipsContent = getArguments().getString("storeTips");
		// The inflated view is kept in a field and reused, so views, listeners and both adapters
		// are set up only once per fragment instance.
		if (mContainer == null) {
			mContainer = inflater.inflate(R.layout.activity_goods_list, container, false);
			initView(mContainer);
			setListener();
		}

		// 设置数据
		mGoods = (List<Goods>) getArguments().getSerializable("storeProduct");
		// On the first call `mBuyGoods` is still null here, so no buy numbers are copied;
		// `onResume` runs after `loadData` and calls `updateUi` again with the cart loaded.
		updateUi( mGoods);
			// 获取店铺数据
		Store temp = (Store) getArguments().getSerializable("store");
		// The cart is reloaded only on first creation or when the passed store's merchant id
		// differs from the current one.
		if (mStore == null || mStore.getMerchant_id() != temp.getMerchant_id()) {
			mStore = temp;
			loadData();
		}

		return mContainer;
	}



	/**
	 * `mTipsContent` must already be set; a null or empty tip hides the whole tips bar.
	 */
	private void initView(View view) {
		mTipsContainer = view.findViewById(R.id.layout_title_tips);
		mRemindText = (TextView) view.findViewById(R.id.remind_text);
		
		mCartView = (ImageView) view.findViewById(R.id.cart_view);
		mTotalNumber = (TextView) view.findViewById(R.id.number_view);
		mTotalPrice = (TextView) view.findViewById(R.id.price_total);
		mPayButtpn = (TextView) view.findViewById(R.id.pay);
		mCartLayout = (LinearLayout) view.findViewById(R.id.cart_layout);
		mCartListLayout = (RelativeLayout) view.findViewById(R.id.cartlist_layout);
		mClearView = (TextView) view.findViewById(R.id.clear);
		mListView = (PullToRefreshListView) view.findViewById(R.id.goods_list);
		mCartListView = (ListView) view.findViewById(R.id.cart_list);
		if(mTipsContent != null && !mTipsContent.equals("")){
			mRemindText.setText(mTipsContent);
			mTipsContainer.setVisibility(View.VISIBLE);
		}else{
			mTipsContainer.setVisibility(View.GONE);
		}
	}
	
	private void setListener() {
		mCartListLayout.setOnClickListener(this);
		mClearView.setOnClickListener(this);
		mCartLayout.setOnClickListener(this);
		mPayButtpn.setOnClickListener(this);
		mCartView.setOnClickListener(this);
			
		mAdapter = new GoodsAdapter(getActivity(),
				new GoodsAdapter.IActionListener() {

					@Override
					public void onAction(Goods goods, boolean isAdd) {
						// A plus or minus tap in the goods list updates the cart entry, then the
						// totals, then the cart list, in that order, so the totals see the new
						// count.
						setCartProduct(goods, isAdd);
						caculate(mBuyGoods);
						mCartAdapter.notifyDataSetChanged();
					}
		});
			
		mCartAdapter = new GoodsCartAdapter(getActivity());
		// After an edit in the cart list, totals come from the list the cart adapter passes in.
		// Buy numbers are then pushed back onto the goods list: a cart entry with a matching
		// product id gives its count, and goods not in the cart are reset to 0.
		mCartAdapter.setListener(new GoodsCartAdapter.IActionListener() {
			
			@Override
			public void onAction(List<Goods> products) {
				caculate(products);
				for (Goods sellGoods : mGoods) {
					if(mBuyGoods.contains(sellGoods)){
						for (Goods buyGoods : mBuyGoods) {
							if(buyGoods.getProductid() == sellGoods.getProductid()){
								sellGoods.setBuyNumber(buyGoods.getBuyNumber());
							}
						}
					}else{
						sellGoods.setBuyNumber(0);
					}
				}
				mAdapter.notifyDataSetChanged();
				// The cart panel closes once its last entry is gone.
				if (products.isEmpty()) {
					mCartListLayout.setVisibility(View.GONE);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), GoodDetailActivity.class);
				// Item positions are one ahead of `mGoods` indexes, so position 1 opens
				// `mGoods.get(0)`.
				intent.putExtra("goodDetail", (Serializable) mGoods.get(position-1));
				// The current buy number is sent only for goods that are not standard ones.
				if(!mGoods.get(position-1).isStandard()){
					intent.putExtra("goodNum", mGoods.get(position-1).getBuyNumber()); 
				}
				startActivity(intent);
			}
		});
	}
	
	/**
	 * This replaces `mBuyGoods` with the controller's stored cart for this merchant;
	 * `setCartProduct` needs it to be non-null.
	 */
	private void loadData() {
		mBuyGoods =	HexinFactory.getShopCartController().selectLocalData(
				getActivity(), mStore.getMerchant_id());
	}

	@Override
	public void onResume() {
		super.onResume();
		caculate(mBuyGoods);
		if (mGoods != null) {
			updateUi(mGoods);
		}
	}
	
	/**
	 * Both callers pass `mGoods`, and the adapter is always given `mGoods`. For each non-standard
	 * cart entry, the count is copied onto the first equal goods entry; standard entries are
	 * skipped.
	 */
	private void updateUi(List<Goods> netData) {
		
		if (mBuyGoods != null) {
			for(Goods buyGood : mBuyGoods){
				if(!buyGood.isStandard()){
					for(Goods sellGood : netData){
						if(buyGood.equals(sellGood)){
							sellGood.setBuyNumber(buyGood.getBuyNumber());
							break;
						}
					}
				}
			}
		}
		
		mAdapter.setResources(mGoods);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The counts and the product of count and price are summed, with BigDecimal built from
	 * strings. For example, 2 × 3.5 plus 1 × 1.2 gives a count of 3 and "8.2元". A null list shows
	 * 0 and "0元".
	 */
	private void caculate( List<Goods> products) {
		int number = 0;
		BigDecimal price = new BigDecimal("0");
		if (products != null) {
			for (Goods goods : products) {
				number += goods.getBuyNumber();
				BigDecimal temp = new BigDecimal(goods.getBuyNumber() + "")
						.multiply(new BigDecimal(goods.getPrice() + ""));
				price = price.add(temp);
			}
		}
		
		mTotalNumber.setText(number + "");
		mTotalPrice.setText(price.toString() + "元");
	}

	/**
	 * If an equal entry is already in the cart, the one with the same product id is replaced by
	 * the passed object at the same index. A new entry is added only when `isAdd` is true. Entries
	 * whose count drops to 0 stay until `removeZero` runs.
	 */
	public void setCartProduct(Goods goods, boolean isAdd) {
		if (mBuyGoods.contains(goods)) {
			for (Goods buyGoods : mBuyGoods) {
				if (buyGoods.getProductid() == goods.getProductid()) {
					int temp = mBuyGoods.indexOf(buyGoods);
					mBuyGoods.remove(buyGoods);
					mBuyGoods.add(temp, goods);
					break;
				}
			}
		} else {
			if (isAdd) {
				mBuyGoods.add(goods);
			}
		}
	}
	
	/** 当前列表中购买数量大于0的商品 */
	private List<Goods> getCurrentBuyGoods() {
		if(mCurrentBuyGoods == null){
			mCurrentBuyGoods = new ArrayList<Goods>();
		}else {
			mCurrentBuyGoods.clear();
		}
		
		for (Goods bean : mAdapter.getResources()) {
			if(bean.getBuyNumber()>0){
				mCurrentBuyGoods.add(bean);
			}
		}
		
		return mCurrentBuyGoods;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cart_layout:
			// Tapping the cart bar toggles the panel. Zero-count entries are removed before the
			// cart adapter is rebound.
			if(mCartListLayout.getVisibility()==View.VISIBLE){
				mCartListLayout.setVisibility(View.GONE);
			}else{
				mCartListLayout.setVisibility(View.VISIBLE);
			}
			
			removeZero();
			mCartAdapter.setResources(mBuyGoods);
			mCartListView.setAdapter(mCartAdapter);
			break;
		case R.id.pay:
			
			// The checks run in order: login, then a bound card, then a non-empty cart. Each
			// failure returns before the next check.
			if (!MyAccountControler.getInstance().getUser().isOnline()) {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				return;
			}
			if (MyAccountControler.getInstance().getUser().getCards() == null
					|| MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
				showNotCardDialog();
				return;
			}
			
			// Zero-count entries are removed first, so a cart holding only zero counts counts as
			// empty.
			removeZero();
			if (mBuyGoods == null || mBuyGoods.isEmpty()) {
				DialogAndToastStyle.errorToastToShow(getActivity(), "请您勾选商品后再支付");
				return;
			}
			((StorePageActivity)getActivity()).startPay(mBuyGoods);

			break;
		case R.id.cartlist_layout:
			mCartListLayout.setVisibility(View.GONE);
			break;
		case R.id.clear:
			// Clearing empties the cart, resets every goods count to 0, zeroes the totals and
			// hides the panel.
			if (mBuyGoods == null) {
				mBuyGoods = new ArrayList<Goods>();
			}else {
				mBuyGoods.clear();
			}
			mCartAdapter.setResources(mBuyGoods);
			mCartAdapter.notifyDataSetChanged();
			
			
			for (Goods goods : mGoods) {
				goods.setBuyNumber(0);
			}
			
			mTotalNumber.setText("0");
			mTotalPrice.setText("0.0元");
			mAdapter.notifyDataSetChanged();
			mCartListLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	private void removeZero() {
		if (mBuyGoods != null) {
			// `i` is stepped back after a removal so the element shifted into slot `i` is also
			// checked. For counts [0, 0, 2], both zeros are removed and [2] remains.
			for (int i = 0; i < mBuyGoods.size(); i++) {
				if (mBuyGoods.get(i).getBuyNumber() == 0) {
					mBuyGoods.remove(i);
					i--;
				}
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// `mStore` is set in `onCreateView`, so it is available here when the controller saves
		// this merchant's cart.
		removeZero();
		HexinFactory.getShopCartController().saveShoppingCart(getActivity(),mStore.getMerchant_id());
		
	}
	/**
	 * The dialog is built once and reused. Its button closes it and opens card binding.
	 */
	private void showNotCardDialog() {
		if (mNotCardDialog == null) {
			mNotCardDialog = new CustomDialog(getActivity(), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mNotCardDialog.dismiss();
					Intent intent = new Intent(getActivity(), BindCardActivity.class);
					startActivity(intent);
				}
			});
			mNotCardDialog.setTitle("提示");
			mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
		}
		
		mNotCardDialog.show();
	}
	/**
	 * 加入购物车动画效果
	 * @param view
	 */
	public void setAnimation(View view) {
		//获取当前点击的位置的坐标
		final int[] startLocation = new int[2];
		//购物车坐标
		final int[] endLocation = new int[2];
		//获取当前点击view的位置坐标
		view.getLocationInWindow(startLocation);
		//获取购物车的位置坐标
		mCartView.getLocationInWindow(endLocation);
		
		// A flying view is animated from the tapped view to the cart icon, and the cart icon
		// pulses when it lands.
		FoodAnimationView foodAnimationView = new FoodAnimationView(getActivity());
		foodAnimationView.setOnAnimationEndListener(new FoodAnimationView.OnAnimationEndListener() {
			
			@Override
			public void onAction() {
				AnimationSet animationSet = null;
				// A cart animation that is already attached is reused if it is an AnimationSet.
				// Otherwise a 400 ms scale from 1× to 1.5× around the icon's centre is built, with
				// no fill after.
				if (mCartView.getAnimation() != null && mCartView
						.getAnimation() instanceof AnimationSet) {
					animationSet = (AnimationSet) mCartView
							.getAnimation();
				} else {
					animationSet = new AnimationSet(true);
					ScaleAnimation animation = new ScaleAnimation(
							1.f, 1.5f, 1.f, 1.5f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(400);
					animation.setFillAfter(false);
					animationSet.addAnimation(animation);
				}

				mCartView
						.startAnimation(animationSet);
			}
		});
		// The flying view is sized to the intrinsic size of the plus drawable.
		int viewWidth = getResources().getDrawable(R.drawable.plus).getIntrinsicWidth();
		int viewHeight = getResources().getDrawable(R.drawable.plus).getIntrinsicHeight();
		getActivity().addContentView(foodAnimationView, new LinearLayout.LayoutParams(viewWidth, viewHeight));
		
		// 窗口坐标从屏幕顶部算起，减去内容区域以上的高度
		int contentViewHeight = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
		DisplayMetrics dm = new DisplayMetrics();   
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenH = dm.heightPixels;
		// For example, a 1920 px screen with 1776 px of content gives `offY` = 144, so a start y
		// of 800 becomes 656.
		int offY = screenH - contentViewHeight;
		// The end x is centred on the cart: a 100 px cart and a 40 px plus give 50 − 20 = 30. The
		// end y is raised by half the cart height.
		int viewW = mCartView.getWidth() / 2-viewWidth/2;
		int viewH = mCartView.getHeight() / 2;
		foodAnimationView.start(
					startLocation[0], endLocation[0] + viewW, 
					startLocation[1]-offY, endLocation[1]-offY - viewH
		);
		
	}
	
}
