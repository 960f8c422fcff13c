/*
 * Shows one order's details, reloading them from the district repository each time the screen
 * resumes. The reply's goods list gets extra fee rows by business type: type 1 adds a packing fee
 * and a delivery fee, and type 11 adds an express fee. Type 11 orders also show a courier block,
 * which is filled when status is 1 and hidden otherwise. A loading dialog is opened for each
 * request, and both the null path and the bind path dismiss it.
 */
package com.seldelin.shequ.activity.food;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.food.adapter.BuyGoodsAdapter;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.common.widght.ListViewForScrollView;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.OrderDetail;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    private CustomToolBar toolBar;

    /**
     * Read from the "orderId" and "storeType" extras, both defaulting to 0; every load sends them.
     */
    private int orderId;
    private int storeType;
    /*** 控件*/
    private ListViewForScrollView goodsList;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView cardNumberText;
    private TextView moneyText;
    private View deliveryLayout;
    private TextView deliveryCompanyTitle;
    private TextView deliveryCompanyText;
    private TextView deliveryNumTitle;
    private TextView deliveryNumText;
    /*** 订单列表Adapter */
    private BuyGoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getIntExtra("orderId",0);
        storeType = getIntent().getIntExtra("storeType",0);
        setContentView(R.layout.activity_order_details);
        onNoteClicked();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume, not onCreate, refreshes the order whenever the screen returns to
        // the foreground.
        loadOrderDetail();
    }


    /**
     * 绑定订单到视图
     * @param order 绑定订单的对象
     */

    private void showOrder(OrderDetail order){
        // Fee rows are appended to the list the order returns, so they show after the goods.
        List<Goods> foodsList = order.getList();
        if(order.getBusinessType() == 1){
            Goods bale = new Goods();
            // Fee rows use negative product ids, -2 for the packing or express fee and -1 for
            // delivery, with a quantity of 1 and a bale or send flag.
            bale.setProductid(-2);
            bale.setTitle(getString(R.string.order_detail_tv_title_package_fee));
            bale.setBuyNumber(1);
            bale.setIsbale(true);
            // Fee prices come as strings. Float.parseFloat throws NumberFormatException on
            // non-numeric text and NullPointerException on null, which stops the bind before the
            // dialog is dismissed.
            bale.setPrice(Float.parseFloat(order.getBalePrice()));
            Goods delivery = new Goods();
            delivery.setProductid(-1);
            delivery.setTitle(getString(R.string.order_detail_tv_title_delivery_fee));
            delivery.setSend(true);
            delivery.setBuyNumber(1);
            delivery.setPrice(Float.parseFloat(order.getDeliveryPrice()));
            foodsList.add(bale);
            foodsList.add(delivery);
        } else if (order.getBusinessType() == 11) {
            Goods bale = new Goods();
            bale.setProductid(-2);
            bale.setTitle(getString(R.string.order_detail_tv_title_express_fee));
            bale.setBuyNumber(1);
            bale.setIsbale(true);
            bale.setPrice(Float.parseFloat(order.getBalePrice()));
            foodsList.add(bale);
        }
        adapter.setGoodsList(foodsList);
        goodsList.setAdapter(adapter);
        // Only type 11 orders touch the courier block; for other types it keeps its layout
        // visibility.
        if(order.getBusinessType() == 11){
            showDelivery(order);
        }
        orderNumberText.setText(order.getOrderNumber());
        orderTimeText.setText(CommonUtils.formatWeekdayTime(order.getCreateTime()));
        nameText.setText(order.getName());
        phoneText.setText(order.getTelephone());
        addressText.setText(order.getAddress());
        cardNumberText.setText(order.getHexCard());
        // The total is placed into the tv_order_price format string.
        moneyText.setText(String.format(getString(R.string.tv_order_price), order.getTotalPrice()));
        // Dismissed here on the success path; the callback dismisses it itself for a null order.
        loadingDialog.dismiss();
    }

    private void showDelivery(OrderDetail order){
        // Status 1 fills in and shows the company and tracking number; any other status hides the
        // whole courier layout.
        if(order.getStatus() == 1){
            deliveryCompanyText.setText(order.getDeliveryCompany());
            deliveryNumText.setText(order.getDeliveryNum());
            deliveryCompanyTitle.setVisibility(View.VISIBLE);
            deliveryCompanyText.setVisibility(View.VISIBLE);
            deliveryNumTitle.setVisibility(View.VISIBLE);
            deliveryNumText.setVisibility(View.VISIBLE);
        }else{
            deliveryLayout.setVisibility(View.GONE);
        }
    }

    /*** 初始化控件 */
    private void onNoteClicked() {
        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        /*** 控件实列化 */
        goodsList = (ListViewForScrollView) findViewById(R.id.lv_food_list);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_telephone);
        addressText = (TextView) findViewById(R.id.tv_address);
        cardNumberText = (TextView) findViewById(R.id.tv_order_card_number);
        moneyText = (TextView) findViewById(R.id.tv_order_money);
        deliveryLayout = findViewById(R.id.layout_delivery);
        deliveryCompanyTitle = (TextView) findViewById(R.id.tv_delivery_company_title);
        deliveryCompanyText = (TextView) findViewById(R.id.tv_delivery_company);
        deliveryNumTitle = (TextView) findViewById(R.id.tv_delivery_num_title);
        deliveryNumText = (TextView) findViewById(R.id.tv_delivery_num);
        toolBar.setIToolBarClickListener(this);
        /*** 列表Adapter初始化 */
        adapter = new BuyGoodsAdapter(OrderDetailActivity.this);
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        // A new dialog is created on every load, since each resume triggers one.
        loadingDialog = ToastDialogUtils.createLoadingDialog(OrderDetailActivity.this, "");
        loadingDialog.show();
        ServiceProvider.getDistrictRepository().loadOrderDetail(this,storeType, orderId, new ResultCallback<OrderDetail>() {
            @Override
            public void onResult(OrderDetail detail) {
                // A null reply dismisses the dialog and leaves whatever was bound before on
                // screen.
                if (detail == null) {
                    loadingDialog.dismiss();
                    return;
                }
                showOrder(detail);
            }
        }, this);
    }
}
