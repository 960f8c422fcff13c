/*
 * Shows one store's products with a cart bar and a collapsible cart list, and keeps the two in
 * step. A count change in GoodsAdapter goes through updateCartGoods into cartGoods and then
 * updateTotals. An edit in CartAdapter2 goes the other way and copies cart buy numbers back onto
 * storeProducts. The cart is loaded from the search service when the store argument names a
 * different merchant, zero-count entries are pruned before showing, paying or saving, and the cart
 * is saved in onDestroyView. Paying hands cartGoods to the host StorePageActivity once the login
 * and binding check passes.
 */
package com.seldelin.shequ.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.activity.food.adapter.CartAdapter2;
import com.seldelin.shequ.activity.food.adapter.GoodsAdapter;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.AddAnimationView;
import com.seldelin.shequ.model.GoodSpecificationDetails;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.Store;
import com.seldelin.shequ.service.ServiceProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoreGoodsFragment extends BaseFragment implements View.OnClickListener {

    private int pageNum = 1;
    /**
     * Product list from the "storeProduct" argument; the buy numbers on these objects are what
     * GoodsAdapter displays.
     */
    private List<Goods> storeProducts;
    /**
     * Cart contents for the current store; null until loadCart runs, then edited in place by
     * updateCartGoods, removeEmptyGoods and the clear button.
     */
    private List<Goods> cartGoods;
    private ListView cartList;
    private RecyclerView goodsList;
    private GoodsAdapter goodsAdapter;
    private CartAdapter2 cartAdapter;
    private RelativeLayout cartLayout;
    private TextView clearButton;
    private RelativeLayout cartListLayout;
    private TextView totalPriceView;
    private TextView cartNumberView;
    private ImageView cartView;
    private Button payButton;
    /**
     * Store whose cart is loaded; onCreateView compares it by merchant id, and updateTotals and
     * onDestroyView dereference it.
     */
    private Store store;
    private View rootView;
    private TextView tipsText;
    private String tips;
    private View tipsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the first bindViews, which uses it; once the view is cached, tips from later
        // arguments are not shown.
        tips = getArguments().getString("storeTips");
        // Inflation, binding and adapter setup run once per instance; initListeners must run
        // before restoreBuyNumbers below, because it creates goodsAdapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_goods_list, container, false);
            bindViews(rootView);
            initListeners();
        }

        storeProducts = (List<Goods>) getArguments().getSerializable("storeProduct");
        // On first creation cartGoods is still null here, so this only hands the list to the
        // adapter; cart counts are applied in onResume, after loadCart has run.
        restoreBuyNumbers(storeProducts);

        Store otherStore = (Store) getArguments().getSerializable("store");

        // 新建立的商店与上一个商店不一样，更新店铺信息，并且重新加载购物车
        if (store == null || store.getMerchant_id() != otherStore.getMerchant_id()) {
            store = otherStore;
            goodsAdapter.setStore(store);

            loadCart();
        }

        return rootView;
    }

    /**
     * 获取购物车信息
     */
    private void loadCart() {
        // Replaces cartGoods with the list the search service returns for this merchant and the
        // current products.
        cartGoods = ServiceProvider.getSearchService().getCartGoods(getActivity(), store.getMerchant_id(), storeProducts);
    }

    /**
     * 绑定视图元素
     */
    private void bindViews(View view) {
        tipsLayout = view.findViewById(R.id.layout_title_tips);
        tipsText = (TextView) view.findViewById(R.id.remind_text);

        cartView = (ImageView) view.findViewById(R.id.cart_view);
        cartNumberView = (TextView) view.findViewById(R.id.number_view);
        totalPriceView = (TextView) view.findViewById(R.id.price_total);
        payButton = (Button) view.findViewById(R.id.pay);
        cartLayout = (RelativeLayout) view.findViewById(R.id.cart_layout);
        cartListLayout = (RelativeLayout) view.findViewById(R.id.cartlist_layout);
        clearButton = (TextView) view.findViewById(R.id.clear);

        goodsList = (RecyclerView) view.findViewById(R.id.goods_list);
        // A RecyclerView lays out nothing without a layout manager; this one makes the product
        // list a vertical list.
        goodsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartList = (ListView) view.findViewById(R.id.cart_list);

        //如果从别的界面传递过来数据为空 隐藏提示文字
        if (tips != null && !tips.equals("")) {
            tipsText.setText(tips);
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        cartListLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cartView.setOnClickListener(this);

        goodsAdapter = new GoodsAdapter(getActivity());
        goodsAdapter.setOnGoodsCountChangeListener(new GoodsAdapter.GoodsCountListener() {
            @Override
            public void onCountChanged(Goods goods, boolean animate) {
                // A count change from a product row updates the cart entry, recomputes totals over
                // the whole cart, then refreshes the cart list so both views show the new number.
                updateCartGoods(goods, animate);
                updateTotals(cartGoods);
                cartAdapter.notifyDataSetChanged();
            }
        });

        cartAdapter = new CartAdapter2(getActivity());
        cartAdapter.setOnCartChangeListener(new CartAdapter2.CartChangeListener() {
            @Override
            public void onCartChanged(List<Goods> goods) {
                updateTotals(goods);

                // 将购物车中的购买数量同步到商品列表，不在购物车中的商品重置购买数量
                for (Goods storeProduct : storeProducts) {
                    // Membership is tested with Goods.equals, but the buy number is copied from
                    // the cart entry with the same product id; every product not found in the cart
                    // goes back to zero.
                    if (cartGoods.contains(storeProduct)) {

                        for (Goods cart : cartGoods) {
                            if (cart.getProductid()==storeProduct.getProductid()) {
                                storeProduct.setBuyNumber(cart.getBuyNumber());
                            }
                        }
                    } else {
                        // 重置为未选中
                        storeProduct.setBuyNumber(0);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                // The cart panel closes once its last item is gone.
                if (goods.isEmpty()) {
                    cartListLayout.setVisibility(View.GONE);
                }
            }
        });

        goodsList.setAdapter(goodsAdapter);
    }

    /**
     * 恢复购买数量
     */
    private void restoreBuyNumbers(List<Goods> storeProducts) {
        if (cartGoods != null) {
            for (Goods goods : cartGoods) {
                if (!goods.isStandard()) { // 非流程商品才需要恢复
                    for (Goods product : storeProducts) {
                        // Matching uses equals and only the first matching product gets the
                        // number; standard products keep whatever buy number they already carry.
                        if (goods.equals(product)) {
                            product.setBuyNumber(goods.getBuyNumber());
                            break;
                        }
                    }
                }
            }
        }
        // The adapter is given the list and refreshed even when the cart is null, so this call
        // also does the initial binding of the product list.
        goodsAdapter.setGoodsList(storeProducts);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 根据最新的购物车状态，更新商品总价和数量
     */
    private void updateTotals(List<Goods> goods) {
        int sum = 0;
        BigDecimal total = new BigDecimal("0");
        if (goods != null) {
            for (Goods good : goods) {
                sum = sum + good.getBuyNumber();
                // Unit price starts from the base price; each BigDecimal is built from the price's
                // text form, so decimal sums stay exact instead of adding binary doubles.
                BigDecimal currentPrice = new BigDecimal("" + good.getPrice());
                // 对于流程销售，加上每项标准的价格
                if (good.isStandard() && good.getStandList() != null) {
                    for (GoodSpecificationDetails gsd : good.getStandList()) {
                        currentPrice = currentPrice.add(new BigDecimal("" + gsd.getPrice()));
                    }
                }
                // Example: base price 10, spec prices 2 and 3.5 and buy number 2 give a unit price
                // of 15.5 and add 31 to the total; sum counts items, not lines, so it grows by 2.
                total = currentPrice.multiply(new BigDecimal("" + good.getBuyNumber())).add(total);
            }
        }

        // 判断店铺是否营业中
        if (store.getStatus() != 1) {
            payButton.setEnabled(false);
            payButton.setText(getString(R.string.food_store_page_btn_pay));
        } else {
            payButton.setEnabled(true);
        }

        cartNumberView.setText("" + sum);
        totalPriceView.setText(total.toString() + "元");
    }

    /**
     * 将所有购买数量为0的商品从购物车中移除
     */
    private void removeEmptyGoods() {
        if (cartGoods != null) {
            // Removing at i shifts the next item into i, so i is stepped back to test that index
            // again. Example: counts [0, 0, 3] become [3] after three checks.
            for (int i = 0; i < cartGoods.size(); i++) {
                if (cartGoods.get(i).getBuyNumber() == 0) {
                    cartGoods.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 添加商品动画效果
     */
    public void animateAddToCart(final View v) {
        // Both positions are window coordinates: the tapped view is the start and the cart icon is
        // the target.
        int[] start = new int[2];
        int[] end = new int[2];
        v.getLocationInWindow(start);
        cartView.getLocationInWindow(end);

        final AddAnimationView aav = new AddAnimationView(getActivity());
        aav.setOnAnimationEndListener(new AddAnimationView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                AnimationSet as;
                // Reuses an AnimationSet already on the cart icon; otherwise builds a 400 ms pulse
                // that scales the icon to 1.5 times its size around its centre.
                if (cartView.getAnimation() != null && cartView.getAnimation() instanceof AnimationSet) {
                    as = (AnimationSet) cartView.getAnimation();
                } else {
                    as = new AnimationSet(true);
                    ScaleAnimation sa = new ScaleAnimation(1f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    sa.setDuration(400);
                    sa.setFillAfter(false);
                    as.addAnimation(sa);
                }
                cartView.startAnimation(as);
            }
        });

        // The flying view is sized like the plus drawable and added on top of the activity
        // content.
        int width = getResources().getDrawable(R.drawable.plus).getIntrinsicWidth();
        int height = getResources().getDrawable(R.drawable.plus).getIntrinsicHeight();
        getActivity().addContentView(aav, new LinearLayout.LayoutParams(width, height));

        int contentHeight = getActivity().getWindow().findViewById(android.R.id.content).getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Screen height minus content height is the space above the content area, and subtracting
        // it turns window y values into content y values. Example: a 1920 screen and 1776 content
        // give 144, so a start y of 600 becomes 456.
        int offset = screenHeight - contentHeight;

        // The end x centres the flying view on the cart icon (icon left plus half the icon width
        // minus half the view width); the end y is raised by half the icon height.
        aav.startMove(start[0], end[0] + cartView.getWidth() / 2 - width / 2, start[1] - offset, end[1] - offset - cartView.getHeight() / 2);
    }

    /**
     * 将商品变化同步到购物车
     */
    public void updateCartGoods(Goods goods, boolean animate) {
        // contains relies on Goods.equals; the replacement keeps the entry's index, so the cart
        // list order does not change.
        if (cartGoods.contains(goods)) {
            for (Goods other : cartGoods) {
                if (other.getProductid() == goods.getProductid()) {
                    int index = cartGoods.indexOf(other);
                    cartGoods.remove(other);
                    cartGoods.add(index, goods);
                    // Returning right after the list changes keeps the for-each from using its
                    // iterator again, which would throw ConcurrentModificationException.
                    return;
                }
            }
        } else {
            // Goods not yet in the cart are added only when animate is true; if animate is false
            // the cart is left unchanged.
            if (animate) { // 加入购物车
                cartGoods.add(goods);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cartlist_layout:// 点击购物车列表 隐藏
                cartListLayout.setVisibility(View.GONE);
                break;
            case R.id.cart_layout://显示或隐藏购物车列表


                if (cartListLayout.getVisibility() == View.VISIBLE) {
                    cartListLayout.setVisibility(View.GONE);
                } else {
                    cartListLayout.setVisibility(View.VISIBLE);
                }

                // Zero-count entries are dropped before the list is shown, and the adapter is set
                // again so the ListView rebuilds from the pruned list.
                removeEmptyGoods();
                cartAdapter.setGoodsList(cartGoods);
                cartList.setAdapter(cartAdapter);
                break;

            case R.id.clear://清空购物车
                // A null cart becomes an empty list here, so later cart calls have a list to work
                // on.
                if (cartGoods == null) {
                    cartGoods = new ArrayList<>();
                } else {
                    cartGoods.clear();
                }
                cartAdapter.setGoodsList(cartGoods);
                cartAdapter.notifyDataSetChanged();
                for (Goods good : storeProducts) {
                    good.setBuyNumber(0);
                }
                // The totals are written directly rather than through updateTotals, so the pay
                // button state is left as it was.
                cartNumberView.setText("0");
                totalPriceView.setText("0.0元");
                goodsAdapter.notifyDataSetChanged();
                cartListLayout.setVisibility(View.GONE);
                break;

            case R.id.pay:
                // Pruned before the checks, so a cart holding only zero-count entries counts as
                // empty.
                removeEmptyGoods();

                // 检查登录和绑定
                if (VolleyApplication.checkLoginAndBind(true, getActivity())) {
                    // The host must be a StorePageActivity; startPay receives the cartGoods list
                    // itself.
                    if (cartGoods == null || cartGoods.isEmpty()) {
                        ToastDialogUtils.showPrompt(getActivity(), "请您勾选商品后再支付");
                    } else {
                        ((StorePageActivity) getActivity()).startPay(cartGoods);
                    }
                }
                break;
        }
    }


    /**
     * 当前fragment要被回收时，移除购物车中的无效数据
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Zero-count entries are dropped before saveCart, which is given only the activity and the
        // merchant id.
        removeEmptyGoods();
        ServiceProvider.getSearchService().saveCart(getActivity(), store.getMerchant_id());
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreateView, so store is set; a null cartGoods gives totals of 0. On a new
        // view this is the first point where loaded cart counts reach the product list.
        updateTotals(cartGoods);
        if (storeProducts != null) {
            restoreBuyNumbers(storeProducts);
        }
    }
}
