/*
 * Checks how the page bridge's openNativeMd routes a JSON message to a native screen. open() loads
 * a web page activity and takes the JsBridge its WebView registered under the name app. It calls
 * openNativeMd with a typeId and a JSON-quoted data string, and returns whatever the application
 * was next asked to start. One test walks five codes and the extras each screen gets; the other
 * shows an unknown code starts nothing.
 */
package com.seldelin.shequ.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.community.NoticeActionActivity;
import com.seldelin.shequ.activity.food.FoodStoreListActivity;
import com.seldelin.shequ.activity.food.FoodStorePageActivity;
import com.seldelin.shequ.activity.food.StoreListActivity;
import com.seldelin.shequ.activity.food.StorePageActivity;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.api.js.bridge.JsBridge;
import com.seldelin.shequ.fragment.home.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which native screen each code of a page's openNativeMd call opens, with the extras it gives.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActionHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Calls openNativeMd on a message page as its script does; the screen opened, or null. */
    private Intent open(String code, String data) {
        Intent page = new Intent(app, OpenWebViewActivity.class).putExtra("url", "http://app.community.example/html5/page.html");
        OpenWebViewActivity web = Robolectric.buildActivity(OpenWebViewActivity.class, page).setup().get();
        // Robolectric's WebView shadow keeps the object given to addJavascriptInterface under its
        // name, so the bridge is called as page script would call it.
        JsBridge bridge = (JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("app");
        // data travels as a JSON string, not an object, so quote escapes it; for code 000102 with
        // empty data the message is {"typeId":"000102","data":""}.
        bridge.openNativeMd("{\"typeId\":\"" + code + "\",\"data\":" + org.json.JSONObject.quote(data) + "}");
        // Read from the application's shadow, so starts made through the app context are seen;
        // null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only subType varies; the fixed id 12, businessType 3 and title 美食 reappear below as the id,
     * storeType and name extras.
     */
    private static String store(String subType) {
        return "{\"subType\":\"" + subType + "\",\"id\":\"12\",\"businessType\":\"3\",\"title\":\"美食\"}";
    }

    @Test
    public void eachCodeOpensItsScreen() {
        // The notice screen's id comes from this static field, not from the message, so it is set
        // before the call.
        WebFragment.lastCommunityId = "7";
        Intent notices = open("000102", "");
        assertEquals(NoticeActionActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(2, notices.getIntExtra("type", 0));
        assertEquals("7", notices.getStringExtra("id"));

        Intent foodStore = open("001001", store("1"));
        assertEquals(FoodStorePageActivity.class.getName(), foodStore.getComponent().getClassName());
        // The string id "12" from the payload arrives as an int extra.
        assertEquals(12, foodStore.getIntExtra("id", 0));
        assertEquals(3, foodStore.getIntExtra("storeType", 0));

        Intent foodList = open("001009", store("2"));
        assertEquals(FoodStoreListActivity.class.getName(), foodList.getComponent().getClassName());
        assertEquals("美食", foodList.getStringExtra("name"));

        Intent store = open("001004", store("1"));
        assertEquals(StorePageActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra("judge", false));

        Intent storeList = open("001008", store("0"));
        assertEquals(StoreListActivity.class.getName(), storeList.getComponent().getClassName());
        assertEquals(3, storeList.getIntExtra("whereForm", 0));
    }

    @Test
    public void anUnknownCodeOpensNothing() {
        // 009999 matches none of the routed codes, so no intent is started and open returns null.
        assertNull(open("009999", ""));
    }
}
