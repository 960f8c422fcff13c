/*
 * Shows one product and lets the user pick a quantity, and for products with specifications a spec
 * combination, before putting it into the cart list from the search service. onCreate reads the
 * product, store type and cart, binds the views, fades them in and calls loadSpecifications, which
 * either fetches the spec groups and then binds, or binds at once. For spec products the price is
 * the base price plus the adapter's surcharge, worked out once on first layout and again on every
 * spec selection; each selection also reloads the quantity already in the cart and the remaining
 * stock. count is held below residualStock by disabling the add button, and btn_get writes count
 * into the product and merges it into the cart. onDestroy reports the viewed product through
 * UdpReporter.
 */
package com.seldelin.shequ.activity.food;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.GoodSpecificationAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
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

public class FoodDetailActivity extends BaseActivity {
    private LinearLayout rootLayout;
    private CustomToolBar toolBar;
    private ScrollView scrollView;
    private ImageView iconView;
    private ListViewForScrollView specificationList;
    private TextView priceView;
    private TextView originalPriceView;
    private View numSelector;
    private TextView emptyView;
    private ImageButton minusButton;
    private ImageButton addButton;
    private TextView numInput;
    private TextView descriptionText;
    private Button getButton;
    /**
     * Read from the "goodDetail" extra; its standList and buyNumber are changed here, and this
     * same object may be added to the cart.
     */
    private Goods goods;
    private GoodSpecificationAdapter specificationAdapter;
    private List<GoodSpecification> specifications;
    private int storeType;
    /**
     * List returned by the search service's getCartGoods; addToCart and addStandardGoods add to it
     * or change its entries.
     */
    private List<Goods> cartGoods;
    /**
     * Selected quantity shown in numInput; it never drops below 0 and the add button is disabled
     * once it reaches residualStock.
     */
    private int count = 0;
    private int residualStock; // 购买的剩余库存
    private String priceText;
    private String originalPriceText;
    /**
     * Cleared after the first global layout, so later layout passes do not add the spec surcharge
     * to priceText again.
     */
    private boolean needsInit = true; // 是否需要初始化价格

    /**
     * 获得购物车中相同规格商品的购买数量
     */
    private int findBuyNumber(List<GoodSpecificationDetails> standList) {
        // Returns the buyNumber of the last cart entry equal to this product whose spec details
        // all appear in standList; entries with no spec details never match. For example, a cart
        // entry with {Large, Hot} matches a selection of {Large, Hot} but gives 0 for {Large,
        // Cold}.
        int buyNum = 0;
        for (Goods goods : cartGoods) {
            if (goods.equals(this.goods)) {
                List<GoodSpecificationDetails> cartStandList = goods.getStandList();
                boolean isContain = false;
                if (cartStandList != null && !cartStandList.isEmpty()) {
                    isContain = true;
                    for (GoodSpecificationDetails specificationDetail : cartStandList) {
                        // A single cart detail missing from the selection rules that entry out.
                        if (!standList.contains(specificationDetail)) {

                            isContain = false;
                            break;
                        }
                    }
                }
                if (isContain) {
                    buyNum = goods.getBuyNumber();
                }
            }
        }
        return buyNum;
    }

    /**
     * 加入购物车
     */
    private void addToCart(Goods good) {
        // An equal product already in the cart takes the new quantity on the first entry with the
        // same productid; otherwise the product is appended.
        if (cartGoods.contains(good)) {
            for (Goods goods : cartGoods) {
                if (goods.getProductid() == good.getProductid()) {
                    goods.setBuyNumber(good.getBuyNumber());
                    return;
                }
            }
            return;
        }
        cartGoods.add(good);

    }

    /**
     * 加入某一类规格的商品
     */
    private void addStandardGoods(Goods goods) {
        if (cartGoods.contains(goods)) {
            // A matching product with the same spec combination takes the new quantity. Otherwise the goods
            // object is added as a further cart entry.
            if (goods.contrastStandList(cartGoods)) {
                goods.findInCart(cartGoods).setBuyNumber(goods.getBuyNumber());
                return;
            }
        }
        cartGoods.add(goods);
    }

