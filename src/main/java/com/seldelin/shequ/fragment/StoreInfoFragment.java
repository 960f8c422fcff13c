/*
 * Displays one store's details from the Store passed as the "store" argument: its name, category,
 * discount, rating, hours, phone, description, promotions and a horizontal list of its shop
 * activities. onAttach reads the argument before any view exists. onCreateView inflates the layout
 * once, then runs initView, which finds the views and fills them through setValue and the adapter,
 * and then setListener. Tapping the address opens MapActivity with the store's coordinates. The
 * layout's own toolbar is hidden here.
 */
package com.seldelin.shequ.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.life.MapActivity;
import com.seldelin.shequ.activity.life.adapter.HorizontalAdapter;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomFoodImageView;
import com.seldelin.shequ.common.widght.HorizontalListView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.Store;
import com.lidroid.xutils.BitmapUtils;

public class StoreInfoFragment extends Fragment implements View.OnClickListener {

    private Store mStore;
    private TextView mShopName;
    private TextView mType;
    private TextView mDiscountNum;
    private TextView mDesc;
    private CustomFoodImageView mShopIcon;
    private RatingBar mRatingBar;
    private TextView mAddress;
    private TextView mTime;
    private TextView mPhone;
    private HorizontalAdapter mHorizontalAdapter;
    private LinearLayout mActionLayout;
    private RelativeLayout mProfitLayout;
    private RelativeLayout mDiscountLayout;
    private TextView mProfitText;
    private TextView mDiscountText;
    private HorizontalListView mHorizontalListView;

