/*
 * Drives the amount screen, ChargeTwoActivity, which receives a card number, a pay-way code and
 * optionally a card as extras, under Robolectric against a local backend. Each test opens the
 * screen, picks or types an amount and commits. It then checks the body the backend received and
 * which screen started next: the result screen after the Alipay tests' open(2, …), the confirm
 * screen after open(5, …) or after a card picked through the card list. setUp logs in a user with
 * no cards, and a test that needs cards attaches them itself. tearDown resets the Alipay status
 * and clears the backend property.
 */
package com.seldelin.shequ.activity.housePay;

import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static com.seldelin.shequ.activity.pay.PayScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.fastPayment.ConfirmOrderActivity;
import com.seldelin.shequ.activity.user.CardManagerActivity;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Charging a card on the amount screen that the charge screen hands over to (card number and pay
 * way as extras): the pay way's answer decides the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTwoActivityTest {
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
        // The user starts with no cards; aCardPickedInTheCardListPaysByItsLinkedBankCard sets its
        // own card list on this user.
        ServiceProvider.getUserService().setCurrentUser(user);
    }

    @After
    public void tearDown() {
        PayTask.setResultStatus(null);
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Builds the amount screen directly, skipping the card and way screens; card is null where the
     * test passes no card.
     */
    private static ChargeTwoActivity open(int payType, HeXinCard card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeTwoActivity.class)
                .putExtra("inputCardNumber", CARD).putExtra("inputType", payType).putExtra("hexinCard", card);
        return Robolectric.buildActivity(ChargeTwoActivity.class, intent).setup().get();
    }

    /**
     * Picks the ten preset and commits, then waits for the next started screen and returns its
     * result extra. It fails if that screen is not the result screen.
     */
    private static int alipayResult(ChargeTwoActivity charge) throws InterruptedException {
        charge.findViewById(R.id.ten).performClick();
        charge.findViewById(R.id.next_commit).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(charge).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getIntExtra("result", -1);
    }

    @Test
    public void alipayUnpaidAndPaid() throws Exception {
        // A fresh screen is opened for each call: with no status set the answer gives 0, and
        // status 9000 gives 1.
        assertEquals(0, alipayResult(open(2, null)));
        // The ten preset's order is posted with money 20000.
        assertTrue(backend.posted("/app/alipay/order").contains("\"money\":20000"));
        PayTask.setResultStatus("9000");
        assertEquals(1, alipayResult(open(2, null)));
    }

    @Test
    public void aTypedAmountWithFenIsOrderedToTheFen() throws Exception {
        ChargeTwoActivity charge = open(2, null);
        ((EditText) charge.findViewById(R.id.input_money)).setText("0.59");
        charge.findViewById(R.id.next_commit).performClick();
        waitFor(() -> shadowOf(charge).getNextStartedActivity() != null);
        String posted = backend.posted("/app/alipay/order");
        // The \b keeps a longer number from matching, for example 590, where 9 and 0 are both word
        // characters and leave no boundary after 59.
        assertTrue(posted, posted.matches(".*\"money\":59\\b.*"));
    }

    @Test
    public void anEmptyAmountIsAskedFor() {
        ChargeTwoActivity charge = open(2, null);
        // The tip appears in a custom toast view, so it is read from that view's tipTextView
        // rather than from the toast text.
        charge.findViewById(R.id.next_commit).performClick();
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView);
        assertEquals(charge.getString(R.string.charge_two_toast_input_money), tip.getText().toString());
    }

    @Test
    public void aCardPickedInTheCardListPaysByItsLinkedBankCard() throws Exception {
        HeXinCard card = new HeXinCard();
        card.setCardNumber(CARD);
        card.setCardCode("11001");
        card.setRelationCard("6222000000000001");
        card.setHouse(new House());
        // Gives the logged-in user a single card with code 11001 and a linked bank card before the
        // card list opens.
        ServiceProvider.getUserService().getCurrentUser().setCards(Arrays.asList(card));
        // the card list of the 充值 tab, in the screen that hosts it alone
        ChargeNewActivity list = Robolectric.setupActivity(ChargeNewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView cards = list.findViewById(R.id.cards);
        // Clicking the first row starts ChargeActivity, and each started intent is used to build
        // the next screen in turn, up to the amount screen.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((CheckBox) charge.findViewById(R.id.agreeUserProtocolCtView)).setChecked(true);
        charge.findViewById(R.id.next_step).performClick();
        ChargeTwoActivity amount = Robolectric.buildActivity(ChargeTwoActivity.class,
                shadowOf(charge).getNextStartedActivity()).setup().get();
        // For this card, committing the fifty preset starts the confirm screen rather than a pay
        // SDK.
        amount.findViewById(R.id.fifty).performClick();
        amount.findViewById(R.id.next_commit).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(amount).getNextStartedActivity()) != null);
        assertEquals(ConfirmOrderActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void theCardManagersChargeButtonHandsItsCardOn() {
        CardManagerActivity manager = Robolectric.setupActivity(CardManagerActivity.class);
        ListView list = manager.findViewById(R.id.card_list);
        // Waits for the backend's two cards; the second row's charge button starts a screen
        // carrying that row's card as hexinCard.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.go_pay).performClick();
        HeXinCard card = (HeXinCard) shadowOf(manager).getNextStartedActivity().getSerializableExtra("hexinCard");
        assertEquals("6200000000000001002", card.getCardNumber());
    }

    @Test
    public void fastChargeIsConfirmedWithItsSmsCode() throws Exception {
        HeXinCard card = new HeXinCard();
        card.setCardNumber(CARD);
        // The card carries a linked bank card, and open passes it as hexinCard.
        card.setRelationCard("6222000000000001");
        ChargeTwoActivity charge = open(5, card);
        charge.findViewById(R.id.fifty).performClick();
        charge.findViewById(R.id.next_commit).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(charge).getNextStartedActivity()) != null);
        assertEquals(ConfirmOrderActivity.class.getName(), started[0].getComponent().getClassName());

        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, started[0]).setup().get();
        // Finishing on the confirm screen posts the backend's order number to orderPay and starts
        // the result screen with result 1.
        confirm.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> (started[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(1, started[0].getIntExtra("result", -1));
        assertTrue(backend.posted("/app/shBank/orderPay").contains("\"order_sn\":\"SH202612120001\""));
    }
}
