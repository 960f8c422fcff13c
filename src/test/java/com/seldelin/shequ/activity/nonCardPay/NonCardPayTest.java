/*
 * Runs the pay-code flow against two servers: BackendStandIn for HTTP requests and SocketStandIn
 * for the socket connection that login opens. setUp starts both, publishes their addresses as
 * system properties, logs in, and waits until the socket has received the user's login line.
 * tearDown stops the socket client first, then clears the properties and stops the servers. The
 * first test goes from the tab screen's pay button through the card list and password check to the
 * code screen and its payment notice. The second opens the code screen twice and checks each gets
 * its own notice.
 */
package com.seldelin.shequ.activity.nonCardPay;

import static com.seldelin.shequ.activity.pay.PayScreens.enterPayPassword;
import static com.seldelin.shequ.activity.pay.PayScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.helper.LoginHelper;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.socket.util.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStandIn;
import backend.SocketStandIn;

/**
 * The pay code: the card list of the tab screen's pay button, the pay password check the card list asks for, the
 * code drawn with zxing, and the socket's notice once a shop has taken it.
 */
@RunWith(RobolectricTestRunner.class)
public class NonCardPayTest {
    /**
     * PayScreens.startBackend is given this folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;
    private SocketStandIn socket;

    @Before
    public void setUp() throws Exception {
        backend = PayScreens.startBackend(data);
        socket = SocketStandIn.start(0);
        System.setProperty("socket.address", socket.address());
        // Lets Robolectric bind real services; like the two addresses, this property is cleared in
        // tearDown.
        System.setProperty("robolectric.bindRealServices", "true");
        PayScreens.logIn();
        // What every way of logging in does: the user's socket connection
        LoginHelper.onLoginSuccess(app);
        // The socket's login line with user id 1001 shows the connection is up before any test
        // asks for a pay notice.
        waitFor(() -> socket.received().contains("login {\"user_id\":\"1001\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // The socket client is stopped before the servers it talks to are shut down.
        SocketManager.getInstance().stop();
        System.clearProperty("backend.url");
        System.clearProperty("socket.address");
        System.clearProperty("robolectric.bindRealServices");
        backend.stop();
        socket.stop();
    }

    @Test
    public void showsThePayCodeAfterThePasswordAndTakesItsPayment() throws Exception {
        // the tab screen's 付款, from the start: the card list, then with its check status 2 the
        // pay password check, the switch preset on
        List<Activity> started = new ArrayList<>();
        TabActivity tab = AppStart.launchToTabs(started);
        AppStart.tap(tab.findViewById(R.id.layout_pay));
        // The card list is started for a result only once the pay tap has been processed, so the
        // test polls for it.
        waitFor(() -> shadowOf(tab).peekNextStartedActivityForResult() != null);
        // AppStart.startNext moves on to the screen that was just started, and top then returns
        // it.
        AppStart.startNext(started);
        NonCardConfirmActivity confirm = (NonCardConfirmActivity) AppStart.top(started);
        assertTrue(((CheckBox) confirm.findViewById(R.id.cb_switch)).isChecked());
        confirm.findViewById(R.id.btn_confirm).performClick();
        enterPayPassword(confirm);
        waitFor(confirm::isFinishing);
        // The switch, preset to checked, is sent as "1" in the card check request.
        assertTrue(backend.posted("/app/cardmanage/cardcheck").contains("\"switch\":\"1\""));

        // The confirm screen starts the code screen for a result as it finishes.
        Intent codeIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        NonCardCreateCodeActivity code = Robolectric.buildActivity(NonCardCreateCodeActivity.class, codeIntent).setup().get();
        ImageView qr = code.findViewById(R.id.iv_qr_code);
        // The QR image is set only after the voucher reply, so its drawable is polled; the bar
        // code is then expected to be set as well.
        waitFor(() -> qr.getDrawable() != null);
        // The voucher is requested for card number 6200000000000001001.
        assertTrue(backend.posted("/app/electronic/voucher").contains("\"cardNo\":\"6200000000000001001\""));
        assertNotNull(((ImageView) code.findViewById(R.id.iv_bar_code)).getDrawable());

        // A shop scans the code: the server's notice comes through the socket
        assertTrue(socket.payNotice("1001"));
        View result = code.findViewById(R.id.layout_result);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        // The result text joins 支付成功 with the shop name and amount from the notice, and the code
        // area is hidden.
        assertEquals("支付成功\n小区便利店 12.50元", ((TextView) code.findViewById(R.id.tv_pay_result)).getText().toString());
        assertEquals(View.GONE, code.findViewById(R.id.layout_code).getVisibility());
        // The code screen reports RESULT_OK once the payment result is shown.
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
    }

    @Test
    public void twoPayCodesInARowEachGetTheirNotice() throws Exception {
        // The test builds its own main card, so this case skips the card list.
        HeXinCard card = new HeXinCard();
        card.setCardNumber("6200000000001001");
        card.setMainCard(true);
        TabActivity tab = AppStart.launchToTabs(new ArrayList<>());
        for (int shown = 1; shown <= 2; shown++) {
            // In each round the tab screen starts the code screen with request code 400 and a
            // one-card list.
            NonCardCreateCodeActivity.start(tab, 400, Collections.singletonList(card));
            ActivityController<NonCardCreateCodeActivity> code = Robolectric.buildActivity(NonCardCreateCodeActivity.class,
                    shadowOf(tab).getNextStartedActivityForResult().intent).setup();
            assertTrue(socket.payNotice("1001"));
            View result = code.get().findViewById(R.id.layout_result);
            waitFor(() -> result.getVisibility() == View.VISIBLE);
            code.get().findViewById(R.id.btn_done).performClick();
            // Each screen is fully torn down before the next round, so the second notice must
            // reach a newly built screen.
            code.pause().stop().destroy();
        }
    }
}
