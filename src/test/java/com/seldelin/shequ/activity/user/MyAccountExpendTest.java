/*
 * Opens the account and expenses screens directly by intent, and walks the 我的 tab of TabActivity
 * through AppStart, each test against its own BackendStandIn. The logged-in user comes from
 * AccountScreens.logIn, and the first test also hands it to MyAccountControler. tearDown resets
 * that controller's user to null and clears backend.url, so no login or server address carries
 * into the next test. The tab test collects started activities in one list: its last element is
 * the screen just opened, and AppStart.top the one in front.
 */
package com.seldelin.shequ.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.wallet.WalletActivity;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * The account screen (name, phone, balance of a user with a card) and the expenses screen. No
 * screen of the app starts them, so they open with a plain intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountExpendTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountScreens.startBackend(data);
    }

    @After
    public void tearDown() {
        // MyAccountControler is a singleton, so a user set in one test would otherwise remain for
        // the next.
        MyAccountControler.getInstance().setUser(null);
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void showsTheAccountAndOpensTheWallet() {
        User user = AccountScreens.logIn();
        HeXinCard card = new HeXinCard();
        card.setBalance(12.5f);
        // One card with a balance plus the allMoney string give the screen a logged-in user with
        // money, so the balance line below reads 12.50.
        user.setCards(Collections.singletonList(card));
        user.setAllMoney("12.50");
        MyAccountControler.getInstance().setUser(user);

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup().get();
        // not_login_text hides for the logged-in user; the name, account and balance texts are
        // then checked against what logIn and this test set.
        assertEquals(View.GONE, account.findViewById(R.id.not_login_text).getVisibility());
        assertEquals("小区居民", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
        assertEquals("账号：13800000001", ((TextView) account.findViewById(R.id.ma_accountNum)).getText().toString());
        assertEquals("账户余额 12.50元", ((TextView) account.findViewById(R.id.tv_account_summary)).getText().toString());

        // getNextStartedActivity only reports the intent the tap asked for, so the wallet itself
        // is never built here.
        account.findViewById(R.id.my_account).performClick();
        assertEquals(WalletActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(timeout = 120_000)
    public void theAccountTabsEntriesOpenTheirScreens() {
        AccountScreens.logIn().setIsBind(1);
        List<Activity> started = new ArrayList<>();
        TabActivity tabs = AppStart.launchToTabs(started);
        AppStart.tap(tabs.findViewById(R.id.bottom_account));
        // 我的 shows the total of the user's accounts (user/totalAccount)
        AppStart.settle(started, Duration.ofSeconds(2));
        // The two-second settle lets the total's request return before the amount text is read.
        assertEquals("356.80", ((TextView) tabs.findViewById(R.id.text_account_amount)).getText().toString());
        // entries and screens pair up by index: tapping entries[i] must open screens[i], e.g.
        // my_card_manager at index 1 opens CardManagerActivity.
        int[] entries = {R.id.rl_user_info, R.id.my_card_manager, R.id.toolbar_left, R.id.my_collect};
        Class<?>[] screens = {UserInfoSetActivity.class, CardManagerActivity.class, MySystemActivity.class, MyCollectActivity.class};
        for (int i = 0; i < entries.length; i++) {
            AppStart.tap(tabs.findViewById(entries[i]));
            AppStart.settle(started, Duration.ofMillis(250));
            // The newest element of started is the screen that this tap opened.
            Activity screen = started.get(started.size() - 1);
            assertEquals(screens[i], screen.getClass());
            // the back key returns to the same tab screen (设置's too), and starts no second one
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AppStart.settle(started, Duration.ofMillis(250));
            // assertSame requires the very same TabActivity to be back in front, not a new copy of
            // it.
            assertSame(tabs, AppStart.top(started));
        }
        // Over all four rounds exactly one TabActivity may have been started.
        assertEquals(1, started.stream().filter(a -> a instanceof TabActivity).count());
        // 我的订单 carries the session id in its address, so it goes over https
        AppStart.tap(tabs.findViewById(R.id.my_order));
        AppStart.settle(started, Duration.ofMillis(250));
        // The order screen takes its page address from the url extra, which must use https and
        // carry a sid parameter.
        String order = started.get(started.size() - 1).getIntent().getStringExtra("url");
        assertTrue(order, order.startsWith("https://") && order.contains("sid="));
    }

    @Test
    public void showsTheExpensesScreen() {
        ExpendActivity expend = Robolectric.buildActivity(ExpendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpendActivity.class)).setup().get();
        assertNotNull(expend.findViewById(R.id.top_bar));
        // the class builds its adapter but wires no pager
        assertNull(((ViewPager) expend.findViewById(R.id.view_pager)).getAdapter());
    }
}
