/*
 * Covers campus card recharge. A CampusWebTopBarActivity loads the card page, then the JavaScript
 * interface registered as app is called with the card as JSON. The CampusChargeActivity that this
 * starts is then driven by hand. The charging test posts to a BackendStandIn and checks both
 * balances once the answer is applied. The refusal test starts no backend, because both amount
 * checks answer before any request.
 */
package com.seldelin.shequ.activity.campusCharge;

import static com.seldelin.shequ.activity.pay.PayScreens.prompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.WebJsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * The campus card page that the life screen opens, and the recharge screen that its page opens
 * with recharge(): moving money from the online balance to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusChargeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        // Only the charging test starts a backend, so backend can still be null when the refusal
        // test ends.
        if (backend != null) backend.stop();
    }

    /** The recharge screen as the campus page opens it. */
    private CampusChargeActivity openFromPage() {
        Intent intent = new Intent(app, CampusWebTopBarActivity.class).putExtra("url", "http://school.portal.example/card.html");
        CampusWebTopBarActivity page = Robolectric.buildActivity(CampusWebTopBarActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page adds a channelId query to the url it was given before loading it.
        assertEquals("http://school.portal.example/card.html?channelId=010", shadowOf(web).getLastLoadedUrl());
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("app"))
                .recharge("{\"name\":\"张小区\",\"cardNumber\":\"20190001\",\"onlineBalance\":100,\"offlineBalance\":50.5,\"schoolId\":12}");
        // recharge() on the bridge starts the recharge screen. Its intent is taken from the page,
        // so the screen is built with exactly what the bridge sent.
        Intent charge = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(CampusChargeActivity.class, charge).setup().get();
    }

    private static String text(CampusChargeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void chargesTheCardFromTheOnlineBalance() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        CampusChargeActivity charge = openFromPage();
        assertEquals("张小区", text(charge, R.id.tv_campus_name));
        // The online balance of 100 from the JSON is shown with two decimals.
        assertEquals("在线余额：100.00元", text(charge, R.id.tv_online_balance));
        ((EditText) charge.findViewById(R.id.et_charge_money)).setText("30");
        charge.findViewById(R.id.btn_charge).performClick();

        // The answer comes back asynchronously. The loop idles the main looper every 20 ms, for up
        // to 10 seconds, until the online balance drops by the 30 charged: 100.00 - 30 = 70.00.
        long end = System.currentTimeMillis() + 10000;
        while (!text(charge, R.id.tv_online_balance).equals("在线余额：70.00元")) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The card balance rises by the same amount: 50.5 + 30 = 80.50.
        assertEquals("卡内余额：80.50元", text(charge, R.id.tv_campus_balance));
        assertEquals("充值成功", prompt());
        String posted = backend.posted("/api/SchoolCardRecharge/setRecharge");
        // The amount is posted as the typed string "30", together with the card number the page
        // sent.
        assertTrue(posted, posted.contains("\"cardNumber\":\"20190001\"") && posted.contains("\"balance\":\"30\""));
    }

    @Test
    public void refusesAnEmptyOrTooLargeAmount() {
        CampusChargeActivity charge = openFromPage();
        charge.findViewById(R.id.btn_charge).performClick();
        // An empty amount is refused first.
        assertEquals("请输入充值金额", prompt());
        ((EditText) charge.findViewById(R.id.et_charge_money)).setText("100.01");
        charge.findViewById(R.id.btn_charge).performClick();
        // 100.01 is one cent above the online balance of 100, so it is refused.
        assertEquals("在线余额不足", prompt());
        // loadingDialog is still null, so neither refused amount began a request.
        assertNull(charge.loadingDialog);
    }
}
