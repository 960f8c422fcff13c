/*
 * Shows one store's menu as two linked lists: store categories on the left and a sectioned goods
 * list with pinned headers on the right, plus a cart bar, a cart popup and an expandable panel for
 * the announcement and discounts. Goods and categories come from the fragment arguments in
 * onAttach, and onCreateView groups the goods into one list per category, loads the locally saved
 * cart for the store's merchant id and builds the announcement rows. onResume recomputes the
 * totals and pushes the data into the adapters. Changes made through the goods adapter flow into
 * mBuyGoods and the totals, and changes made in the cart popup flow back into each good's buy
 * count. When the view is destroyed, zero-count entries are dropped and the cart is saved for the
 * merchant.
 */
package com.seldelin.shequ.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.food.FoodDetailActivity;
import com.seldelin.shequ.activity.food.FoodStorePageActivity;
import com.seldelin.shequ.activity.food.adapter.FoodGoodsCartAdapter;
import com.seldelin.shequ.activity.food.adapter.FoodListAdapter;
import com.seldelin.shequ.activity.food.adapter.FoodTypeListAdapter;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.FoodAnimationView;
import com.seldelin.shequ.common.widght.pinnedheaderlistview.PinnedHeaderListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.FoodType;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.model.StoreDiscountDetail;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FoodListFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated root view kept across onCreateView calls, so inflation, view lookup and listener
	 * setup happen only once and later calls return the same view.
	 */
	private View mContainer;
	
	//公告
	private View mAnnouncementLayout;
	private TextView mAnnouncementIcon;
	private TextView mAnnouncementSummary;
	private ImageView mArrowDown;
	
	private View mAnnouncementDetailLayout;
	private LinearLayout mAnnouncementContainer;
	private ImageView mArrowUp;
	
	private ListView mListViewTypes;
	private PinnedHeaderListView mListViewGoods;
	
	//商品购物车
	private View mCartLayout;
	private ImageView mCartView;
	private TextView mTotalNumber;
	private TextView mTotalPrice;
	private TextView mPayButtpn;
	
	private View mCartListLayout;
	private ListView mCartListView;
	private TextView mClearView;
	
	private FoodTypeListAdapter mTypeListAdapter;
	private FoodListAdapter mFoodListAdapter;
	private FoodGoodsCartAdapter mCartAdapter;
	
	/**
	 * Categories and all goods from the arguments; mFoodList holds one inner list per category in
	 * foodTypes order, built from the same Goods objects as goods, so a buy count set on one shows
	 * in both.
	 */
	private List<FoodType> foodTypes;
	private List<Goods> goods;
	private List<List<Goods>> mFoodList;
	/**
	 * Cart contents for the current merchant, loaded from local storage and shared by reference
	 * with the cart adapter.
	 */
	private List<Goods> mBuyGoods;
	
	/**
	 * Set to false by a category click so the onScroll fired by the jump does not move the
	 * highlight; that next onScroll sets it back to true.
	 */
	private boolean isScroll = true;
	
	private Store mStore;
	
	@Override
	public void onAttach(Activity activity) {
		// The arguments bundle must carry "storeProduct" and "storeTypes" as serializable lists;
		// the casts are unchecked, so a wrong element type only fails later when an element is
		// used.
		goods = (List<Goods>)getArguments().getSerializable("storeProduct");
    	foodTypes = (List<FoodType>)getArguments().getSerializable("storeTypes");
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mContainer == null) {
			mContainer = inflater.inflate(R.layout.fragment_food_list, container, false);
			initView(mContainer);
			setListener();
		}
		// Regrouped on every view creation so mFoodList always matches the current goods and
		// categories.
		if(goods != null && foodTypes != null) {
			assemblyFoodList(goods, foodTypes);
		}
		// The "store" argument is required, since its merchant id is read at once; the cart and
		// announcement rows are rebuilt only the first time or when the merchant changes, because
		// addAnnouncement appends rows and a reused view would otherwise show them twice.
		Store temp = (Store) getArguments().getSerializable("store");
		if(mStore == null || mStore.getMerchant_id() != temp.getMerchant_id()) {
			mStore = temp;
			loadData();
			addAnnouncement();
		}
		return mContainer;
	}
	
	private void initView(View view) {
		//公告
		mAnnouncementLayout = view.findViewById(R.id.layout_announcement_summary);
		mAnnouncementIcon = (TextView) view.findViewById(R.id.tv_announcement_icon);
		mAnnouncementSummary = (TextView) view.findViewById(R.id.tv_announcement);
		mArrowDown = (ImageView) view.findViewById(R.id.iv_arraw_down);
		mAnnouncementDetailLayout = view.findViewById(R.id.layout_announcement);
		mAnnouncementContainer = (LinearLayout) view.findViewById(R.id.layout_announcement_content);
		mArrowUp = (ImageView) view.findViewById(R.id.iv_arraw_up);
		
		//商品列表
		mListViewTypes = (ListView) view.findViewById(R.id.listview_types);
		mListViewGoods = (PinnedHeaderListView) view.findViewById(R.id.listview_goods);
		
		//购物车
		mCartLayout = view.findViewById(R.id.cart_layout);
		mCartView = (ImageView) view.findViewById(R.id.cart_view);
		mTotalNumber = (TextView) view.findViewById(R.id.number_view);
		mTotalPrice = (TextView) view.findViewById(R.id.price_total);
		mPayButtpn = (TextView) view.findViewById(R.id.pay);
		
		//购物车列表
		mCartListLayout = view.findViewById(R.id.cartlist_layout);
		mClearView = (TextView) view.findViewById(R.id.clear);
		mCartListView = (ListView) view.findViewById(R.id.cart_list);
	}
	
	/**
	 * Must run after initView, as it attaches handlers and adapters to the views looked up there.
	 */
	private void setListener() {
		mArrowDown.setOnClickListener(this);
		mArrowUp.setOnClickListener(this);
		mCartLayout.setOnClickListener(this);
		mPayButtpn.setOnClickListener(this);
		mCartListLayout.setOnClickListener(this);
		mClearView.setOnClickListener(this);
		mAnnouncementDetailLayout.setOnClickListener(this);
		
		
		mTypeListAdapter = new FoodTypeListAdapter(getActivity());
		mListViewTypes.setAdapter(mTypeListAdapter);
		
		mFoodListAdapter = new FoodListAdapter(getActivity());
		mFoodListAdapter.setListener(new FoodListAdapter.IActionListener() {
			@Override
			public void onAction(Goods goods, boolean isAdd) {
				// The cart is updated before caculate so the totals include the change that was
				// just made; the cart list is refreshed last.
				setCartProduct(goods, isAdd);
				//统计
				caculate(mBuyGoods);
				mCartAdapter.notifyDataSetChanged();
			}
		});
		mListViewGoods.setAdapter(mFoodListAdapter);
		
		mCartAdapter = new FoodGoodsCartAdapter(getActivity());
		mCartAdapter.setListener(new FoodGoodsCartAdapter.IActionListener() {
			@Override
			public void onAction(List<Goods> products) {
				// Totals come from the cart adapter's list; then each good in the full list takes
				// its count from the cart entry with the same product id, and any good no longer
				// in the cart is reset to 0, so the goods list matches the cart.
				caculate(products);
				for(Goods g : goods) {
					if(mBuyGoods.contains(g)) {
						for(Goods buyG : mBuyGoods) {
							if(buyG.getProductid() == g.getProductid()) {
								g.setBuyNumber(buyG.getBuyNumber());
							}
						}
					} else {
						g.setBuyNumber(0);
					}
				}
				mFoodListAdapter.notifyDataSetChanged();
				// Closing the popup once the last cart entry is removed leaves no empty panel on
				// screen.
				if(products.isEmpty())
					mCartListLayout.setVisibility(View.GONE);
			}
		});
		mListViewTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				isScroll = false;
				// The clicked row's index among the visible child views, because getChildAt only
				// covers rows now on screen; those rows are recolored directly and the adapter
				// keeps the selection for rows drawn later.
				int n = position - mListViewTypes.getFirstVisiblePosition();
				
				for(int i = 0; i < mListViewTypes.getChildCount(); i++) {
					if(i == n) {
						mTypeListAdapter.setSelectedPosition(position);
						((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
								.setBackgroundResource(R.color.pure_white);
						((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
								.setTextColor(getResources().getColor(R.color.tv_food_list_red));
					} else {
						((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
								.setBackgroundResource(R.color.left_listview_food_list_bg);
						((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
								.setTextColor(getResources().getColor(R.color.tv_item_food_list_black));
					}
				}
				// Each section in the pinned list takes its item count plus one header row.
				// Example: with sections of 3 and 2 items, clicking category 2 gives
				// (3+1)+(2+1)=7, the header of the third section.
				int realPosition = 0;
				for(int i = 0; i < position; i++) {
					realPosition += mFoodListAdapter.getCountForSection(i)+1;
				}
				mListViewGoods.setSelection(realPosition);
				
			}
		});
		mListViewGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Section of the first visible goods row, saved by onScroll and used to redo the
			// highlight once scrolling stops.
			int section;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The highlight is applied again when the list comes to rest, because rows of the
				// category list scrolled in by smoothScrollToPosition may not have been on screen
				// during onScroll.
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					int n = section - mListViewTypes.getFirstVisiblePosition();
					for(int i = 0; i < mListViewTypes.getChildCount(); i++) {
						if(i == n) {
							mTypeListAdapter.setSelectedPosition(section);
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setBackgroundResource(R.color.pure_white);
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setTextColor(getResources().getColor(R.color.tv_food_list_red));
						} else {
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setBackgroundResource(R.color.left_listview_food_list_bg);
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setTextColor(getResources().getColor(R.color.tv_item_food_list_black));
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(isScroll) {
					// Maps the first visible goods row to its category and scrolls the category
					// list so that category is on screen.
					section = mFoodListAdapter.getSectionForPosition(firstVisibleItem);
					mListViewTypes.smoothScrollToPosition(section);
					
					int n = section - mListViewTypes.getFirstVisiblePosition();
					for(int i = 0; i < mListViewTypes.getChildCount(); i++) {
						if(i == n) {
							mTypeListAdapter.setSelectedPosition(section);
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setBackgroundResource(R.color.pure_white);
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setTextColor(getResources().getColor(R.color.tv_food_list_red));
						} else {
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setBackgroundResource(R.color.left_listview_food_list_bg);
							((FoodTypeListAdapter.ViewHolder)mListViewTypes.getChildAt(i).getTag()).name
									.setTextColor(getResources().getColor(R.color.tv_item_food_list_black));
						}
					}
				} else {
					// Skips exactly one onScroll after a category click, so the category the user
					// chose stays highlighted.
					isScroll = true;
				}
			}
		});
		mListViewGoods.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int section,
					int position, long id) {
				// Opens the detail screen with the tapped good; the current buy count is passed
				// only for goods whose isStandard() is false.
				Intent intent = new Intent();
				intent.setClass(getActivity(), FoodDetailActivity.class);
				intent.putExtra("goodDetail", 
						(Serializable)mFoodListAdapter.getResource().get(section).get(position));
				if(!(mFoodListAdapter.getResource().get(section).get(position).isStandard()))
					intent.putExtra("goodNum", 
							mFoodListAdapter.getResource().get(section).get(position).getBuyNumber());
				startActivity(intent);
			}
			@Override
			public void onSectionClick(AdapterView<?> parent, View view, int section,
					long id) {
			}
		});
	}
	
	/**
	 * Matches each category to the goods whose type id equals its id, keeping the order of both
	 * lists; a category with no goods still gets an empty list so section indexes stay aligned
	 * with foodTypes, and goods whose type matches no category appear in no section.
	 */
	private void assemblyFoodList(List<Goods> products, List<FoodType> types) {
		mFoodList = new ArrayList<List<Goods>>();
		for(FoodType type : types) {
			List<Goods> temp = new ArrayList<Goods>();
			for(Goods good : products) {
				if(good.getTypeId() == type.getId()) {
					temp.add(good);
				}
			}
			mFoodList.add(temp);
		}
	}
	
	//加载本地购物车信息
	private void loadData() {
		// Reads the saved cart for this store's merchant id; setCartProduct and removeZero expect
		// this list to be non-null.
		mBuyGoods = HexinFactory.getShopCartController().selectLocalData(getActivity(), mStore.getMerchant_id());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs mStore, which onCreateView sets before the fragment is resumed.
		caculate(mBuyGoods);
		if(goods != null)
			updateUi(goods);
	}
	
	/**
	 * Copies cart counts onto the matching goods, only for goods whose isStandard() is false,
	 * stopping at the first equal item; because mFoodList shares these objects, the goods list
	 * then shows the counts once the adapters get the data below.
	 */
	private void updateUi(List<Goods> netData) {
		if(mBuyGoods != null) {
			for(Goods buyItem : mBuyGoods) {
				if(!buyItem.isStandard()) {
					for(Goods dataItem : netData) {
						if(buyItem.equals(dataItem)) {
							dataItem.setBuyNumber(buyItem.getBuyNumber());
							break;
						}
					}
				}
			}
		}
		mTypeListAdapter.setTypes(foodTypes);
		mFoodListAdapter.setResource(foodTypes, mFoodList);
		mTypeListAdapter.notifyDataSetChanged();
		mFoodListAdapter.notifyDataSetChanged();
	}
	
	private void addAnnouncement() {
		if(mStore != null) {
			addAnnouncementSummary(mStore);
			addAnnouncementDetails(mStore);
		}
	}
	
	/**
	 * The text announcement takes priority; if there is none, the first discount is shown with its
	 * name on a rounded badge in its own colour; if neither exists, both the summary bar and the
	 * detail panel are hidden.
	 */
	private void addAnnouncementSummary(Store store) {
		if(store.getAnnouncement() != null && !store.getAnnouncement().isEmpty()) {
			mAnnouncementIcon.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.announcement), null, null, null);
			mAnnouncementSummary.setText(store.getAnnouncement());
		} else if (store.getDiscountList() != null && !store.getDiscountList().isEmpty()){
			StoreDiscountDetail discount = store.getDiscountList().get(0);
			mAnnouncementIcon.setText(discount.getName());
			mAnnouncementIcon.setBackgroundDrawable(CommonTool.getRoundCornerBackground(Color.parseColor(discount.getBackgroundColor()), 5));
			// Names longer than one character get 2dp side padding so the text does not touch the
			// badge edge.
			if(discount.getName().length() >1 ){
				mAnnouncementIcon.setPadding(CommonTool.dpToPx(getActivity(), 2), 0, CommonTool.dpToPx(getActivity(), 2), 0);
			}
			mAnnouncementSummary.setText(discount.getContent());
			mAnnouncementIcon.setVisibility(View.VISIBLE);
		} else {
			mAnnouncementLayout.setVisibility(View.GONE);
			mAnnouncementDetailLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adds the announcement row if there is text, then a title row and one row per discount; each
	 * row gets an 8dp bottom gap except the last discount.
	 */
	private void addAnnouncementDetails(Store store) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if(store.getAnnouncement() != null && !store.getAnnouncement().isEmpty()){
			View stub = inflater.inflate(R.layout.item_discount_list, null);
			TextView tv = (TextView) stub.findViewById(R.id.tv_icon);
			TextView contentTv = (TextView) stub.findViewById(R.id.tv_content);
			tv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.announcement), 
					null, null, null);
			contentTv.setText(store.getAnnouncement());
			contentTv.setTextColor(getActivity().getResources().getColor(R.color.tv_food_list_red));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, CommonTool.dpToPx(getActivity(), 8));
			mAnnouncementContainer.addView(stub, lp);
		}
		if(store.getDiscountList() != null && !store.getDiscountList().isEmpty()) {
			View titleStubTwo = inflater.inflate(R.layout.item_discount_list, null);
			titleStubTwo.findViewById(R.id.tv_icon).setVisibility(View.GONE);
			TextView titleTv = (TextView) titleStubTwo.findViewById(R.id.tv_content);
			titleTv.setText("优惠详情：");
			titleTv.setTextColor(getActivity().getResources().getColor(R.color.tv_item_discount_title_black));
			LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			titleLp.setMargins(0, 0, 0, CommonTool.dpToPx(getActivity(), 8));
			mAnnouncementContainer.addView(titleStubTwo, titleLp);
			for(StoreDiscountDetail item : store.getDiscountList()){
				View stub = inflater.inflate(R.layout.item_discount_list, null);
				TextView tv = (TextView) stub.findViewById(R.id.tv_icon);
				TextView contentTv = (TextView) stub.findViewById(R.id.tv_content);
				tv.setText(item.getName());
				tv.setBackgroundDrawable(CommonTool.getRoundCornerBackground(Color.parseColor(item.getBackgroundColor()), 5));
				if(item.getName().length() >1 ){
					tv.setPadding(CommonTool.dpToPx(getActivity(), 2), 0, CommonTool.dpToPx(getActivity(), 2), 0);
				}
				contentTv.setText(item.getContent());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if(store.getDiscountList().indexOf(item) != store.getDiscountList().size()-1)
					lp.setMargins(0, 0, 0, CommonTool.dpToPx(getActivity(), 8));
				mAnnouncementContainer.addView(stub, lp);
			}
		}
	}
	
	//计算购物车里面所有商品的数量和价格
	private void caculate(List<Goods> goods) {
		int number = 0;
		BigDecimal price = new BigDecimal("0");
		if(goods != null) {
			for(Goods g : goods) {
				number += g.getBuyNumber();
				BigDecimal temp = new BigDecimal("" + g.getBuyNumber()).multiply(new  BigDecimal(""+g.getPrice()));
				price = price.add(temp);
			}
		}
		// A store with status false blocks payment at any total; otherwise payment is allowed once
		// the total reaches the baseline cost, and below it the label shows the shortfall.
		// Example: baseline 20 and total 12.5 show 7.5.
		if(!mStore.isStatus()){
			mPayButtpn.setEnabled(false);
			mPayButtpn.setText("休息中");
		} else if(price.compareTo(new BigDecimal(""+mStore.getBaselineCost())) >= 0){
			mPayButtpn.setEnabled(true);
			mPayButtpn.setText(getString(R.string.tv_food_list_pay));
		} else {
			mPayButtpn.setEnabled(false);
			mPayButtpn.setText(getString(R.string.tv_food_list_unpay, new BigDecimal(""+mStore.getBaselineCost()).subtract(price).toString()));
		}
		mTotalNumber.setText(""+number);
		mTotalPrice.setText(price.toString());
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_arraw_down:
			mAnnouncementDetailLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_arraw_up:
			mAnnouncementDetailLayout.setVisibility(View.GONE);
			break;
		// Zero-count entries are dropped before the list is handed to the adapter, so the popup
		// only shows goods actually bought.
		case R.id.cart_layout:
			if(mCartListLayout.getVisibility() == View.VISIBLE) {
				mCartListLayout.setVisibility(View.GONE);
			} else {
				mCartListLayout.setVisibility(View.VISIBLE);
			}
			removeZero();
			mCartAdapter.setResources(mBuyGoods);
			mCartListView.setAdapter(mCartAdapter);
			break;
		case R.id.cartlist_layout:
			mCartListLayout.setVisibility(View.GONE);
			break;
			
		// An existing cart list is cleared in place rather than replaced, so every holder of the
		// reference sees the empty cart; the buy count of every good is reset to match.
		case R.id.clear:
			if(mBuyGoods == null) {
				mBuyGoods = new ArrayList<Goods>();
			} else {
				mBuyGoods.clear();
			}
			mCartAdapter.setResources(mBuyGoods);
			mCartAdapter.notifyDataSetChanged();
			for(Goods item : goods) {
				item.setBuyNumber(0);
			}
			caculate(mBuyGoods);
			mFoodListAdapter.notifyDataSetChanged();
			mCartListLayout.setVisibility(View.GONE);
			break;
			
		case R.id.pay: //外卖点击支付
			// A user who is not online is sent to login; an online user with no cards gets the
			// bind-card dialog instead of payment.
			if(MyAccountControler.getInstance().getUser().isOnline()) {
				if(MyAccountControler.getInstance().getUser().getCards() == null || 
						MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
					showNotCardDialog();
				}else {
					// Zero-count goods are removed before the cart is checked and goes to the
					// activity for payment. The pay button may be pressed without going through
					// the cart view.
					removeZero();
					if(mBuyGoods != null && !mBuyGoods.isEmpty()) {
						((FoodStorePageActivity) getActivity()).goToPay(mBuyGoods);
					} else {
						DialogAndToastStyle.errorToastToShow(getActivity(), "请您勾选商品后再支付");
					}
				}
			}
			else {
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			
			break;
	
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Zero-count entries are removed first so they are not stored; the save call is given only
		// the merchant id.
		removeZero();
		HexinFactory.getShopCartController().saveShoppingCart(getActivity(), mStore.getMerchant_id());
	}

	//去除购物车内买0份的东西
	private void removeZero() {
		if(mBuyGoods != null) {
			for(int i = 0; i< mBuyGoods.size(); i++) {
				if(mBuyGoods.get(i).getBuyNumber() == 0) {
					mBuyGoods.remove(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Created on first use and reused for later clicks.
	 */
	private CustomDialog mNotCardDialog;
	
	private void showNotCardDialog(){
		if(mNotCardDialog == null){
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
	
	
	//设置购物车商品
	public void setCartProduct(Goods goods, boolean add) {
		// An equal good already in the cart is replaced at the same index by the passed object,
		// even when its count drops to zero; such entries stay until removeZero. A new good is
		// added only when add is true. The loop breaks right after changing the list, as
		// continuing to iterate after that change would throw.
		if(mBuyGoods.contains(goods)) {
			for(Goods temp : mBuyGoods) {
				if(temp.getProductid() == goods.getProductid()) {
					int index = mBuyGoods.indexOf(temp);
					mBuyGoods.remove(temp);
					mBuyGoods.add(index, goods);
					break;
				}
			}
		} else if(add){
			mBuyGoods.add(goods);
		}
	}
	
	/**
	 * Flies a small view from v to the cart icon. Window coordinates are shifted up by the screen
	 * height minus the content height, because the view is added to the content area. Example:
	 * screen 1920 and content 1776 give an offset of 144.
	 */
	public void setAnimation(View v) {
		int[] start_location = new int[2];
		int[] end_location = new int[2];
		v.getLocationInWindow(start_location);
		mCartView.getLocationInWindow(end_location);
		FoodAnimationView ball = new FoodAnimationView(getActivity());
		ball.setOnAnimationEndListener(new FoodAnimationView.OnAnimationEndListener() {
			@Override
			public void onAction() {
				AnimationSet anim;
	        	// An AnimationSet already on the cart icon is reused; otherwise a 400ms scale from
	        	// 1 to 1.5 about the centre is built, without fill-after, so the icon returns to
	        	// its size.
	        	if(mCartView.getAnimation() != null && mCartView.getAnimation() instanceof AnimationSet)
	        		anim = (AnimationSet) mCartView.getAnimation();
	        	else {
	        		anim = new AnimationSet(true);
		        	ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		    		scaleAnim.setDuration(400);
		    		scaleAnim.setFillAfter(false);
		    		anim.addAnimation(scaleAnim);
	        	}
	    		mCartView.startAnimation(anim);
			}
		});
		//得到图片宽度
		int w = getResources().getDrawable(R.drawable.plus).getIntrinsicWidth();
		//得到图片高度
		int h = getResources().getDrawable(R.drawable.plus).getIntrinsicHeight();
		// The flying view is sized to the plus drawable's natural width and height.
		getActivity().addContentView(ball, new LinearLayout.LayoutParams(w, h));
		//得到内容区域的高度
		int limitHeight = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenH = dm.heightPixels;
		int disOffY = screenH - limitHeight;
		// The end point is set so the flying view lands centred horizontally on the cart icon and
		// half the icon's height above its top.
		int vw =  mCartView.getWidth()/2 - w/2;
		int vh = mCartView.getHeight()/2;
		//开始执行动画
		ball.start(start_location[0], end_location[0]+vw, start_location[1]-disOffY, end_location[1]-disOffY -vh);
	}
}
