/*
 * Drives the charge screens under Robolectric against a local HTTP backend started for each test.
 * The short-balance dialog leads to the card list, and the pay-way screen loads its ways from the
 * backend; each test then picks a way and pays, and checks what the backend received and which
 * screen starts next. setUp logs in a user holding one card and points the app at the backend
 * through the backend.url system property. tearDown clears that property, resets the Alipay result
 * status and stops the backend, so each test starts from the same state.
 */
package com.seldelin.shequ.activity.housePay;

import static com.seldelin.shequ.activity.pay.PayScreens.prompt;
import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static com.seldelin.shequ.activity.pay.PayScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.Web.WebViewCmbActivity;
import com.seldelin.shequ.activity.fastPayment.ConfirmOrderActivity;
import com.seldelin.shequ.activity.housePay.adapter.PayTypeAdapter;
import com.seldelin.shequ.activity.user.CardManagerActivity;
import com.seldelin.shequ.config.AppConfig;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.wxapi.WXPayEntryActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * The charge screens the short-balance dialog leads to: the card list (ChargeNewActivity) and the
 * pay-way screen (ChargeNewTwoActivity), whose ways come from the server (rows: Alipay, WeChat,
 * UnionPay, SwiftPass, the CMB bank page). A card coded
 * 11001 pays only by its linked bank card.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeNewTest {
    /**
     * Card number shared by the fixture card, the posted-body checks and the card label, whose
     * asserted tail 0123 is its last four digits.
     */
    private static final String CARD = "6200000000000000123";
    private BackendStandIn backend;
    /**
     * The only card the user holds and the card the pay-way screen receives as its heXinCard
     * extra; a test may change its code before build() so the screen sees the change.
     */
    private HeXinCard card;

    @Before
    public void setUp() throws Exception {
        // Clears the last recorded prompt so that a message from an earlier test cannot satisfy a
        // prompt() assertion in this one.
        clearPrompt();
        backend = BackendStandIn.start(0);
        // Points the app at the backend started above; tearDown clears it again.
        System.setProperty("backend.url", backend.url());
        card = new HeXinCard();
        card.setCardNumber(CARD);
        card.setCardName("示例卡");
        card.setRelationCard("6222000000000001");
        card.setHouse(new House());
        User user = new User();
        user.setTelephone("13800000001");
        user.setOnline(true);
        // The same user, holding the one card, is registered with both the user service and the
        // account controller.
        user.setCards(Arrays.asList(card));
        ServiceProvider.getUserService().setCurrentUser(user);
        MyAccountControler.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        // Undoes any status a test set, so the next test gets the default Alipay answer, which
        // alipayAnswerDecidesTheResultScreen shows yields result 0.
        PayTask.setResultStatus(null);
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Polls until the screen has started another activity and returns that intent. The one-slot
     * array lets the lambda hand the intent out, because a lambda can only capture effectively
     * final locals. getNextStartedActivity removes the intent it returns, so a second call waits
     * for a new start.
     */
    private static Intent next(Activity screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Builds the pay-way screen for the fixture card without waiting for the ways to load;
     * charge_money 10000 is the value later found as money in the posted order bodies.
     */
    private ChargeNewTwoActivity build() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeNewTwoActivity.class)
                .putExtra("heXinCard", card).putExtra("charge_money", 10000).putExtra("original_money", "100");
        return Robolectric.buildActivity(ChargeNewTwoActivity.class, intent).setup().get();
    }

    /**
     * Waits until the backend's ways fill the list; the 11001 test calls build instead, because
     * its list stays empty.
     */
    private ChargeNewTwoActivity open() throws InterruptedException {
        ChargeNewTwoActivity charge = build();
        RecyclerView list = charge.findViewById(R.id.view_type);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return charge;
    }

    /** Taps the way at this row of the server's list, ticks the protocol and pays. */
    private static void pay(ChargeNewTwoActivity charge, int row) {
        // A negative row skips choosing a way, for a card whose screen shows no ways.
        if (row >= 0) {
            RecyclerView list = charge.findViewById(R.id.view_type);
            list.measure(0, 0);
            list.getChildAt(row).findViewById(R.id.rb_recharge_way).performClick();
        }
        ((CheckBox) charge.findViewById(R.id.agreeUserProtocolCtView)).setChecked(true);
        // The protocol box is ticked first, since without it next_step only shows the protocol tip
        // and sends no order.
        charge.findViewById(R.id.next_step).performClick();
    }

    @Test
    public void choosingACardOnTheShortBalanceScreenOpensTheChargeScreen() {
        Activity cards = Robolectric.setupActivity(CardManagerActivity.class);
        // Shows the short-balance dialog from a card-manager screen, which then starts the card
        // list.
        VolleyApplication.showInsufficientBalanceDialog(cards, card);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 去充值
        // Runs the main-thread work the button posted, so the start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toList = shadowOf(cards).getNextStartedActivity();
        assertEquals(ChargeNewActivity.class.getName(), toList.getComponent().getClassName());

        ChargeNewActivity screen = Robolectric.buildActivity(ChargeNewActivity.class, toList).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.cards);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only card row starts ChargeActivity with that card's number as
        // inputCardNumber.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toCharge = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), toCharge.getComponent().getClassName());
        assertEquals(CARD, toCharge.getStringExtra("inputCardNumber"));
        // A RESULT_OK answer from the charge screen makes the card list finish itself.
        shadowOf(screen).receiveResult(toCharge, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void waysLoadFromTheServerAndTheProtocolMustBeTicked() throws Exception {
        ChargeNewTwoActivity charge = open();
        PayTypeAdapter ways = (PayTypeAdapter) ((RecyclerView) charge.findViewById(R.id.view_type)).getAdapter();
        // The backend returns five ways, and the adapter starts with method 2 selected.
        assertEquals(5, ways.getItemCount());
        assertEquals(2, ways.getSelectedPayMethod());
        // The label joins the card name with the last four digits of the card number.
        assertEquals("充值卡：示例卡（尾号0123）", ((TextView) charge.findViewById(R.id.card_number_text)).getText().toString());

        // With the protocol left unticked, next_step shows the protocol tip and posts no Alipay
        // order.
        charge.findViewById(R.id.next_step).performClick();
        assertEquals(charge.getString(R.string.charge_toast_protocol_tip), prompt());
        assertNull(backend.posted("/app/alipay/order"));
    }

    @Test
    public void alipayAnswerDecidesTheResultScreen() throws Exception {
        ChargeNewTwoActivity charge = open();
        // Row 0 posts the Alipay order; with no status set, the SDK's answer leads to the result
        // screen with result 0.
        pay(charge, 0);
        Intent result = next(charge);
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("result", -1));
        // The order body carries the screen's charge_money as money.
        assertTrue(backend.posted("/app/alipay/order").contains("\"money\":10000"));

        // With status 9000, the same flow on the same screen reports result 1.
        PayTask.setResultStatus("9000");
        pay(charge, 0);
        assertEquals(1, next(charge).getIntExtra("result", -1));
    }

    @Test
    public void weChatSendsItsOrderAndWaitsForWeChat() throws Exception {
        ChargeNewTwoActivity charge = open();
        pay(charge, 1);
        // The order number from the backend's reply lands in the static orderSn; the test polls
        // for it because the request finishes asynchronously.
        waitFor(() -> "WX202612120001".equals(ChargeNewTwoActivity.orderSn));
        assertTrue(backend.posted("/app/weiXinPay/addOrder").contains("\"cardNumber\":\"" + CARD + "\""));
        // No screen starts here, so finishing the payment is left outside this screen.
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void unionPayPluginAnswerDecidesTheResultScreen() throws Exception {
        ChargeNewTwoActivity charge = open();
        pay(charge, 2);
        waitFor(() -> "UP202612120001".equals(ChargeNewTwoActivity.orderSn));
        // The static callback type is already charge_pay before the plugin answers.
        assertEquals("charge_pay", AppConfig.payCallbackType);

        // Request code 10 carries the plugin's answer; a cancel answer only shows the cancel tip
        // and starts nothing.
        shadowOf(charge).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(charge.getString(R.string.tv_charge_cancel), prompt());
        assertNull(shadowOf(charge).getNextStartedActivity());

        // A success answer through the same request code starts the result screen with result 1.
        shadowOf(charge).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        Intent result = next(charge);
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("result", -1));
    }

    @Test
    public void swiftPassSendsItsOrderAndWaitsForThePayService() throws Exception {
        ChargeNewTwoActivity charge = open();
        pay(charge, 3);
        // Keeps the loading dialog shown while ordering, so the test can wait for the order
        // request to end.
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        assertTrue(backend.posted("/app/weiFuTong/addOrder").contains("\"money\":10000"));
        assertEquals("YOUR_WECHAT_APP_ID", AppConfig.weChatAppId);
        // The order ends without starting a screen of its own.
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void aCard11001PaysByItsLinkedCardOnTheConfirmScreen() throws Exception {
        // With code 11001, the list of ways stays empty, so build is used instead of open and pay
        // skips choosing a row.
        card.setCardCode("11001");
        ChargeNewTwoActivity charge = build();
        assertEquals(0, ((RecyclerView) charge.findViewById(R.id.view_type)).getAdapter().getItemCount());
        pay(charge, -1);
        Intent toConfirm = next(charge);
        assertEquals(ConfirmOrderActivity.class.getName(), toConfirm.getComponent().getClassName());
        // The bank order names the card in hex_card.
        assertTrue(backend.posted("/app/shBank/order").contains("\"hex_card\":\"" + CARD + "\""));

        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup().get();
        // Finishing on the confirm screen starts the result screen with result 1.
        confirm.findViewById(R.id.btn_finish).performClick();
        assertEquals(1, next(confirm).getIntExtra("result", -1));
    }

    @Test
    public void cmbOpensTheBankPageWithItsToken() throws Exception {
        ChargeNewTwoActivity charge = open();
        pay(charge, 4);
        Intent toBank = next(charge);
        assertEquals(WebViewCmbActivity.class.getName(), toBank.getComponent().getClassName());
        // The bank page receives the backend's token as a form parameter and the bank's pay
        // address as url.
        assertEquals("jsonRequestData=standin", toBank.getStringExtra("param"));

        assertEquals("https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay", toBank.getStringExtra("url"));
        // The page posts the token to the bank's address, which the host's web view never contacts.
        WebViewCmbActivity bank = Robolectric.buildActivity(WebViewCmbActivity.class, toBank).setup().get();
        // The web screen stays open on these extras.
        assertFalse(bank.isFinishing());
    }
}
