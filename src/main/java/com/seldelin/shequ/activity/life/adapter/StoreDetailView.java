/*
 * Builds a merchant detail page in two passes. showMerchantHeader fills the header from the list's
 * merchant at once. loadStoreDetail then asks the server for the detail and showDetail fills in
 * the rest. The merchant field set by the first call is used by the request, the favourite toggle
 * and every click, so the order is initialize, then showMerchantHeader, then loadStoreDetail. The
 * photos list is rebuilt from the merchant picture plus the product pictures. That one list feeds
 * both the product strip and the album opened from the header picture.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.AlbumActivity;
import com.seldelin.shequ.activity.business.BusinessErrorActivity;
import com.seldelin.shequ.activity.life.CommentAllActivity;
import com.seldelin.shequ.activity.life.MapActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.BigStore;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;

/**
 * The merchant detail page of StoreDetailActivity: the header from the list's merchant at once,
 * then the detail (address, hours, products) from the server. The picture opens the photos, the
 * address the map; the page also adds or removes the favourite, lists the comments and reports
 * an error in the merchant's data.
 */
public class StoreDetailView implements View.OnClickListener {
    /**
     * Sent as strings with the detail request, but only while useLocation is true.
     */
    public double latitude;
    public double longitude;
    /**
     * The "whereForm" the page was started with.
     */
    public int fromType;
    /**
     * false when the page has no location (0/0): the detail is then asked for without one.
     */
    public boolean useLocation = true;

    /**
     * Serves as the Context for Glide, strings and intents, as the toolbar listener, and as the
     * owner passed to each request.
     */
    private BaseActivity activity;
    /**
     * Null until showMerchantHeader runs; loadStoreDetail, toggleCollect and the comment and error
     * clicks all read it.
     */
    private BusinessMerchant merchant;
    /**
     * Stays null until the server's detail arrives, so a tap on the address does nothing before
     * then.
     */
    private BigStore detail;
    /**
     * Ordered with the header picture first and the product pictures after it, in list order. A
     * merchant image plus two products gives three entries, with the header at index 0.
     */
    private ArrayList<String> photos = new ArrayList<>();

    private CustomToolBar toolBar;
    private ImageView picture;
    private TextView nameText;
    private RatingBar ratingBar;
    private TextView typeText;
    private TextView addressText;
    private TextView timeText;
    private TextView collectText;
    private HomeProductAdapter productAdapter;

