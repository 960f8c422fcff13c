/*
 * Shows one product with its price, description, option lists and a quantity counter, and writes
 * the chosen quantity into the shared cart list. Products for which isStandard() is true fetch
 * their option groups first. Their price becomes the base price plus the price of the selected
 * options, and their counter shows the cart quantity of the entry with matching options. Other
 * products take their quantity from the intent and skip the fetch. Pressing the get button with a
 * quantity above zero updates the cart and closes the screen.
 */
package com.seldelin.shequ.activity.food;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.GoodSpecificationAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.UdpReporter;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.model.GoodSpecification;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.service.ServiceProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoodDetailActivity extends BaseActivity {

    private CustomToolBar toolBar;

    private int storeType;

    private Goods good;
    private ScrollView scrollView;
    private ImageView iconView;
    private TextView priceText;
    private ImageButton minusButton;
    private ImageButton addButton;
    private TextView numberText;
    private TextView descriptionText;
    private Button getButton;
    private GoodSpecificationAdapter specAdapter;
    private List<GoodSpecification> specifications;
    private ListViewForScrollView specList;
    /**
     * The list returned by the search service's getCartGoods; this screen adds entries to it and
     * changes their quantities in place.
     */
    private List<Goods> cartGoods;
    /**
     * Quantity shown in the counter; the minus button keeps it from going below 0.
     */
    private int buyNumber = 0;
    /**
     * Limits the layout-driven price and quantity update to the first layout pass.
     */
    private boolean firstLayout = true;

    /**
     * Price text kept in BigDecimal-parseable form, so option prices can be added to it.
     */
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        good = (Goods) getIntent().getSerializableExtra("goodDetail");
        storeType = getIntent().getIntExtra("storeType", 0);
        cartGoods = ServiceProvider.getSearchService().getCartGoods();
        // Only goods without options take their quantity from "goodNum". Goods with options start
        // at 0 until their default options are matched against the cart.
        if (!good.isStandard()) {
            buyNumber = getIntent().getIntExtra("goodNum", 0);
        }
        setContentView(R.layout.activity_good_detail);
        onNoteClicked();
        loadSpecifications();
    }

    /**
     * 计算有多少商品符合商品规格，用于更新规格菜品对应在购物车中已有数量
     * @param selectedDetails 已选规格列表
     * @return 已选规格中对应菜品在购物添加的列表中的数量
     */

    private int countMatchingBuyNumber(List<GoodSpecificationDetails> selectedDetails){
        // Checks each cart entry equal to this product. An entry matches when every option on it
        // is among selectedDetails, and the last matching entry's quantity is returned. For
        // example, if Large and Spicy are selected, an entry with Large and Spicy and quantity 3
        // gives 3, while an entry with Large and Mild fails at Mild. Entries whose option list is
        // null or empty never match, so the result is 0.
        int matchNumber = 0;
        for(Goods cartItem : cartGoods){
            if(cartItem.equals(good)){
                List<GoodSpecificationDetails> cartStandList = cartItem.getStandList();
                boolean matchStand = false; // 规格是否符合
                if(cartStandList != null ){
                    for(GoodSpecificationDetails selectedDetail : cartStandList){
                        if(selectedDetails.contains(selectedDetail)){
                            matchStand = true;
                        }else{
                            matchStand = false;
                            break;
                        }
                    }
                }
                if(matchStand){
                    matchNumber = cartItem.getBuyNumber();
                }
            }
        }
        return matchNumber;
    }

    private void addOrUpdateCart(Goods newItem){
        // contains uses equals, but the entry to update is then found by product id; a new product
        // is appended.
        if(cartGoods.contains(newItem)){
            for(Goods cartItem : cartGoods){
                if(cartItem.getProductid() == newItem.getProductid()){
                    cartItem.setBuyNumber(newItem.getBuyNumber());
                    return;
                }
            }
        }else{
            cartGoods.add(newItem);
        }
    }

    /**
     * 添加商品到购物车,检测过规格的满足条件商品，相同菜品不同规格在购物车上分不同项添加显示
     * @param newItem 需要检测的商品
     */
    private void addToCart(Goods newItem){
        // A product with no equal entry in the cart is appended as a new row.
        if(!cartGoods.contains(newItem)){
            cartGoods.add(newItem);
        }else{
            // contrastStandList decides whether an entry with the same specs already exists; when
            // it does, that entry takes the new quantity.
            if(!newItem.contrastStandList(cartGoods)){
                cartGoods.add(newItem);
            }else{
                newItem.findInCart(cartGoods).setBuyNumber(newItem.getBuyNumber());
            }
        }

    }

    /*** 初始化控件 */

    private void onNoteClicked() {
        /*** 维护导航栏返回点击事件 */
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        specList = (ListViewForScrollView) findViewById(R.id.specification_list);
        priceText = (TextView) findViewById(R.id.tv_price);
        minusButton = (ImageButton) findViewById(R.id.minus);
        addButton = (ImageButton) findViewById(R.id.add);
        numberText = (TextView) findViewById(R.id.input);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        getButton = (Button) findViewById(R.id.btn_get);
        toolBar.setIToolBarClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        getButton.setOnClickListener(this);
        specAdapter = new GoodSpecificationAdapter(this);
        specAdapter.setOnSpecChangeListener(new GoodSpecificationAdapter.SpecChangeListener() {
            @Override
            public void onSpecSelected(String stand, String desc) {
                // The float is turned into a string before BigDecimal, so the sum uses its printed
                // digits, not its exact binary value; for a price of 12.5 and an option price of
                // "2" the total is "14.5". stand must be a decimal string, or BigDecimal throws
                // NumberFormatException.
                totalPrice = new BigDecimal(""+good.getPrice()).add(new BigDecimal(stand)).toString();
                priceText.setText(getString(R.string.good_detail_tv_unit_money, totalPrice));
                // The product's option list is replaced by the current choices before the recount,
                // so the counter shows the cart quantity for exactly this combination.
                good.setStandList(new ArrayList<>(specAdapter.getSelectedDetails().values()));
                buyNumber = countMatchingBuyNumber(good.getStandList());
                numberText.setText(""+buyNumber);
            }
        });
        specList.setAdapter(specAdapter);
    }

    private void loadSpecifications() {
        if (good.isStandard()) {
            // The loading dialog is created only on this path; the dismiss calls in bindGood check
            // for null because the path without options does not create one here.
            loadingDialog = ToastDialogUtils.createLoadingDialog(GoodDetailActivity.this, "");
            loadingDialog.show();
            ServiceProvider.getDistrictRepository().getGoodSpecifications(this, storeType, good.getProductid(), new ResultCallback<List<GoodSpecification>>() {
                @Override
                public void onResult(List<GoodSpecification> result) {
                    specifications = result;
                    if (specifications != null) {
                        for (GoodSpecification specification : specifications) {
                            if (specification.getTypeList() != null) {
                                for (GoodSpecificationDetails detail : specification.getTypeList()) {
                                    // Each option detail is tagged with the merchant id, product
                                    // id, group name and the product itself before the adapter
                                    // receives it.
                                    detail.setMerchantId(good.getMerchant_id());
                                    detail.setProductId(good.getProductid());
                                    detail.setParentName(specification.getName());
                                    detail.goods = good;
                                }
                            }
                        }
                    }
                    // The adapter receives the list even when the reply was null.
                    specAdapter.setSpecList(specifications);
                    // Returns the scroll view to the top once the option list has been filled.
                    scrollView.smoothScrollTo(0, 0);
                    bindGood();
                    loadingDialog.dismiss();
                }
            }, this);
        } else {
            bindGood();
        }
    }

    /**
     * 与所需商品绑定
     */

    private void bindGood() {
        if (good != null) {
            toolBar.setCenterText(good.getTitle());
            numberText.setText(""+buyNumber);
            // Chinese locale symbols give a dot as the decimal separator, so a price of 12.5
            // becomes "12.50", which BigDecimal can parse in the layout listener.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.CHINA));
            totalPrice = decimalFormat.format(good.getPrice());
            if(good.isStandard()){
                // The adding waits for a layout pass, after which the adapter's default selections
                // and total are read. For example, "12.50" plus an adapter total of "3" gives
                // "15.50". The listener is never removed, so the dialog dismiss runs again on
                // every later layout.
                specList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        /**这里只要在搞定创建时的规格默认选项后才去修改价格*/
                        if(firstLayout){
                            totalPrice = new BigDecimal(totalPrice).add(new BigDecimal(specAdapter.getTotalPrice())).toString();
                            priceText.setText(getString(R.string.good_detail_tv_unit_money, totalPrice));
                            /**更新购买商品列表，如果规格商品时，在默认选项确定时也需要加入，用于计算列表对应这个菜品已有数量*/
                            good.setStandList(new ArrayList<>(specAdapter.getSelectedDetails().values()));
                            buyNumber = countMatchingBuyNumber(good.getStandList());
                            numberText.setText(""+buyNumber);
                            firstLayout = false;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }else{
                priceText.setText(getString(R.string.good_detail_tv_unit_money, totalPrice));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            // The option list is shown only for products with options.
            specList.setVisibility(good.isStandard() ? View.VISIBLE : View.GONE);

            Glide.with(this).load(good.getImg())
                    .placeholder(R.drawable.specification_icon_default)
                    .error(R.drawable.specification_icon_default)
                    .centerCrop().into(iconView);

            // The description is rendered as HTML, and the view is hidden when the description is
            // null or empty.
            if (good.getDescription() != null && !good.getDescription().equals("")) {
                descriptionText.setText(Html.fromHtml(good.getDescription()));
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                // Adding has no upper bound; minus does nothing at 0.
                numberText.setText("" + (++buyNumber));
                break;
            case R.id.minus:
                if (buyNumber > 0) {
                    numberText.setText("" + (--buyNumber));
                }
                break;
            case R.id.btn_get:
                // A quantity of 0 shows a prompt instead of touching the cart. For products with
                // options, the current selections are stored on the product before addToCart, so
                // the cart entry carries them.
                if (buyNumber > 0) {
                    good.setBuyNumber(buyNumber);
                    if (good.isStandard()) {
                        good.setStandList(new ArrayList<>(specAdapter.getSelectedDetails().values()));
                        addToCart(good);
                    } else {
                        addOrUpdateCart(good);
                    }
                    finish();
                } else {
                    ToastDialogUtils.showPrompt(this, getString(R.string.good_detail_toast_error_select_num));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<String,Object> data = new HashMap<>();
        // good comes from the intent and is read here without a null check.
        data.put("productId",good.getProductid());
        data.put("merchantId",good.getMerchant_id());
        UdpReporter.getInstance(this).report("merchantBusinessProductDetail",createTime,destroyTime,0.0,0.0,data);
    }
}
