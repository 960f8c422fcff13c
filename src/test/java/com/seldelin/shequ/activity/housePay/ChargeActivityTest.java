/*
 * Tests the charge flow against a BackendStandIn whose url() is published as the backend.url
 * system property before each test. ChargeActivity tests build the screen straight from an intent
 * or reach it through the tab and card-manager screens via AppStart. They check which pay way the
 * next-step button hands to ChargeTwoActivity as inputType. ChargeTwoActivity tests go through
 * chargeBy, which picks an amount and commits. Each payment plugin's answer is then fed in by
 * calling onActivityResult with request code 10. Prompts are read with PayScreens.prompt, and the
 * last one is cleared in setUp so a prompt from an earlier test cannot satisfy an assertion.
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
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.Web.WebViewCmbActivity;
import com.seldelin.shequ.activity.housePay.adapter.PayTypeAdapter;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.seldelin.shequ.wxapi.WXPayEntryActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendStandIn;

/**
 * The charge screen as the card screens open it (card number and card as extras): it offers the
 * server's pay ways and hands the chosen one to the amount screen; and the amount screen's
 * WeChat, UnionPay, SwiftPass and bank-page ways, whose stand-ins pay nothing by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    /**
     * Card number passed as the "inputCardNumber" extra and set on every HeXinCard built here.
     * Tests compare it with the extras forwarded to the next screen.
     */
    private static final String CARD = "6200000000000000123";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        clearPrompt();
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        User user = new User();
        user.setTelephone("13800000001");
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps this test's backend address, or the unreachable one some
        // tests set, from leaking into later tests.
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Builds ChargeActivity through its full lifecycle with the card number and card as extras.
     * Screens created this way load their pay ways as soon as setup runs.
     */
    private static ChargeActivity openCharge(HeXinCard card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
                .putExtra("inputCardNumber", CARD).putExtra("hexinCard", card);
        return Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
    }

    private static HeXinCard card(String code) {
        HeXinCard card = new HeXinCard();
        card.setCardNumber(CARD);
        card.setCardCode(code);
        // The relation card's last four digits, 4321, are what the bank-card button of a card with
        // code 11001 shows.
        card.setRelationCard("6222000000004321");
        return card;
    }

    @Test
    public void theServersFirstPayWayIsHandedToTheAmountScreen() throws Exception {
        ChargeActivity charge = openCharge(card("10001"));
        RecyclerView list = (RecyclerView) charge.findViewById(R.id.view_type);
        PayTypeAdapter adapter = (PayTypeAdapter) list.getAdapter();
        // The pay-way list starts empty and fills only after the backend answers, so counts are
        // checked only once it has items.
        waitFor(() -> adapter.getItemCount() > 0);
        assertEquals(5, adapter.getItemCount());
        assertEquals(2, adapter.getSelectedType());
        // With the server's list shown, the screen's own fallback pay buttons under R.id.charge
        // stay hidden.
        assertEquals(View.GONE, charge.findViewById(R.id.charge).getVisibility());

        ((CheckBox) charge.findViewById(R.id.agreeUserProtocolCtView)).setChecked(true);
        charge.findViewById(R.id.next_step).performClick();
        // The amount screen is started for a result, so the result-started record is read rather
        // than the plain one.
        Intent next = shadowOf(charge).getNextStartedActivityForResult().intent;
        assertEquals(ChargeTwoActivity.class.getName(), next.getComponent().getClassName());
        // inputType carries the pay way the adapter had selected, here 2. It is not a position in
        // the list.
        assertEquals(2, next.getIntExtra("inputType", -1));
        assertEquals(CARD, next.getStringExtra("inputCardNumber"));
    }

    @Test(timeout = 120_000)
    public void theChargeTabsCardsOpenTheChargeScreen() {
        HeXinCard card = card("10001");
        card.setHouse(new House());
        // The charge tab lists the current user's cards. The card gets a House so its row can be
        // filled.
        ServiceProvider.getUserService().getCurrentUser().setCards(Collections.singletonList(card));
        List<Activity> started = new ArrayList<>();
        TabActivity tabs = AppStart.launchToTabs(started);
        AppStart.tap(tabs.findViewById(R.id.bottom_charge));
        AppStart.settle(started, Duration.ofMillis(250));
        // the card list under the tab's bar has its height
        ListView cards = tabs.findViewById(R.id.cards);
        // A zero height would mean the list is laid out under the tab bar and cannot be tapped.
        assertTrue(cards.getChildAt(0).getHeight() > 0);
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        Intent charge = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(CARD, charge.getStringExtra("inputCardNumber"));
    }

    @Test(timeout = 120_000)
    public void theCardManagersPayReachesTheNextStep() {
        // A user marked as bound (isBind 1) gets the card manager's list with a go_pay button on
        // its first row.
        ServiceProvider.getUserService().getCurrentUser().setIsBind(1);
        List<Activity> started = new ArrayList<>();
        ListView cards = AppStart.openFromMyTab(started, R.id.my_card_manager).findViewById(R.id.card_list);
        AppStart.tap(cards.getChildAt(0).findViewById(R.id.go_pay));
        AppStart.settle(started, Duration.ofMillis(500));
        Activity charge = AppStart.top(started);
        AppStart.tap(charge.findViewById(R.id.agreeUserProtocolCtView));
        AppStart.tap(charge.findViewById(R.id.next_step));
        AppStart.settle(started, Duration.ofMillis(250));
        assertEquals(ChargeTwoActivity.class, AppStart.top(started).getClass());
    }

    @Test
    public void withoutTheServersPayWaysItsOwnButtonsChooseOne() throws Exception {
        // Points the backend at an address the test expects no server to answer, so loading the
        // pay ways fails and the fallback buttons appear.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        ChargeActivity charge = openCharge(card("10001"));
        waitFor(() -> charge.findViewById(R.id.charge).getVisibility() == View.VISIBLE);
        AppStart.tap(charge.findViewById(R.id.ali_pay));
        AppStart.tap(charge.findViewById(R.id.we_chat_pay));
        // The buttons behave as one radio group: tapping WeChat after Alipay leaves Alipay
        // unchecked. WeChat is then forwarded as inputType 0.
        assertFalse(((RadioButton) charge.findViewById(R.id.ali_pay)).isChecked());
        AppStart.tap(charge.findViewById(R.id.agreeUserProtocolCtView));
        AppStart.tap(charge.findViewById(R.id.next_step));
        assertEquals(0, shadowOf(charge).getNextStartedActivityForResult().intent.getIntExtra("inputType", -1));
    }

    @Test
    public void withoutTheServersPayWaysAnUnchosenOneIsAskedFor() throws Exception {
        System.setProperty("backend.url", "http://127.0.0.1:1");
        ChargeActivity charge = openCharge(card("10001"));
        waitFor(() -> charge.findViewById(R.id.charge).getVisibility() == View.VISIBLE);
        AppStart.tap(charge.findViewById(R.id.agreeUserProtocolCtView));
        AppStart.tap(charge.findViewById(R.id.next_step));
        // With the protocol ticked but no way chosen, nothing is started and the prompt asks for a
        // pay way.
        assertNull(shadowOf(charge).getNextStartedActivity());
        assertEquals("请选择支付方式", prompt());
    }

    @Test
    public void anUntickedProtocolIsAskedFor() throws Exception {
        ChargeActivity charge = openCharge(card("10001"));
        // The protocol check comes before any pay-way check: an unticked box stops the step even
        // though the server's ways are loading.
        charge.findViewById(R.id.next_step).performClick();
        assertEquals(charge.getString(R.string.charge_toast_protocol_tip), prompt());
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void aCard11001OffersOnlyItsBankCardWithoutARequest() throws Exception {
        // Card code 11001 takes a separate path. Only the bank-card button is shown and
        // pre-checked, labelled with the relation card's tail.
        ChargeActivity charge = openCharge(card("11001"));
        RadioButton bank = (RadioButton) charge.findViewById(R.id.sh_bank_pay);
        assertEquals(View.VISIBLE, bank.getVisibility());
        assertTrue(bank.isChecked());
        assertEquals("银行卡支付（尾号4321）", bank.getText().toString());
        for (int id : new int[] {R.id.we_chat_pay, R.id.unipaycard, R.id.ali_pay}) {
            assertEquals(View.GONE, charge.findViewById(id).getVisibility());
        }

        ((CheckBox) charge.findViewById(R.id.agreeUserProtocolCtView)).setChecked(true);
        charge.findViewById(R.id.next_step).performClick();
        // That bank way is forwarded as inputType 5.
        assertEquals(5, shadowOf(charge).getNextStartedActivityForResult().intent.getIntExtra("inputType", -1));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper first lets any queued request go out. A null record proves the
        // recharge-button list was never asked for this card.
        assertNull(backend.posted("/app/baseConfig/getRechargeButton"));
    }

    /**
     * Builds ChargeTwoActivity for one pay type, taps the amount button R.id.ten and commits. Each
     * pay-way test starts from here with the order request under way.
     */
    private static ChargeTwoActivity chargeBy(int payType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeTwoActivity.class)
                .putExtra("inputCardNumber", CARD).putExtra("inputType", payType);
        ChargeTwoActivity charge = Robolectric.buildActivity(ChargeTwoActivity.class, intent).setup().get();
        AppStart.tap(charge.findViewById(R.id.ten));
        charge.findViewById(R.id.next_commit).performClick();
        return charge;
    }

    /** What the payment plugin gives back to the screen when it closes. */
    private static Intent pluginAnswer(String payResult) {
        return new Intent().putExtra("pay_result", payResult);
    }

    @Test
    public void weChatGetsTheOrderAndNothingOpensUntilWeChatAnswers() throws Exception {
        ChargeTwoActivity charge = chargeBy(0);
        // ChargeTwoActivity.orderSn is static and so outlives the screen. The test waits for the
        // exact order number, not merely a non-null value.
        waitFor(() -> "WX202612120001".equals(ChargeTwoActivity.orderSn));
        // The amount chosen with R.id.ten is posted to the WeChat order endpoint as money 20000.
        assertTrue(backend.posted("/app/weiXinPay/addOrder").contains("\"money\":20000"));
        // The WeChat stand-in pays nothing, so no result page is opened
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void unionPayUnpaidAndPaid() throws Exception {
        ChargeTwoActivity charge = chargeBy(1);
        waitFor(() -> "UP202612120001".equals(ChargeTwoActivity.orderSn));
        assertNull(shadowOf(charge).getNextStartedActivity());

        // Request code 10 with a pay_result extra plays the plugin's return. "fail" opens
        // WXPayEntryActivity with result 0, and "success" opens it with result 1.
        charge.onActivityResult(10, Activity.RESULT_OK, pluginAnswer("fail"));
        Intent result = shadowOf(charge).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("result", -1));

        charge.onActivityResult(10, Activity.RESULT_OK, pluginAnswer("success"));
        // getNextStartedActivity consumes what it returns, so this call sees only the intent
        // started for "success".
        assertEquals(1, shadowOf(charge).getNextStartedActivity().getIntExtra("result", -1));
    }

    @Test
    public void swiftPassCancelledShowsTheCancelPrompt() throws Exception {
        ChargeTwoActivity charge = chargeBy(3);
        // The cancel answer is given only after the SwiftPass order has been posted and a further
        // 300 ms have passed.
        waitFor(() -> backend.posted("/app/weiFuTong/addOrder") != null);
        long settle = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settle);
        charge.onActivityResult(10, Activity.RESULT_OK, pluginAnswer("cancel"));
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled payment shows the tv_charge_cancel prompt and opens no result screen.
        assertEquals(charge.getString(R.string.tv_charge_cancel), prompt());
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    @Test
    public void theBankWayOpensTheBankPageWithTheOrder() throws Exception {
        // Pay type 8 opens the bank page instead of a plugin. That start happens after the order
        // answer, so the test polls for the first started intent.
        ChargeTwoActivity charge = chargeBy(8);
        Intent[] started = new Intent[1];
        // The array cell lets the lambda record the intent it found. A local variable assigned
        // inside a lambda would not compile.
        waitFor(() -> (started[0] = shadowOf(charge).getNextStartedActivity()) != null);
        assertEquals(WebViewCmbActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("jsonRequestData=standin", started[0].getStringExtra("param"));
        assertEquals("https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MB_EUserPay", started[0].getStringExtra("url"));

        // The page posts the order to the bank's address, which the host's web view never contacts
        WebViewCmbActivity page = Robolectric.buildActivity(WebViewCmbActivity.class, started[0]).setup().get();
        // The page builds and keeps running with its web view in place.
        assertTrue(page.findViewById(R.id.webview) instanceof WebView);
        assertTrue(!page.isFinishing());
    }
}
