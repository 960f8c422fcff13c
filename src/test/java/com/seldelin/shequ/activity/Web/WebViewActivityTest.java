/*
 * Tests the page screens built on WebViewActivity, WebTopBarActivity and WebViewCmbActivity under
 * Robolectric. Each test opens a screen with intent extras, then acts as the page's script by
 * calling the WebJsBridge object registered on the WebView under "app". Results are read from the
 * WebView shadow (loaded URLs, goBack and reload counts) and from the activity shadow's queue of
 * started intents. Tests that need the server start a BackendStandIn and publish its address in
 * backend.url; tearDown clears the property and stops the server held in the field.
 */
package com.seldelin.shequ.activity.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.campusCharge.CampusChargeActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.activity.user.AccountScreens;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.CampusOrder;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendStandIn;

/**
 * The page screen that banners, adverts and the home modules open, and the calls that its page makes
 * on the "app" bridge (WebJsBridge).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The Robolectric application, used for building intents and finding popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start a server into the field; tearDown stops it when it is not null.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        if (backend != null) backend.stop();
    }

    /**
     * Runs the activity through create, start and resume with setup(), so the URL has been loaded
     * by the time it returns. whereForm is the caller code that the screen reads from the intent.
     */
    private WebViewActivity open(String url, int whereForm) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("whereForm", whereForm);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    /**
     * The object the page reaches as "app"; calling its methods here has the same effect as the
     * page's script calling them.
     */
    private static WebJsBridge bridge(Activity page) {
        return (WebJsBridge) shadowOf(web(page)).getJavascriptInterface("app");
    }

    @Test
    public void loadsTheUrlWithChannelAndTheUsersSid() {
        // With whereForm 0 and no user set, the only change to the URL is the appended
        // "?channelId=010".
        WebViewActivity plain = open("http://app.portal.example/wap/offer", 0);
        assertEquals("http://app.portal.example/wap/offer?channelId=010", shadowOf(web(plain)).getLastLoadedUrl());
        // A second interface is registered under "android".
        assertNotNull(shadowOf(web(plain)).getJavascriptInterface("android"));

        // An online user with a sid; setCurrentUser makes it the user that later page loads see.
        User user = new User();
        user.setSid("sid-1001");
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
        // With whereForm 2 and a URL ending in "?", the loaded URL is expected to become
        // "...pay.html?sid=sid-1001&t=<value>&channelId=010".
        String url = shadowOf(web(open("http://app.portal.example/wap/pay.html?", 2))).getLastLoadedUrl();
        // The t value changes from run to run, so only the prefix and the suffix are checked.
        assertTrue(url, url.startsWith("http://app.portal.example/wap/pay.html?sid=sid-1001&t="));
        assertTrue(url, url.endsWith("&channelId=010"));
    }

    @Test
    public void pageSetsTitleShareAndSid() {
        WebViewActivity page = open("http://app.portal.example/wap/act.html", 100);
        CustomToolBar toolBar = page.findViewById(R.id.top_bar);
        bridge(page).setHtmlTitle("活动详情");
        bridge(page).share("{\"title\":\"分享\",\"url\":\"http://app.portal.example/a\"}");
        // The assertions follow an idle of the main looper, because the bridge's changes to the
        // toolbar are applied only after queued main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动详情", toolBar.getCenterView().getText().toString());
        // Index 0 is the left drawable, which appears only once the page has offered something to
        // share.
        assertNotNull(toolBar.getRightView().getCompoundDrawables()[0]);
        AppStart.tap(toolBar.getRightView());
        // The URL from the share JSON reaches the share sheet.
        assertEquals("http://app.portal.example/a", OnekeyShare.lastShown().get("url"));

        bridge(page).setSid("{\"sid\":\"sid-from-page\"}");
        // The sid that the page sets is the one the bridge returns afterwards.
        assertEquals("sid-from-page", bridge(page).getSid());
    }

    @Test
    public void pageOpensScreensAndGetsTheirAnswers() throws Exception {
        // Kept in the field so that tearDown stops this server.
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        WebViewActivity page = open("http://app.portal.example/wap/act.html", 100);
        bridge(page).login();
        // peek leaves the intent in the queue, so the login helper below can still use it.
        Intent login = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The page's caller code of 100 is passed on to the login screen.
        assertEquals(100, login.getIntExtra("whereForm", 0));
        // the host opens the login screen; logged in by password, it returns to the page
        AccountScreens.logInOnTheLoginScreen(new ArrayList<>());
        // After login the page is told by loading a javascript: URL that calls its login callback.
        assertEquals("javascript:mui.appCallBack.login()", shadowOf(web(page)).getLastLoadedUrl());

        // The page's opt.goback of false must arrive as the goBack extra; the default of true in
        // getBooleanExtra means only an explicitly written false can pass.
        bridge(page).openOpenView("{\"url\":\"http://app.portal.example/b.html\",\"opt\":{\"title\":\"详情\",\"goback\":false}}");
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenWebViewActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("详情", other.getStringExtra("title"));
        assertEquals(false, other.getBooleanExtra("goBack", true));

        // The recharge JSON becomes a CampusOrder that is passed on as the serializable "order"
        // extra.
        bridge(page).recharge("{\"name\":\"张小区\",\"cardNumber\":\"20190001\",\"onlineBalance\":100.5,\"offlineBalance\":30,\"schoolId\":12}");
        Intent charge = shadowOf(page).getNextStartedActivity();
        assertEquals(CampusChargeActivity.class.getName(), charge.getComponent().getClassName());
        CampusOrder order = (CampusOrder) charge.getSerializableExtra("order");
        assertEquals("20190001", order.getCardNumber());
        // Compared with a 0.001 tolerance because the balance is a double.
        assertEquals(100.5, order.getOnlineBalance(), 0.001);

        // addView starts its screen for a result, unlike openOpenView.
        bridge(page).addView("{\"url\":\"http://app.store.example/detail.html\"}");
        Intent added = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WebTopBarActivity.class.getName(), added.getComponent().getClassName());
        assertEquals("http://app.store.example/detail.html", added.getStringExtra("url"));
    }

    @Test
    public void pagePaysItsOrderWithTheCardAndPayPassword() throws Exception {
        // This server is held in a local variable, not the field, so this test stops it itself in
        // finally and tearDown finds the field null.
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        try {
            WebViewActivity page = open("http://app.portal.example/wap/order.html", 100);
            // Paying an order first shows a popup that asks for the pay password.
            bridge(page).payOrder("{\"balance\":\"100\",\"money\":\"50\",\"cardnumber\":\"6200000000001001\",\"orderid\":\"SO202401010001\"}");
            View popup = shadowOf(app).getLatestPopupWindow().getContentView();
            ((EditText) popup.findViewById(R.id.password_input)).setText("123456");
            popup.findViewById(R.id.password_ok).performClick();
            // The payment is posted off the test thread, so the test polls until the server has
            // recorded the request body.
            PayScreens.waitFor(() -> backend.posted("/app/seaturtle/payment") != null);
            assertTrue(backend.posted("/app/seaturtle/payment").contains("\"order_sn\":\"SO202401010001\""));
        } finally {
            System.clearProperty("backend.url");
            backend.stop();
        }
    }

    @Test
    public void pageOrderWithDecimalAmountsAsksForThePayPassword() {
        WebViewActivity page = open("http://app.portal.example/wap/order.html", 100);
        // Decimal amounts such as "100.50" and "50.25" must also reach the password popup rather
        // than fail before it.
        bridge(page).payOrder("{\"balance\":\"100.50\",\"money\":\"50.25\",\"cardnumber\":\"6200000000001001\",\"orderid\":\"SO202401010001\"}");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.password_input));
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        WebViewActivity page = open("http://app.portal.example/wap/act.html", 100);
        // While the page can go back, the toolbar's back button goes back in the page instead of
        // closing.
        shadowOf(web(page)).setCanGoBack(true);
        ((CustomToolBar) page.findViewById(R.id.top_bar)).getLeftView().performClick();
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        shadowOf(web(page)).setCanGoBack(false);
        // When the page can no longer go back, the bridge's goBack closes the screen once the main
        // looper has run.
        bridge(page).goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void topBarPageLoadsTheActivityAndReloadsAfterAPaidChild() {
        // With a URL ending in "?" and id "88", the page is expected to load the URL with "id=88"
        // appended.
        Intent intent = new Intent(app, WebTopBarActivity.class).putExtra("whereForm", 3)
                .putExtra("url", "http://app.store.example/html5/lmt/resources/cmfActivityDetail.html?").putExtra("id", "88");
        WebTopBarActivity page = Robolectric.buildActivity(WebTopBarActivity.class, intent).setup().get();
        assertEquals("http://app.store.example/html5/lmt/resources/cmfActivityDetail.html?id=88", shadowOf(web(page)).getLastLoadedUrl());
        bridge(page).addView("{\"url\":\"http://app.store.example/pay.html\"}");
        Intent child = shadowOf(page).getNextStartedActivityForResult().intent;
        // Delivering RESULT_OK from the child screen makes the page reload exactly once.
        shadowOf(page).receiveResult(child, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
    }

    @Test
    public void bankPageClosesTheChargeScreensWhenPaid() {
        // The bank page takes its URL and a param extra, and its title is fixed rather than taken
        // from the intent.
        Intent intent = new Intent(app, WebViewCmbActivity.class).putExtra("param", "token-1")
                .putExtra("url", "http://bank.example/netpayment/BaseHttp.dll?MB_EUserPay");
        WebViewCmbActivity page = Robolectric.buildActivity(WebViewCmbActivity.class, intent).setup().get();
        assertEquals("一网通支付", ((CustomToolBar) page.findViewById(R.id.top_bar)).getCenterView().getText().toString());
        // The bank's finish callback closes this screen.
        bridge(page).cmbFinishCharge();
        assertTrue(page.isFinishing());
    }
}