    private void onNoteClicked() {
        // Must run after setContentView, since it looks up every view and wires the click and spec
        // listeners.
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        specificationList = (ListViewForScrollView) findViewById(R.id.specification_list);
        priceView = (TextView) findViewById(R.id.tv_price);
        originalPriceView = (TextView) findViewById(R.id.tv_original_price);
        numSelector = findViewById(R.id.layout_num_selector);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        minusButton = (ImageButton) findViewById(R.id.minus);
        addButton = (ImageButton) findViewById(R.id.add);
        numInput = (TextView) findViewById(R.id.input);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        getButton = (Button) findViewById(R.id.btn_get);
        toolBar.setIToolBarClickListener(this);
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        getButton.setOnClickListener(this);
        specificationAdapter = new GoodSpecificationAdapter(this);
        specificationAdapter.setOnSpecChangeListener(new GoodSpecificationAdapter.SpecChangeListener() {
            @Override
            public void onSpecSelected(String price, String originalPrice) {
                // Sums as BigDecimal from strings, so a base of 12.5 with a 3 surcharge shows
                // exactly 15.5.
                priceText = new BigDecimal("" + goods.getPrice())
                        .add(new BigDecimal(price)).toString();
                priceView.setText(getString(R.string.food_detail_tv_unit_money, priceText));
                // standList is replaced with the current selection before the cart lookup, so
                // count shows what is already in the cart for this exact combination.
                goods.setStandList(new ArrayList<>(specificationAdapter.getSelectedDetails().values()));
                count = findBuyNumber(goods.getStandList());
                // Worked out after standList is updated, then used by updateAddButton below.
                residualStock = goods.getResidualStock(cartGoods);
                numInput.setText("" + count);
                String text = new BigDecimal("" + goods.getOriginalPrice())
                        .add(new BigDecimal(originalPrice)).toString();
                originalPriceView.setText(CommonUtils.applyStrikethrough((CharSequence) getString(
                        R.string.food_detail_tv_unit_money_original_price_prefix, text)));
                updateAddButton();

            }
        });
        specificationList.setAdapter(specificationAdapter);


    }

    private void loadSpecifications() {
        if (goods.isStandard()) {
            // Dismissed in bindGoods once the prices are shown.
            loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            ServiceProvider.getDistrictRepository()
                    .getGoodSpecifications(FoodDetailActivity.this, storeType, goods.getProductid(), new ResultCallback<List<GoodSpecification>>() {
                        @Override
                        public void onResult(List<GoodSpecification> specifications) {
                            FoodDetailActivity.this.specifications = specifications;
                            // Each detail gets the merchant and product ids, its group name and
                            // the goods reference before the list goes to the adapter.
                            for (GoodSpecification specification : FoodDetailActivity.this.specifications) {
                                for (GoodSpecificationDetails detail : specification.getTypeList()) {
                                    detail.setMerchantId(goods.getMerchant_id());
                                    detail.setProductId(goods.getProductid());
                                    detail.setParentName(specification.getName());
                                    detail.goods = goods;
                                }
                            }
                            specificationAdapter.setSpecList(FoodDetailActivity.this.specifications);
                            scrollView.smoothScrollTo(0, 0);
                            bindGoods();
                        }
                    }, this);
        } else {
            bindGoods();
        }
    }

