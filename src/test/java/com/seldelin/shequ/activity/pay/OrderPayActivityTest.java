/*
 * Drives the order pay screen and the bill pay screen under Robolectric against a local backend
 * started on a copy of the shipped data, then checks what each screen posted and how it finished.
 * Each test calls start first, which writes any given reply files, sets backend.url to the backend
 * and logs the shipped user in; tearDown clears the property and stops the backend. Screens are
 * reached as the app reaches them: through a web page's bridge call or an intent carrying an
 * order, then the pay button, then the password dialog that PayScreens types into.
 */
package com.seldelin.shequ.activity.pay;

import static com.seldelin.shequ.activity.pay.PayScreens.enterPayPassword;
import static com.seldelin.shequ.activity.pay.PayScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.Web.WebFilmActivity;
import com.seldelin.shequ.activity.pay.common.OrderPayActivity;
import com.seldelin.shequ.common.utils.WebJsBridge;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.model.HeXinPayOrder;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Paying an order with a card and the pay password: an order a web page names, a life bill, a
 * card that can't cover the bill, and a wrong pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {
    /**
     * A new folder for each test holds the copied data, so a reply file rewritten by one test is
     * not seen by the next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Assigned by start and stopped in tearDown, which dereferences it, so every test calls start
     * before anything else.
     */
    private BackendStandIn backend;

    /**
     * files come in pairs: a path under the data folder without the .json ending, then the JSON to
     * write there, as aWrongPayPasswordOrAShortBalanceShowsTheServersAnswer passes them.
     */
    private void start(String... files) throws Exception {
        backend = PayScreens.startBackend(data, files);
        PayScreens.logIn();
    }

    @After
    public void tearDown() {
        // Removes the address that startBackend set for this test's backend.
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** The pay screen a web page opens with js startPay, as the app's bridge does. */
    private OrderPayActivity openFromWebPage(String orderNumber) {
        WebFilmActivity page = Robolectric.buildActivity(WebFilmActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebFilmActivity.class)
                .putExtra("url", "http://app.shop.example/html5/order.html")).setup().get();
        new WebJsBridge(page, (WebView) page.findViewById(R.id.webview)).startPay(orderNumber);
        // AppStart.startNext fills this list with the activities it launches for the page's
        // request; top gives the one in front, and the cast fails the test if it is not the pay
        // screen.
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        return (OrderPayActivity) AppStart.top(started);
    }

    /** The bill pay screen, opened with the order that orderpay/order made, as the bill screen does. */
    private HeXinPayActivity openBill(String money) {
        // The order holds only a number and an amount; the amount is what decides, in the bill
        // test, whether the chosen card's balance suffices.
        HeXinPayOrder order = new HeXinPayOrder();
        order.setOrderNumber("LP202401010001");
        order.setMoney(money);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeXinPayActivity.class).putExtra("orderToPay", order);
        return Robolectric.buildActivity(HeXinPayActivity.class, intent).setup().get();
    }

    /**
     * Card loading is answered by the backend after setup, so this waits for the adapter to exist
     * and hold both cards of the shipped data; any other count times out after ten seconds.
     */
    private static ListView cards(Activity screen) {
        ListView list = screen.findViewById(R.id.card_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void paysAWebOrderWithTheMainCardAndThePayPassword() throws Exception {
        start();
        OrderPayActivity pay = openFromWebPage("SO202401010001");
        // The first card is checked at position 0 without any tap.
        assertEquals(0, cards(pay).getCheckedItemPosition());
        pay.findViewById(R.id.btn_pay).performClick();
        enterPayPassword(pay);
        // The screen finishes only after the payment reply comes back, so the looper keeps running
        // until then.
        waitFor(pay::isFinishing);

        // posted gives the body the backend received on that path; it must carry the page's order
        // number and the first card's number.
        String posted = backend.posted("/app/paymentOrder/payOrder");
        assertTrue(posted.contains("\"serialNumber\":\"SO202401010001\""));
        assertTrue(posted.contains("\"cardNumber\":\"6200000000000001001\""));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePayPasswordDialogsOkDoesNothingBeforeSixDigits() throws Exception {
        start();
        OrderPayActivity pay = openFromWebPage("SO202401010001");
        cards(pay);
        pay.findViewById(R.id.btn_pay).performClick();
        Intent ask = shadowOf(pay).getNextStartedActivityForResult().intent;
        NewPasswordDialog dialog = Robolectric.buildActivity(NewPasswordDialog.class, ask).setup().get();
        AppStart.tap(dialog.findViewById(R.id.ok));
        // Runs the posted click so that a finish or result it caused would be visible to the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isFinishing());
        assertNull(shadowOf(dialog).getResultIntent());
    }

    @Test
    public void aBillIsPaidOnlyWithACardThatCoversIt() throws Exception {
        start();
        // 86.40 is more than the second card's 20.00, so only the first card can pay this bill.
        HeXinPayActivity pay = openBill("86.40");
        ListView list = cards(pay);

        // The second card holds 20.00: the insufficient balance dialog, no password asked
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        pay.findViewById(R.id.btn_pay).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的卡余额不足\n请充值或选择其他支付卡", shadowOf(dialog).getMessage().toString());
        // No password dialog was asked for, so the balance check comes before the password.
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
        dialog.dismiss();

        // With the first card chosen the payment goes through the password dialog and posts to the
        // bill endpoint, whose field names differ from the web order's.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        pay.findViewById(R.id.btn_pay).performClick();
        enterPayPassword(pay);
        waitFor(pay::isFinishing);
        String posted = backend.posted("/app/orderpay/newOrderpay");
        assertTrue(posted.contains("\"order_number\":\"LP202401010001\""));
        assertTrue(posted.contains("\"hex_card\":\"6200000000000001001\""));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void aWrongPayPasswordOrAShortBalanceShowsTheServersAnswer() throws Exception {
        // Both pay endpoints are made to answer success 0 with an error code, so each screen must
        // show a failure and stay open.
        start("app/paymentOrder/payOrder", "{\"success\":0,\"code\":200108}",
                "app/orderpay/newOrderpay", "{\"success\":0,\"code\":400012}");
        ServiceProvider.getNetworkClient().preload();
        // The error code table comes from the backend; waiting until code 200108 maps to the wrong
        // password text means the table is loaded before the payment fails.
        waitFor(() -> "支付密码错误，请重新输入".equals(ServiceProvider.getNetworkClient().getErrorCode(200108).getDesc()));

        OrderPayActivity pay = openFromWebPage("SO202401010001");
        cards(pay);
        pay.findViewById(R.id.btn_pay).performClick();
        enterPayPassword(pay);
        waitFor(() -> "支付密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the screen open for another attempt.
        assertFalse(pay.isFinishing());

        // The bill screen doesn't know the card fell short until the server says so
        HeXinPayActivity bill = openBill("86.40");
        cards(bill);
        bill.findViewById(R.id.btn_pay).performClick();
        enterPayPassword(bill);
        // The first card covers 86.40, so a showing dialog here comes only from the 400012 reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("您的卡余额不足\n请充值或选择其他支付卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(bill.isFinishing());
    }
}
