/*
 * Robolectric tests for the login screen; most start a backend, and one replaces its userLogin
 * reply with an error body. setUp clears the stored user so each test starts logged out. open
 * builds LoginActivity from the intent that OneKeyLoginUtil queues on the application, and logIn
 * fills phone and password and waits for the screen to finish. Besides the password and SMS-code
 * logins and the checks before sending, the tests follow what a login leaves behind: the sid sent
 * on the next launch, a push notification, the home tiles and charge cards. They also check the
 * warning shown when the screen is stopped while open.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.SipEditText;
import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.HeXinGiveActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.competeLuck.SwingRedPacketActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Logging in on the app's own login screen, opened as OneKeyLoginUtil opens it (the one-key login
 * stand-in answers "not available"): by password, by SMS code, and the checks before sending.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * The prompt the login screen raises when it is paused and stopped without finishing; tests
     * compare AccountScreens.prompt() with it.
     */
    private static final String COVERED = "应用被覆盖，请注意输入环境!";
    private BackendStandIn backend;

    @Before
    public void setUp() {
        // Every test begins logged out, so isOnline reflects only what the test itself did.
        ServiceProvider.getUserService().clearUser();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        if (backend != null) backend.stop();
    }

    private LoginActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        OneKeyLoginUtil.startOneKeyLogin(app, false);
        // The login intent is started on the application, so it is taken from the application's
        // shadow, not from an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent);
        return controller.setup().get();
    }

    private static void typePassword(LoginActivity login, String password) {
        SipEditText input = login.findViewById(R.id.login_password);
        // The password field is a SipEditText, filled through PayKeyboard.type rather than
        // setText.
        PayKeyboard.type(input, password);
    }

    private static String error(LoginActivity login) {
        TextView error = login.findViewById(R.id.error_layout);
        // Yields an empty string while error_layout is not VISIBLE, so a test can wait for it to
        // become non-empty.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    /** Logs in by password on the login screen, opened as the app opens it. */
    private LoginActivity logIn() {
        LoginActivity login = open();
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        typePassword(login, "Abcd1234");
        login.findViewById(R.id.login_commit).performClick();
        // A successful login is seen as the login screen finishing.
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        backend = AccountScreens.startBackend(data);
        logIn();
        assertTrue(ServiceProvider.getUserService().getCurrentUser().isOnline());
        // The logged-in user's id is 1001, the same number that appears in the sid checked in the
        // launch test.
        assertEquals(1001, ServiceProvider.getUserService().getCurrentUser().getUserid());
        assertTrue(backend.posted("/app/user/userLogin").contains("13800000001"));
    }

    @Test(timeout = 120_000)
    public void aLoginFromMyTabShowsNoCoverWarning() throws Exception {
        backend = AccountScreens.startBackend(data);
        PayScreens.clearPrompt();
        List<Activity> started = new ArrayList<>();
        // Opened from the My tab's rl_user_info, so the screen runs inside the host AppStart
        // drives, with each started activity collected in started.
        LoginActivity login = (LoginActivity) AppStart.openFromMyTab(started, R.id.rl_user_info);
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        typePassword(login, "Abcd1234");
        AppStart.tap(login.findViewById(R.id.login_commit));
        // Gives the host 500 ms to process the finished screen before the checks.
        AppStart.settle(started, Duration.ofMillis(500));
        // the host pauses, stops and destroys the finished login screen
        assertTrue(login.isDestroyed());
        // Leaving through a login must not raise COVERED, even though the screen is paused and
        // stopped on the way out.
        assertFalse(ShadowToast.getLatestToast() != null && COVERED.equals(AccountScreens.prompt()));
    }

    @Test
    public void theLoginScreenWarnsWhenAnotherAppCoversIt() throws Exception {
        PayScreens.clearPrompt();
        Application app = RuntimeEnvironment.getApplication();
        OneKeyLoginUtil.startOneKeyLogin(app, false);
        // the dialer comes in front: the login screen is paused and stopped
        Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop();
        // Pausing and stopping without finishing is what raises COVERED; clearPrompt above ensures
        // no earlier prompt is read here.
        assertEquals(COVERED, AccountScreens.prompt());
    }

    @Test(timeout = 60_000)
    public void theSessionGoesWithTheRequestsAndTheNextLaunchLogsInAgain() throws Exception {
        backend = AccountScreens.startBackend(data);
        logIn();
        List<Activity> started = new ArrayList<>();
        // A fresh launch with the stored login; settle lets it run for one second before the
        // request is awaited.
        AppStart.launch(RuntimeEnvironment.getApplication(), started);
        AppStart.settle(started, Duration.ofSeconds(1));
        waitFor(() -> backend.posted("/app/user/newLoginInformation") != null);
        // the launch's session login, signed with the sid that the login kept
        assertTrue(backend.posted("/app/user/newLoginInformation").contains("\"sid\":\"sid-1001-standin\""));
    }

    @Test
    public void aPushAfterTheLoginShowsItsNotification() throws Exception {
        backend = AccountScreens.startBackend(data);
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The push arrives as a broadcast whose payload is JSON as UTF-8 bytes; its title is
        // expected as the notification title.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH_MESSAGE").putExtra("action", 10001).putExtra("payload",
                "{\"title\":\"停水通知\",\"description\":\"明日停水\",\"typeId\":\"0\",\"messageId\":\"88\"}".getBytes(StandardCharsets.UTF_8)));
        // Idling the main looper runs the receiver and whatever it posts before the notification
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1.
        assertEquals("停水通知", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle());
    }

    @Test
    public void theHomeTilesAndTheChargeTabOpenForTheUsersCards() throws Exception {
        backend = AccountScreens.startBackend(data);
        logIn();
        // the home page turns its title icon for ever: frames come only when the clock moves
        ShadowChoreographer.setPaused(true);
        // The home fragment sits in realView; each tile click starts one screen, read back in
        // order through getNextStartedActivity.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        View home = tabs.getFragmentManager().findFragmentById(R.id.realView).getView();
        home.findViewById(R.id.tv_recommend).performClick();
        assertEquals(RecommendSubHomeActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_rob).performClick();
        assertEquals(SwingRedPacketActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_give).performClick();
        assertEquals(HeXinGiveActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        tabs.findViewById(R.id.bottom_charge).performClick();
        // 100 ms of looper time lets the charge tab fill its card list; two cards are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView cards = tabs.findViewById(R.id.cards);
        assertEquals(2, cards.getAdapter().getCount());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        // Only userLogin is overridden, answering success 0 with code 200003; the screen must show
        // an error and stay open.
        backend = AccountScreens.startBackend(data, "app/user/userLogin", "{\"success\":0,\"code\":200003,\"results\":null}");
        LoginActivity login = open();
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        typePassword(login, "Abcd9999");
        login.findViewById(R.id.login_commit).performClick();

        waitFor(() -> !error(login).isEmpty());
        assertFalse(login.isFinishing());
        assertFalse(ServiceProvider.getUserService().getCurrentUser().isOnline());
    }

    @Test
    public void theVoiceCodeIsAskedForThePhone() throws Exception {
        backend = AccountScreens.startBackend(data);
        LoginActivity login = open();
        // tv_login_change switches to code login, after which the phone field's tv_get_veri asks
        // for a voice code.
        login.findViewById(R.id.tv_login_change).performClick();
        ChinaPayEditView phone = login.findViewById(R.id.login_phoneNum);
        phone.setText("13800000001");
        TextView ask = phone.findViewById(R.id.tv_get_veri);
        assertEquals("获取语音验证码", ask.getText().toString());
        AppStart.tap(ask);
        // Text ending in 秒后重试 marks the countdown as started; only then is the getVoiceCode body
        // checked.
        waitFor(() -> ask.getText().toString().endsWith("秒后重试"));
        assertTrue(backend.posted("/app/user/getVoiceCode").contains("13800000001"));
    }

    @Test
    public void smsCodeLogsIn() throws Exception {
        backend = AccountScreens.startBackend(data);
        LoginActivity login = open();
        login.findViewById(R.id.tv_login_change).performClick();
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        ((ChinaPayEditView) login.findViewById(R.id.login_verification)).setText("123456");
        login.findViewById(R.id.login_commit).performClick();

        waitFor(login::isFinishing);
        assertTrue(ServiceProvider.getUserService().getCurrentUser().isOnline());
        // The code login is posted to voiceLogin and carries the typed code.
        assertTrue(backend.posted("/app/user/voiceLogin").contains("123456"));
    }

    @Test
    public void checksBeforeSendingAndOneKeyRegisterNotAvailable() throws Exception {
        backend = AccountScreens.startBackend(data);
        LoginActivity login = open();
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("");
        // An empty phone is refused with the username tip.
        login.findViewById(R.id.login_commit).performClick();
        assertEquals(login.getString(R.string.login_text_username_tips), error(login));

        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        // abc is refused with the password-format message before any userLogin request is sent.
        typePassword(login, "abc");
        login.findViewById(R.id.login_commit).performClick();
        assertEquals(login.getString(R.string.card_manager_set_main_pwd_error), error(login));
        assertEquals(null, backend.posted("/app/user/userLogin"));

        ((CustomToolBar) login.findViewById(R.id.top_bar)).getRightView().performClick();
        // The toolbar's right view starts one-key registration; since one-key is reported
        // unavailable here, a toast asks the user to turn on mobile data.
        assertEquals("请打开移动网络，验证本机号码。", ShadowToast.getTextOfLatestToast());
    }
}