    private void bindGoods() {
        if (goods != null) {
            updateStockView();
            toolBar.setCenterText(goods.getTitle());
            numInput.setText("" + count);
            // Fixed "0.00" with Locale.CHINA symbols always uses '.' as the separator, so 8
            // becomes "8.00" and the string can be parsed by BigDecimal later.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.CHINA));
            priceText = decimalFormat.format(goods.getPrice());
            originalPriceText = decimalFormat.format(goods.getOriginalPrice());
            if (goods.isStandard()) {
                // The spec surcharge depends on the adapter's selection, so the sum is done on
                // global layout; the listener stays registered, and needsInit limits the price
                // work to the first pass.
                specificationList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (needsInit) {
                            // For example, a priceText of "8.00" and a surcharge of "2.5" give
                            // "10.50".
                            priceText = new BigDecimal(priceText)
                                    .add(new BigDecimal(specificationAdapter.getTotalPrice())).toString();
                            priceView.setText(getString(R.string.food_detail_tv_unit_money, priceText));
                            originalPriceText = new BigDecimal(originalPriceText)
                                    .add(new BigDecimal(specificationAdapter.getTotalOriginalPrice())).toString();
                            // The struck-through original price is shown only when the discount is
                            // above zero.
                            if (Float.compare((goods.getDiscount()), 0) > 0) {
                                originalPriceView.setText(CommonUtils.applyStrikethrough((CharSequence) getString(
                                        R.string.food_detail_tv_unit_money_original_price_prefix, originalPriceText)));
                                originalPriceView.setVisibility(View.VISIBLE);
                            } else {
                                originalPriceView.setVisibility(View.GONE);
                            }
                            goods.setStandList(new ArrayList<>(specificationAdapter.getSelectedDetails().values()));
                            count = findBuyNumber(goods.getStandList());
                            residualStock = goods.getResidualStock(cartGoods);
                            updateAddButton();
                            numInput.setText("" + count);
                            needsInit = false;

                        }
                        // Runs on every layout pass; after the first the dialog is already
                        // dismissed.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            } else {
                updateAddButton();
                priceView.setText(getString(R.string.food_detail_tv_unit_money, priceText));
                if (Float.compare(goods.getDiscount(), 0) > 0) {
                    originalPriceView.setText(CommonUtils.applyStrikethrough((CharSequence) getString(
                            R.string.food_detail_tv_unit_money_original_price_prefix, originalPriceText)));
                    originalPriceView.setVisibility(View.VISIBLE);
                } else {
                    originalPriceView.setVisibility(View.GONE);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            // The spec list is shown only for products with specifications.
            specificationList.setVisibility(goods.isStandard() ? View.VISIBLE : View.GONE);
            Glide.with(this).load(goods.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.specification_icon_default)
                    .error(R.drawable.specification_icon_default)
                    .centerCrop()
                    .into(iconView);
            // The description is HTML and is hidden when null or empty.
            if (goods.getDescription() != null && !goods.getDescription().equals("")) {
                descriptionText.setText(Html.fromHtml(goods.getDescription()));
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
        }
    }

    private void updateStockView() {
        // Without stock the quantity selector and the get button are replaced by the empty label.
        if (goods.getStock() > 0) {
            numSelector.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            getButton.setEnabled(true);
        } else {
            numSelector.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            getButton.setEnabled(false);
        }
    }

    private void updateAddButton() {
        // With residualStock 3, count 2 keeps plus enabled and count 3 turns it gray and disables
        // it.
        if (count < residualStock) {
            addButton.setBackgroundResource(R.drawable.plus);
            addButton.setEnabled(true);
        } else {
            addButton.setBackgroundResource(R.drawable.plus_gray);
            addButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.minus:
                if (count > 0) {
                    count--;
                    updateAddButton();
                    numInput.setText("" + count);
                }
                break;
            case R.id.add:
                // No bound check here; the cap comes from updateAddButton disabling the button at
                // residualStock.
                count++;
                updateAddButton();
                numInput.setText("" + count);
                break;
            case R.id.btn_get:
                // A quantity of zero only prompts the user and keeps the screen open.
                if (count > 0) {
                    goods.setBuyNumber(count);
                    if (goods.isStandard()) {
                        // Refreshes standList from the current selection so the cart entry records
                        // the combination being bought.
                        goods.setStandList(new ArrayList<>(specificationAdapter.getSelectedDetails().values()));
                        addStandardGoods(goods);
                    } else {
                        addToCart(goods);
                    }
                    finish();
                } else {
                    ToastDialogUtils.showPrompt(this, getString(R.string.food_detail_toast_select_num));
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goods = (Goods) getIntent().getSerializableExtra("goodDetail");
        storeType = getIntent().getIntExtra("storeType", 0);
        // The cart is needed before residualStock is worked out below.
        cartGoods = ServiceProvider.getSearchService().getCartGoods();

        // Only products without specifications take their starting count from "goodNum"; spec
        // products get it from the cart once a combination is selected.
        if (!goods.isStandard()) {
            count = getIntent().getIntExtra("goodNum", 0);
            residualStock = goods.getResidualStock(cartGoods);
        }

        setContentView(R.layout.activity_good_detail);

        onNoteClicked();


        // Fades the whole layout in over 700 ms.
        ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f).setDuration(700).start();

        // Runs after the views are bound, because both of its paths end in bindGoods.
        loadSpecifications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Map<String, Object> map = new HashMap<>();
        map.put("productId", goods.getProductid());
        map.put("merchantId", goods.getMerchant_id());
        // Reports the product and merchant ids under "merchantBusinessProductDetail" with
        // createTime and destroyTime.
        UdpReporter.getInstance(this).report("merchantBusinessProductDetail", createTime, destroyTime, 0d, 0d, map);
    }
}