    public StoreDetailView(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run before showMerchantHeader, which writes into the views found here.
     */
    public void initialize(View root) {
        toolBar = (CustomToolBar) root.findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(activity);
        picture = (ImageView) root.findViewById(R.id.store_detail_pic);
        nameText = (TextView) root.findViewById(R.id.store_detail_name);
        ratingBar = (RatingBar) root.findViewById(R.id.store_detail_rating);
        typeText = (TextView) root.findViewById(R.id.store_detail_type);
        addressText = (TextView) root.findViewById(R.id.store_detail_address);
        timeText = (TextView) root.findViewById(R.id.store_detail_time);
        collectText = (TextView) root.findViewById(R.id.store_detail_collect);
        RecyclerView products = (RecyclerView) root.findViewById(R.id.store_detail_products);
        products.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        productAdapter = new HomeProductAdapter(activity);
        productAdapter.setImageUrls(photos);
        products.setAdapter(productAdapter);
        picture.setOnClickListener(this);
        addressText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        root.findViewById(R.id.store_detail_comments).setOnClickListener(this);
        root.findViewById(R.id.store_detail_error).setOnClickListener(this);
    }

    public void showMerchantHeader(BusinessMerchant merchant) {
        this.merchant = merchant;
        toolBar.setCenterText(merchant.getMerchantName());
        nameText.setText(merchant.getMerchantName());
        ratingBar.setRating(CommonUtils.roundToHalf(merchant.getMerchantLevel()));
        typeText.setText(merchant.getTypeName());
        Glide.with(activity).load(merchant.getImg()).placeholder(R.drawable.shop_defaultpic)
                .error(R.drawable.shop_defaultpic).centerCrop().into(picture);
        showCollect();
    }

    private void showCollect() {
        // An isCollect of 1 means the merchant is already a favourite, so the label offers the
        // cancel action; any other value offers to add it.
        collectText.setText(activity.getString(merchant.getIsCollect() == 1
                ? R.string.store_detail_collect_cancel : R.string.store_detail_collect));
    }

    public void loadStoreDetail() {
        // Without a location both coordinates go as empty strings rather than "0.0".
        String lng = useLocation ? String.valueOf(longitude) : "";
        String lat = useLocation ? String.valueOf(latitude) : "";
        // The merchant id is sent as a string.
        ServiceProvider.getDistrictRepository().loadStoreRelated(activity, merchant.getMerchantId() + "", lng, lat,
                new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        showDetail((BigStore) result);
                    }
                }, activity);
    }

    private void showDetail(BigStore store) {
        detail = store;
        // Keeps the name from the list when the detail carries none.
        if (store.getMerchantName() != null) {
            nameText.setText(store.getMerchantName());
        }
        // The address, two spaces, then the distance as CommonUtils formats it.
        addressText.setText(store.getAddress() + "  " + CommonUtils.formatDistance(store.getDistance()));
        // Cleared before refilling, so a second load does not append the same pictures again.
        photos.clear();
        if (merchant.getImg() != null) {
            photos.add(merchant.getImg());
        }
        BigStore.InHomeBean inHome = store.getInHome();
        if (inHome != null) {
            // The opening hours and products come only from inHome. Without it the time text and
            // the product strip keep what they had.
            timeText.setText(inHome.getStartTime() + "-" + inHome.getEndTime());
            if (inHome.getProductList() != null) {
                for (BigStore.InHomeBean.ProductListBean product : inHome.getProductList()) {
                    photos.add(product.getProductImg());
                }
                // The strip only refreshes when a product list is present. The photos list is
                // rebuilt whether or not it is.
                productAdapter.setItems(inHome.getProductList());
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    private void toggleCollect() {
        // A guest gets the login dialog and no request is sent.
        if (!ServiceProvider.getUserService().getCurrentUser().isOnline()) {
            VolleyApplication.showLoginDialog(activity);
            return;
        }
        // true means add. For example, isCollect 0 gives collect = true and a request to add,
        // while isCollect 1 gives false and a request to remove.
        final boolean collect = merchant.getIsCollect() != 1;
        ServiceProvider.getDistrictRepository().removeCollects(activity, merchant.getMerchantId() + "", collect,
                new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The local flag and the label change only in the success callback, after
                        // the server has accepted the change.
                        merchant.setIsCollect(collect ? 1 : 0);
                        showCollect();
                        ToastDialogUtils.showPrompt(activity, activity.getString(collect
                                ? R.string.store_detail_collect_done : R.string.store_detail_collect_canceled));
                    }
                }, activity);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches, and each branch that starts a screen sets its own
        // class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.store_detail_pic:
                // Stays empty until showDetail runs, and after it too if the merchant has no image
                // and there are no products; a tap then does nothing.
                if (!photos.isEmpty()) {
                    AlbumActivity.launch(activity, v, photos);
                }
                break;
            case R.id.store_detail_address:
                if (detail != null) {
                    intent.setClass(activity, MapActivity.class);
                    intent.putExtra(MapActivity.intentKey, detail);
                    activity.startActivity(intent);
                }
                break;
            case R.id.store_detail_collect:
                toggleCollect();
                break;
            case R.id.store_detail_comments:
                intent.setClass(activity, CommentAllActivity.class);
                intent.putExtra("merchant_id", merchant.getMerchantId());
                intent.putExtra("merchant_name", merchant.getMerchantName());
                activity.startActivity(intent);
                break;
            case R.id.store_detail_error:
                intent.setClass(activity, BusinessErrorActivity.class);
                intent.putExtra("storeId", merchant.getMerchantId());
                activity.startActivity(intent);
                break;
        }
    }
}
