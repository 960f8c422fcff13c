/*
 * Opens OpenWebViewActivity on an address and reaches its JsBridge through the WebView's shadow,
 * where it is registered under the name app. Tests call bridge methods directly, as a page would,
 * and read the page's answer from the WebView's last loaded URL, a javascript: call. waitForCall
 * polls the main looper for it because those answers wait on requests to the BackendStandIn. Tests
 * that need the server start it and set backend.url themselves; tearDown puts an empty User into
 * the user service, clears the property and stops a server only if one was started.
 */
package com.seldelin.shequ.api.js.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.TestVolleyApplication;
import com.seldelin.shequ.activity.user.AccountScreens;
import com.seldelin.shequ.api.js.bridge.JsBridge;
import com.seldelin.shequ.api.js.codec.ApiRequestCodec;
import com.seldelin.shequ.common.utils.RsaUtil;
import com.seldelin.shequ.common.utils.encoding.Base64Decoder;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.BackendStandIn;

/**
 * The page screen of partner pages (OpenWebViewActivity) and the calls its page makes on the "app"
 * bridge (JsBridge): the user's info and sid after the token check, scanning, logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenWebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @After
    public void tearDown() {
        ServiceProvider.getUserService().setCurrentUser(new User()); // the next test starts logged out
        System.clearProperty("backend.url");
        if (backend != null) backend.stop();
    }

    /**
     * Every page opens with the same title extra; the first test checks that it reaches the
     * toolbar's center view.
     */
    private OpenWebViewActivity open(String url) {
        Intent intent = new Intent(app, OpenWebViewActivity.class).putExtra("url", url).putExtra("title", "合作商户");
        return Robolectric.buildActivity(OpenWebViewActivity.class, intent).setup().get();
    }

    private static WebView web(OpenWebViewActivity page) {
        return page.findViewById(R.id.webview);
    }

    private static JsBridge bridge(OpenWebViewActivity page) {
        // The cast fails if anything other than a JsBridge is registered under the name app.
        return (JsBridge) shadowOf(web(page)).getJavascriptInterface("app");
    }

    /** Runs the main looper until the page was called back with the function (replies come from the stand-in). */
    private static String waitForCall(OpenWebViewActivity page, String function) throws InterruptedException {
        // Ten seconds of real time, idling the main looper every 20 ms, so callbacks posted from
        // network threads get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(web(page)).getLastLoadedUrl();
            // Only the newest loaded URL is looked at, matched by substring on the callback's
            // function name.
            if (url != null && url.contains(function)) return url;
            Thread.sleep(20);
        }
        throw new AssertionError("page not called back with " + function);
    }

    /**
     * Puts a logged-in user straight into the user service; the userid 1001 and the byName are
     * what the info callback is expected to carry.
     */
    private static void logIn() {
        User user = new User();
        user.setUserid(1001);
        user.setTelephone("13800000001");
        user.setName("张小区");
        user.setByName("小区居民");
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
    }

    @Test
    public void opensThePageWithItsTitle() {
        OpenWebViewActivity page = open("http://app.partner.example/index.html");
        assertEquals("http://app.partner.example/index.html", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("合作商户", ((CustomToolBar) page.findViewById(R.id.top_bar)).getCenterView().getText().toString());
    }

    @Test
    public void pageGetsTheUsersInfoAndSidAfterTheTokenCheck() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        logIn();
        OpenWebViewActivity page = open("http://app.partner.example/index.html");
        // The sid goes into the bridge before any request, in the same JSON shape that getSid's
        // callback later gives back.
        bridge(page).setSid("{\"sid\":\"sid-1001\"}");

        bridge(page).getAppUserInfo("token-abc");
        String info = waitForCall(page, "mhx.getAppUserInfoCallback");
        assertTrue(info, info.contains("\"openId\":\"open-1001\""));
        assertTrue(info, info.contains("\"userId\":1001"));
        assertTrue(info, info.contains("\"nickName\":\"小区居民\""));
        // The check went out signed and encrypted, not as plain text.
        String posted = backend.posted("/access/checktoken");
        // The body has to exist and must not show the page's token in clear.
        assertTrue(posted != null && !posted.contains("token-abc"));
        // signed with the time that the body carries, the only time the server can check it with
        JsonNode sent = new ObjectMapper().readTree(new String(RsaUtil.decryptByPrivateKey(Base64Decoder.decode(posted)), "UTF-8"));
        // token is the MD5 hex of page token, user id, method name and the body's time joined in
        // that order, e.g. token-abc, 1001, getAppUserInfo, then the time.
        assertEquals(ApiRequestCodec.md5Hex("token-abc1001getAppUserInfo" + sent.get("time").getLongValue()), sent.get("token").getTextValue());

        bridge(page).getSid("token-abc");
        String sid = waitForCall(page, "mhx.getAppUserSidCallback");
        assertTrue(sid, sid.contains("\"sid\":\"sid-1001\""));
        // the sid has no unchecked way out: the no-argument getSid is not offered to pages
        assertNull(JsBridge.class.getMethod("getSid").getAnnotation(JavascriptInterface.class));
        // These two calls answer directly as return values, with no callback to the page.
        assertEquals("13800000001", bridge(page).getUserPhone());
        assertTrue(bridge(page).isLogin());
    }

    @Test
    public void scanAndLoginAnswerThePage() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        OpenWebViewActivity page = open("http://app.partner.example/index.html");
        // scanCode first asks for the camera permission, which answerPermissionPrompt then
        // resolves.
        bridge(page).scanCode();
        AppStart.answerPermissionPrompt();
        // the scanner needs the phone's camera: the test takes its start, so the host does not open it, and answers for it
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(com.yzq.zxinglibrary.android.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The result carries the scanned text in codedContent, which the bridge hands to
        // mhx.codeData as a quoted string.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "CODE-1"));
        assertEquals("javascript:mhx.codeData(\"CODE-1\")", shadowOf(web(page)).getLastLoadedUrl());

        bridge(page).login();
        // the host opens the login screen; logged in by password, it returns to the page
        AccountScreens.logInOnTheLoginScreen(new ArrayList<>());
        assertEquals("javascript:mhx.loginCallback()", shadowOf(web(page)).getLastLoadedUrl());
    }

    @Test
    public void refusedCameraEndsTheScanInTheDeniedMessage() {
        OpenWebViewActivity page = open("http://app.partner.example/index.html");
        // userRefuses is set before scanCode so that the prompt is answered with a refusal and the
        // denied toast appears.
        TestVolleyApplication.userRefuses();
        bridge(page).scanCode();
        AppStart.answerPermissionPrompt();
        assertEquals(page.getString(R.string.android_m_denied_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerPageClosesFromItsLeftButton() {
        // For this address the left button reads 关闭.
        OpenWebViewActivity page = open("https://outsource.partner.example/shop");
        CustomToolBar toolBar = page.findViewById(R.id.top_bar);
        assertEquals("关闭", toolBar.getLeftView().getText().toString());
        // canGoBack is forced true to show that the button closes the screen even when the WebView
        // has history to go back through.
        shadowOf(web(page)).setCanGoBack(true);
        toolBar.getLeftView().performClick();
        assertTrue(page.isFinishing());
    }
}
