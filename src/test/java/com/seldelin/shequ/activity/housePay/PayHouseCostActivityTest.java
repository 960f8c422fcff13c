/*
 * Drives the property-fee flow against a local backend: the payment hub, a house's bill list, the
 * pay screen and the pay-password dialog. The static helpers openHome, next and follow are shared
 * with the other housePay tests. next waits for and checks the screen that a given one started,
 * and follow builds that screen. setUp logs in a user who is bound and has a unified pay password.
 * One test replaces the backend with one whose card list has no main card. Tests wait for each
 * screen's loading dialog to close before reading what it loaded.
 */
package com.seldelin.shequ.activity.housePay;

import static com.seldelin.shequ.activity.houseServe.HouseScreens.prompt;
import static com.seldelin.shequ.activity.houseServe.HouseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.houseServe.HouseScreens;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * Property fees: from the payment hub to a house's bills, and paying what is owed with the pay
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class PayHouseCostActivityTest {
    /**
     * Folder given to PayScreens.startBackend when a test swaps in a backend with its own
     * card-list reply; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = HouseScreens.startBackend();
        User user = HouseScreens.logIn();
        user.setIsBind(1);
        user.setIsSetUnifiedPassword(1);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /** Opens the payment hub as the tabs do and waits for its tiles. */
    static PropertyHomeActivity openHome() {
        PropertyHomeActivity home = Robolectric.buildActivity(PropertyHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PropertyHomeActivity.class)).setup().get();
        // The hub's tiles are ready once its loading dialog has closed.
        waitFor(() -> !home.loadingDialog.isShowing());
        return home;
    }

    /** The intent of the screen that the given one started (replies come from the stand-in). */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the polling lambda pass the intent out, and
        // getNextStartedActivity removes what it returns, so each started intent is read only
        // once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails at once if some other screen was started.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The screen that the given one started, opened from its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    @Test
    public void housesBillsArePaidWithThePayPassword() {
        PropertyHomeActivity home = openHome();
        home.findViewById(R.id.layout_house).performClick();
        PayHouseCostActivity cost = follow(home, PayHouseCostActivity.class);
        waitFor(() -> !cost.loadingDialog.isShowing());

        // The first card's house; its two unpaid bills of 120.5 and 80.25 are owed.
        assertTrue(backend.posted("/app/timelyPay/propertyList").contains("\"houseid\":12"));
        // The list holds three bills, but the fee sums only the two unpaid ones: 120.5 + 80.25 =
        // 200.75.
        assertEquals(3, ((ListView) cost.findViewById(R.id.lv_bills)).getAdapter().getCount());
        assertEquals("200.75元", ((TextView) cost.findViewById(R.id.tv_house_fee)).getText().toString());

        cost.findViewById(R.id.btn_pay).performClick();
        PropertyPayActivity pay = follow(cost, PropertyPayActivity.class);
        // The pay screen receives house 12, the same house the bill list was requested for.
        assertEquals(12, ((House) pay.getIntent().getSerializableExtra("chooseHouse")).getId());
        waitFor(() -> !pay.loadingDialog.isShowing());
        pay.findViewById(R.id.pay_button).performClick();
        // Pay opens the password dialog as an activity; its answer, with request code 2222 and the
        // typed password, is handed back by hand.
        Intent passwordDialog = shadowOf(pay).getNextStartedActivity();
        assertEquals(NewPasswordDialog.class.getName(), passwordDialog.getComponent().getClassName());
        shadowOf(pay).receiveResult(passwordDialog, 2222, new Intent().putExtra(NewPasswordDialog.PWD_KEY, "123456"));

        // The pay screen finishes once payment succeeds, and only then is the success prompt
        // checked.
        waitFor(pay::isFinishing);
        assertEquals("缴费成功", prompt());
        String posted = backend.posted("/app/timelyPay/property");
        assertTrue(posted.contains("\"houseid\":12") && posted.contains("\"password\":\"123456\""));
    }

    @Test
    public void withNoMainCardThePasswordAsksForACardInsteadOfPaying() throws Exception {
        backend.stop();
        // The backend is replaced by one whose only card has mainCard false, so the password step
        // finds no pay card.
        backend = PayScreens.startBackend(data, "app/card/newCardManager", "{\"success\":1,\"code\":0,\"results\":"
                + "{\"checkStatus\":0,\"cardList\":[{\"cardNumber\":\"6200000000000001002\",\"mainCard\":false,"
                + "\"balance\":20.0,\"cardName\":\"和信通卡\",\"house\":{\"id\":12}}]}}");
        PropertyHomeActivity home = openHome();
        home.findViewById(R.id.layout_house).performClick();
        PayHouseCostActivity cost = follow(home, PayHouseCostActivity.class);
        waitFor(() -> !cost.loadingDialog.isShowing());
        cost.findViewById(R.id.btn_pay).performClick();
        PropertyPayActivity pay = follow(cost, PropertyPayActivity.class);
        waitFor(() -> !pay.loadingDialog.isShowing());
        pay.findViewById(R.id.pay_button).performClick();
        Intent passwordDialog = shadowOf(pay).getNextStartedActivity();
        shadowOf(pay).receiveResult(passwordDialog, 2222, new Intent().putExtra(NewPasswordDialog.PWD_KEY, "123456"));

        // The password is taken, but the screen asks for a card and posts no payment.
        assertEquals("请选择支付卡", prompt());
        assertNull(backend.posted("/app/timelyPay/property"));
    }

    @Test
    public void aDisabledTileShowsItsTipAndOpensNothing() {
        PropertyHomeActivity home = openHome();
        home.findViewById(R.id.layout_gas).performClick();
        // Clicking the gas tile only shows its maintenance tip and starts no screen.
        assertEquals("燃气缴费系统维护中，请稍后再试", prompt());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
