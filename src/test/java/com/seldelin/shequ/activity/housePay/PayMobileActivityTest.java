/*
 * Drives the mobile top-up screen, reached from the property home screen's phone row, with
 * BackendStandIn answering its requests. setUp logs in a user whose isBind is set to 1. Each test
 * opens the screen through openMobile and then inspects the request bodies BackendStandIn
 * recorded. One test checks the operator lookup for the logged-in number and the order posted
 * after an amount is tapped and next is pressed. The other checks that a seven-digit number is
 * refused before any order is posted.
 */
package com.seldelin.shequ.activity.housePay;

import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.follow;
import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.next;
import static com.seldelin.shequ.activity.housePay.PayHouseCostActivityTest.openHome;
import static com.seldelin.shequ.activity.houseServe.HouseScreens.prompt;
import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.houseServe.HouseScreens;
import com.seldelin.shequ.activity.pay.HeXinPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * Mobile top-up: the user's own number with its operator, an amount ordered and handed to the
 * payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMobileActivityTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        // The logged-in telephone 13800000001 is the number the first test expects in both the
        // operator request and the order's billkey.
        HouseScreens.logIn().setIsBind(1);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    private static PayMobileActivity openMobile() {
        PropertyHomeActivity home = openHome();
        home.findViewById(R.id.layout_phone).performClick();
        // follow takes the home activity and the class it is expected to start, and returns that
        // started screen.
        return follow(home, PayMobileActivity.class);
    }

    private static void tapAmount(PayMobileActivity mobile, int position) {
        GridView grid = (GridView) mobile.findViewById(R.id.gv_amounts);
        // With a null view, the position is passed twice, as position and as id, so the grid's
        // item listener sees only the index.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void theOwnNumberIsToppedUp() {
        PayMobileActivity mobile = openMobile();
        TextView address = (TextView) mobile.findViewById(R.id.tv_mobile_address);
        // The operator text is filled only after the backend replies, so the main looper runs
        // until the text is non-empty.
        waitFor(() -> address.getText().length() > 0);
        assertEquals("浙江 移动", address.getText().toString());
        assertTrue(backend.posted("/app/phoneRecharge/operator").contains("\"telephone\":\"13800000001\""));

        // Position 3 of the amount grid yields money 50 in the posted order, alongside type 4 and
        // the phone number as billkey.
        tapAmount(mobile, 3);
        next(mobile, HeXinPayActivity.class);
        String order = backend.posted("/app/orderpay/order");
        assertTrue(order.contains("\"type\":4") && order.contains("\"money\":\"50\"") && order.contains("\"billkey\":\"13800000001\""));
    }

    @Test
    public void anIncompleteNumberShowsTheMessage() {
        PayMobileActivity mobile = openMobile();
        ((EditText) mobile.findViewById(R.id.tv_mobile_num)).setText("1380000");
        tapAmount(mobile, 0);
        assertEquals("请输入正确的手机号码", prompt());
        // posted returns null for a path that was never posted, so this shows no order request
        // went out.
        assertNull(backend.posted("/app/orderpay/order"));
    }
}
