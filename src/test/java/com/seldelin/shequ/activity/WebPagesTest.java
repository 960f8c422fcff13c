/*
 * Tests the simpler page screens by building each one under Robolectric with intent extras, then
 * reading the toolbar, the WebView shadow's last loaded URL and the intents the screen starts. Two
 * tests put a user with a telephone into MyAccountControler's singleton before opening the screen,
 * because the screens add that phone number to the URL they load. centerText reads the toolbar's
 * middle text, which each screen fills from its title.
 */
package com.seldelin.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.home.EveryDayIssueActivity;
import com.seldelin.shequ.common.utils.http.JsonUtils;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plain page screens: the closable page that the agreements and home modules open (callers name
 * it activity.Web.WebViewBackableActivity), the daily-issue page of the home grid, and the image page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The Robolectric application, used as the context for every intent here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the title text from the screen's CustomToolBar.
     */
    private static String centerText(android.app.Activity screen) {
        return ((CustomToolBar) screen.findViewById(R.id.top_bar)).getCenterView().getText().toString();
    }

    @Test
    public void backablePageShowsItsTitleAndCloses() {
        Intent intent = new Intent(app, com.seldelin.shequ.activity.Web.WebViewBackableActivity.class)
                .putExtra("title", "用户协议").putExtra("url", "http://app.portal.example/agreement.html");
        WebViewBackableActivity page = Robolectric.buildActivity(com.seldelin.shequ.activity.Web.WebViewBackableActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("用户协议", centerText(page));
        assertEquals("http://app.portal.example/agreement.html", shadowOf(web).getLastLoadedUrl());
        CustomToolBar toolBar = page.findViewById(R.id.top_bar);
        // The left button offers a close text rather than a back arrow.
        assertEquals("关闭", toolBar.getLeftView().getText().toString());

        // A tel: link dials; other links load in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://4008001234");
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // The close button finishes the screen directly.
        toolBar.getLeftView().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void hotPotPageCarriesThePhone() {
        User user = new User();
        // The telephone that the screen reads from MyAccountControler's current user.
        user.setTelephone("13800000001");
        com.seldelin.shequ.manager.controler.MyAccountControler.getInstance().setUser(user);
        Intent intent = new Intent(app, WebViewBackableActivity.class)
                .putExtra("title", "火锅上门").putExtra("url", "http://app.portal.example/hotpot?mobile=");
        WebViewBackableActivity page = Robolectric.buildActivity(WebViewBackableActivity.class, intent).setup().get();
        // The phone is appended to the URL's trailing "mobile=", giving
        // "...hotpot?mobile=13800000001".
        assertEquals("http://app.portal.example/hotpot?mobile=13800000001",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void everyDayPageSignsTheUrlAndOpensItsRules() {
        User user = new User();
        user.setTelephone("13800000001");
        com.seldelin.shequ.manager.controler.MyAccountControler.getInstance().setUser(user);
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("title", "天天有奖")
                .putExtra("url", "http://app.portal.example/everyday/").putExtra("isEveryDay", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Computes the expected key the same way: the MD5 hex of the phone followed by "01", cut
        // to characters 8 through 23, which are the middle 16 of the 32 hex digits.
        String key = JsonUtils.md5Hex("1380000000101").substring(8, 24);
        // The daily page adds "key,<key>,mobile,<phone>" to its base URL instead of query
        // parameters.
        assertEquals("http://app.portal.example/everyday/key," + key + ",mobile,13800000001",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("天天有奖", centerText(page));
        CustomToolBar toolBar = page.findViewById(R.id.top_bar);
        assertEquals("规则说明", toolBar.getRightView().getText().toString());
        toolBar.getRightView().performClick();
        // The right toolbar text opens the daily-issue rules screen.
        assertEquals(EveryDayIssueActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagePageShowsTheImageWithItsTitle() {
        // The image comes in as a drawable resource id, not as a URL.
        Intent intent = new Intent(app, ImageViewActivity.class)
                .putExtra("id", R.drawable.non_card_waiting).putExtra("title", "无卡支付");
        ImageViewActivity page = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertEquals("无卡支付", centerText(page));
        ImageView image = page.findViewById(R.id.iv_image);
        // Checks that the drawable was made from the same resource id that was passed in.
        assertEquals(R.drawable.non_card_waiting, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