    private CustomToolBar mTopbar;//顶部栏 (activity_store_info's top_bar, shared with StoreInfoActivity)
    private ImageView mLine2;
    private View mContainer;
    private ImageView line;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must be set before the fragment is attached, and they must hold a Store under
        // "store"; every later step dereferences mStore.
        mStore = (Store) getArguments().getSerializable("store");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, initView and the data fill run only on the first call, so
        // later changes to mStore are not redrawn by this method.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.activity_store_info, container, false);
            initView(mContainer);
            setListener();
        }
        return mContainer;
    }

    private void initView(View v) {
        mTopbar = (CustomToolBar) v.findViewById(R.id.top_bar);
        mTopbar.setVisibility(View.GONE);

        mTime = (TextView) v.findViewById(R.id.store_time);

        mShopIcon = (CustomFoodImageView) v.findViewById(R.id.store_icon);

        mShopName = (TextView) v.findViewById(R.id.store_name);

        mType = (TextView) v.findViewById(R.id.type);

        mDesc = (TextView) v.findViewById(R.id.store_description);

        mLine2 = (ImageView) v.findViewById(R.id.line4);

        mDiscountNum = (TextView) v.findViewById(R.id.discount_num);

        mRatingBar = (RatingBar) v.findViewById(R.id.ratingBar);

        mAddress = (TextView) v.findViewById(R.id.store_address);

        mPhone = (TextView) v.findViewById(R.id.store_phone);

        line = (ImageView) v.findViewById(R.id.line_center);

        // The hours row and its divider are hidden only when both times are null; setValue still
        // writes the joined text into the hidden view.
        if (mStore.getOperate_start_time() == null && mStore.getOperate_end_time() == null) {
            mTime.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        }

        mActionLayout = (LinearLayout) v.findViewById(R.id.action_layout);

        mProfitLayout = (RelativeLayout) v.findViewById(R.id.profit_layout);

        mDiscountLayout = (RelativeLayout) v.findViewById(R.id.discount_layout);

        mProfitText = (TextView) v.findViewById(R.id.profit_text);

        mDiscountText = (TextView) v.findViewById(R.id.discount_text);

        mHorizontalListView = (HorizontalListView) v.findViewById(R.id.activities_list);
        mHorizontalAdapter = new HorizontalAdapter(getActivity());
        mHorizontalListView.setAdapter(mHorizontalAdapter);
        // When userid is 0, it takes the merchant id. Example: merchant_id 42 with userid 0
        // becomes userid 42, while a store that already has userid 7 keeps 7.
        if (mStore.getMerchant_id() != 0 && mStore.getUserid() == 0) {
            mStore.setUserid(mStore.getMerchant_id());
        }
        // A null or empty shop list only hides the list view; the adapter still receives that list
        // below.
        if (mStore.getShopList() == null || mStore.getShopList().isEmpty()) {
            mHorizontalListView.setVisibility(View.GONE);
        }
        //设置商家基础信息
        setValue();
        //设置活动列表信息
        mHorizontalAdapter.setList(mStore.getShopList());
        mHorizontalAdapter.notifyDataSetChanged();
        CommonTool.getBitmapUtils(getActivity()).display(mShopIcon, mStore.getImg());
    }

    private void setListener() {
        mTopbar.setIToolBarClickListener((BaseActivity) getActivity());
        mAddress.setOnClickListener(this);
    }

    /**
     * Repeats the fill steps at the end of initView; it needs initView to have run first, since it
     * touches the list view, adapter and icon.
     */
    private void loadData() {
        if (mStore.getMerchant_id() != 0 && mStore.getUserid() == 0) {
            mStore.setUserid(mStore.getMerchant_id());
        }
        if (mStore.getShopList() == null || mStore.getShopList().isEmpty()) {
            mHorizontalListView.setVisibility(View.GONE);
        }
        //设置商家基础信息
        setValue();
        //设置活动列表信息
        mHorizontalAdapter.setList(mStore.getShopList());
        mHorizontalAdapter.notifyDataSetChanged();
        CommonTool.getBitmapUtils(getActivity()).display(mShopIcon, mStore.getImg());
    }

    private void setValue() {
        BitmapUtils bitmapUtils = CommonTool.getBitmapUtils(getActivity());
        // The shop placeholder is set as both the loading image and the failure image before the
        // icon is displayed.
        bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.shop_defaultpic));
        bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.shop_defaultpic));

        bitmapUtils.display(mShopIcon, mStore.getImg());

        mShopName.setText(mStore.getName());
        mType.setText(mStore.getSub_category());
        // A discount of zero or less hides the discount label; otherwise the number is shown
        // followed by "折".
        if (mStore.getDiscount_num() > 0) {
            mDiscountNum.setText(mStore.getDiscount_num() + "折");
        } else {
            //没有折扣,不显示
            mDiscountNum.setVisibility(View.GONE);
        }
        mDesc.setText(mStore.getDesc());
        mAddress.setText(mStore.getAddress());
        mTime.setText(mStore.getOperate_start_time() + "-" + mStore.getOperate_end_time());
        mPhone.setText("联系电话：" + mStore.getTelephone());
        mRatingBar.setRating(mStore.getLevel());


        // The profit and discount layouts are only ever switched to VISIBLE here, so their
        // starting state comes from the layout XML. The check at the end depends on both starting
        // as GONE.
        if (mStore.getHighestProfit() > 0) {//有节省金额优惠
            mProfitLayout.setVisibility(View.VISIBLE);
            mProfitText.setText(String.format(getResources().getString(R.string.highest_profit_details), CommonTool.reservationsTwo(mStore.getHighestProfit())));
        }
        // discount_information must be non-null, since equals is called on it; an empty string
        // counts as no discount. The divider line is shown only when both promotions are visible.
        if (!mStore.getDiscount_information().equals("")) {
            mDiscountLayout.setVisibility(View.VISIBLE);
            mDiscountText.setText(mStore.getDiscount_information());
            if (mProfitLayout.getVisibility() == View.VISIBLE) {
                line.setVisibility(View.VISIBLE);
            }
        }
        if (mProfitLayout.getVisibility() == View.GONE && mDiscountLayout.getVisibility() == View.GONE) {
            //隐藏活动布局
            mActionLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.store_address://商家地址
                // The extra keys must match the names MapActivity reads, including the spelling
                // "longtitude".
                intent.putExtra("latitude", mStore.getLatitude());
                intent.putExtra("longtitude", mStore.getLongitude());
                intent.setClass(getActivity(), MapActivity.class);
                startActivity(intent);
                break;
        }
    }
}
