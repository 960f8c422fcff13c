/*
 * Follows fast-payment setup that starts from a CardManagerActivity. A card's insufficient-balance
 * dialog and two positive answers lead to FastPaymentActivity. Its empty-field check and then its
 * filled form follow, and InputVerifyCodeActivity's finish posts the signing request to a
 * BackendStandIn. clickPositive presses the latest alert dialog's positive button and idles the
 * main looper, so the next dialog or started intent exists before the next step reads it.
 */
package com.seldelin.shequ.activity.fastPayment;

import static com.seldelin.shequ.activity.pay.PayScreens.prompt;
import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.user.CardManagerActivity;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendStandIn;

/**
 * Setting up fast payment: a short balance on a card without it leads through the bind-success
 * dialog to the form, whose checks show their messages, and the SMS step signs the bank card.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPaymentActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A stale prompt from an earlier test could otherwise satisfy the empty-field assertion.
        // The current user is online with a telephone, and unlike FastPaySettingTest no unified
        // password flag is set.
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
        System.clearProperty("backend.url");
        backend.stop();
    }

    private static void clickPositive() {
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void setsUpFastPaymentFromAShortBalance() throws Exception {
        Activity screen = Robolectric.setupActivity(CardManagerActivity.class);
        HeXinCard card = new HeXinCard();
        // The card's number is the one the signing request at the end is expected to carry.
        card.setCardCode("11001");
        card.setCardNumber("6200000000001003");
        VolleyApplication.showInsufficientBalanceDialog(screen, card);
        clickPositive(); // 去充值: no fast payment yet, so the bind-success dialog
        clickPositive(); // 立即开通
        // Both dialogs were shown on the card manager screen, so the form's intent is read from
        // that screen.
        Intent toForm = shadowOf(screen).getNextStartedActivity();
        assertEquals(FastPaymentActivity.class.getName(), toForm.getComponent().getClassName());

        FastPaymentActivity form = Robolectric.buildActivity(FastPaymentActivity.class, toForm).setup().get();
        // Pressing next with every field empty shows the single empty-field hint.
        form.findViewById(R.id.btn_next_step).performClick();
        assertEquals(form.getString(R.string.fast_payment_et_empty_hint), prompt());
        ((EditText) form.findViewById(R.id.et_card_num)).setText("622200000000000001");
        ((EditText) form.findViewById(R.id.et_personal_name)).setText("张小区");
        ((EditText) form.findViewById(R.id.et_identify_code)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13800000001");
        form.findViewById(R.id.btn_next_step).performClick();
        // With the four fields filled, next starts the code screen.
        Intent toCode = shadowOf(form).getNextStartedActivity();
        assertEquals(InputVerifyCodeActivity.class.getName(), toCode.getComponent().getClassName());

        InputVerifyCodeActivity code = Robolectric.buildActivity(InputVerifyCodeActivity.class, toCode).setup().get();
        code.findViewById(R.id.btn_finish).performClick();
        // Finishing the code screen posts the sign request asynchronously. The loop polls the
        // backend for that posted body for up to 10 seconds, idling the main looper between
        // checks.
        long end = System.currentTimeMillis() + 10000;
        while (backend.posted("/app/shBank/signRight") == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The signed card is the one from the balance dialog, 6200000000001003, not the bank card
        // number typed into the form.
        assertTrue(backend.posted("/app/shBank/signRight").contains("\"hex_card\":\"6200000000001003\""));
    }
}
