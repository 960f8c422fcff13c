/*
 * Maps page codes from the web bridge's NativeMdListener callback to native screens: notice pages,
 * the property home, and food or general store pages and lists. For store codes, the data string
 * is parsed as JSON into ToHome. Its subType "1" picks a single store page and any other value
 * picks a list. Its id and businessType strings become integer extras. Codes that match no branch
 * do nothing.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.content.Intent;

import com.seldelin.shequ.activity.community.NoticeActionActivity;
import com.seldelin.shequ.activity.food.FoodStoreListActivity;
import com.seldelin.shequ.activity.food.FoodStorePageActivity;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.fragment.home.WebFragment;
import com.seldelin.shequ.model.NativeMethod.ToHome;

/**
 * 根据代码跳转到原生页面
 */
public class PushActionHandler implements WebJsBridge.NativeMdListener {


    /**
     * Every intent is started from this context without FLAG_ACTIVITY_NEW_TASK. Android requires
     * that flag when the context is not an Activity.
     */
    private Context context;

    public PushActionHandler(Context context) {
        this.context = context;
    }

    /**
     * 跳转到美食商家页面或列表
     */
    private void navigateFood(Intent intent, String data) {

        // Integer.valueOf throws NumberFormatException if id or businessType is not numeric text.
        ToHome bean = JsonUtils.jsonToBeanLogged(data, ToHome.class);
        if (bean.getSubType().equals("1")) {
            intent.setClass(context, FoodStorePageActivity.class);
            // For example, subType "1", id "12" and businessType "3" open FoodStorePageActivity
            // with id 12 and storeType 3.
            intent.putExtra("id", Integer.valueOf(bean.getId()));
            intent.putExtra("storeType", Integer.valueOf(bean.getBusinessType()));
        } else {
            intent.setClass(context, FoodStoreListActivity.class);
            intent.putExtra("name", bean.getTitle());
            // The list screen gets the title as "name" and the business type under the key
            // "whereForm".
            intent.putExtra("whereForm", Integer.valueOf(bean.getBusinessType()));
        }
        context.startActivity(intent);

    }

    /**
     * 跳转到商家页面或列表
     */
    private void navigateStore(Intent intent, String data) {

        ToHome bean = JsonUtils.jsonToBeanLogged(data, ToHome.class);
        if (bean.getSubType().equals("1")) {
            intent.setClass(context, StorePageActivity.class);
            intent.putExtra("id", Integer.valueOf(bean.getId()));
            intent.putExtra("storeType", Integer.valueOf(bean.getBusinessType()));
            // Differs from the food branch only in its target activities and this extra "judge"
            // flag.
            intent.putExtra("judge", true);
        } else {
            intent.setClass(context, StoreListActivity.class);
            intent.putExtra("name", bean.getTitle());
            intent.putExtra("whereForm", Integer.valueOf(bean.getBusinessType()));

        }
        context.startActivity(intent);

    }


    @Override
    public void onNativeMdRequested(String code, String data) {

        Intent intent = new Intent();
        // The constant is compared first, so a null code matches no branch and does not throw.
        if ("000101".equals(code)) {
            intent.setClass(context, NoticeActionActivity.class);
            intent.putExtra("type", 1);
            // The id is read from WebFragment.lastCommunityId at call time. Type 1 goes with code
            // 000101 and type 2 with 000102.
            intent.putExtra("id", WebFragment.lastCommunityId);
            context.startActivity(intent);
        }
        else if ("000102".equals(code)) {
            intent.setClass(context, NoticeActionActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("id", WebFragment.lastCommunityId);
            context.startActivity(intent);
        }
        else if ("002001".equals(code)) {
            intent.setClass(context, PropertyHomeActivity.class);
            context.startActivity(intent);
        }
        else if ("001001".equals(code) || "001009".equals(code)) {
            // Codes 001001 and 001009 go to the food screens, and codes 001002 to 001008 go to the
            // general store screens.
            navigateFood(intent, data);
        }
        else if ("001002".equals(code) || "001003".equals(code) || "001004".equals(code)
                || "001005".equals(code) || "001006".equals(code) || "001007".equals(code) || "001008".equals(code)) {
            navigateStore(intent, data);
        }

    }
}
