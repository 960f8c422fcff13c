/*
 * Builds a vertical stack of AverageModuleView rows, one for each inner list of BusinessServeItem,
 * and acts on taps reported by those rows. Each row is told its own index, so a tap comes back as
 * a row index plus an item index, which together pick the item from rows. The item's business type
 * then decides which screen to start and which extras to send.
 */
package com.seldelin.shequ.common.widght.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.Web.WebViewActivity;
import com.seldelin.shequ.activity.WebViewBackableActivity;
import com.seldelin.shequ.activity.food.FoodStoreListActivity;
import com.seldelin.shequ.activity.food.FoodStorePageActivity;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.model.BusinessServeItem;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class HomeModuleView extends LinearLayout implements AverageModuleView.OnAverageItemClickListener {


    /**
     * The outer index is the row and the inner index is the item within that row. onItemClick
     * relies on the same indices the rows were built from.
     */
    private List<List<BusinessServeItem>> rows;

    public HomeModuleView(Context context) {
        this(context, null);
    }

    public HomeModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    private void buildRows(){
        for (int i = 0;i<rows.size();i++){
            AverageModuleView moduleView = new AverageModuleView(getContext());
            moduleView.setRow(i);
            moduleView.setModules(rows.get(i));
            moduleView.setOnAverageItemClickListener(this);
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so each row spans the
            // full width and takes its content height.
            addView(moduleView,new LayoutParams(-1,-2));
        }
    }

    private void handleItemClick(BusinessServeItem businessServeItem) {
        Intent intent = new Intent();
        // Logs an analytics event for every tap, with the item name appended, before any branch
        // runs.
        TCAgent.onEvent(getContext(), "首页-会员专享-" + businessServeItem.getName());
        if (businessServeItem.getBusinessType() == 8) {
            // The screen opens only when this check returns true. Otherwise the tap only logs the
            // event.
            if (VolleyApplication.checkLoginAndBind(false, getContext())) {
                intent.putExtra("url", "http://m.laiyihuo.com/home/index?datasource=YOUR_DATASOURCE_ID&tel=");
                intent.putExtra("title", businessServeItem.getName());
                intent.setClass(getContext(), WebViewBackableActivity.class);
                getContext().startActivity(intent);
            }
        } else if (businessServeItem.getBusinessType() == 12) {
            intent.setClass(getContext(), WebViewActivity.class);
            intent.putExtra("url", businessServeItem.getGoUrl());
            intent.putExtra("whereForm",100);
            getContext().startActivity(intent);
        } else if (businessServeItem.getBusinessType() == 13) {
            intent.setClass(getContext(), WebViewActivity.class);
            intent.putExtra("url", businessServeItem.getGoUrl());
            intent.putExtra("whereForm", 100);
            getContext().startActivity(intent);
        } else if (businessServeItem.getBusinessType() == 100){
            intent.setClass(getContext(), OpenWebViewActivity.class);
            intent.putExtra("url", businessServeItem.getGoUrl());
            intent.putExtra("title", "详情");
            getContext().startActivity(intent);
        } else {
            // Types not matched above land here. Types 1 and 11 use the food screens, and every
            // other type uses the general store screens.
            if (businessServeItem.getMerchantId() != 0) {   //跳转到商家详情
                if (businessServeItem.getBusinessType() == 1 || businessServeItem.getBusinessType() == 11) {
                    intent.setClass(getContext(), FoodStorePageActivity.class);
                } else {
                    intent.setClass(getContext(), StorePageActivity.class);
                    intent.putExtra("judge", true);
                }
                // For example, type 11 with merchantId 40 opens FoodStorePageActivity with id 40
                // and storeType 11. Type 11 with merchantId 0 opens FoodStoreListActivity with
                // whereForm 11 instead.
                intent.putExtra("id", businessServeItem.getMerchantId());
                intent.putExtra("storeType", businessServeItem.getBusinessType());
            } else {                                                                                 //跳转到商家列表
                if (businessServeItem.getBusinessType() == 1 || businessServeItem.getBusinessType() == 11) {
                    intent.setClass(getContext(), FoodStoreListActivity.class);
                } else {
                    intent.setClass(getContext(), StoreListActivity.class);
                }
                // The list screens get the business type under the key whereForm, not storeType.
                intent.putExtra("whereForm", businessServeItem.getBusinessType());
                intent.putExtra("name", businessServeItem.getName());
            }
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int rowPosition, int position) {
        // Both indices come from the row that reported the tap, so rows must still be the list
        // that row was built from.
        BusinessServeItem businessServeItem = rows.get(rowPosition).get(position);
        handleItemClick(businessServeItem);
    }

    public List<List<BusinessServeItem>> getResource() {
        return rows;
    }

    /**
     * A null or empty list keeps the rows already shown, together with the list they were built
     * from, so a later click on an old row still reads from that list.
     */
    public void setResource(List<List<BusinessServeItem>> resources) {
        if (resources != null && !resources.isEmpty()) {
            rows = resources;
            removeAllViews();
            buildRows();
        }
    }


}
