/*
 * Runs the app's socket connection against a SocketStandIn, with a BackendStandIn answering the
 * login requests. setUp points backend.url and socket.address at the two servers, lets Robolectric
 * create bound services for real and clears the user; tearDown undoes each property and stops both
 * servers. Two tests log in through the SMS-code login screen and watch what the socket server
 * receives. The third creates SocketService itself and drives its heartbeat task through
 * reflection on private fields.
 */
package com.seldelin.shequ.socket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.activity.user.MySystemActivity;
import com.seldelin.shequ.common.utils.OneKeyLoginUtil;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.model.NonCardPayResult;
import com.seldelin.shequ.service.ServiceProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import backend.SocketStandIn;

/**
 * The logged-in user's socket connection against the socket stand-in: it logs in, keeps a
 * heartbeat, and brings the pay notice to the screen that listens.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {
    /**
     * The exact line the server must receive when user 1001 logs in, compared whole, so spacing
     * inside the JSON matters.
     */
    private static final String LOGIN = "login {\"user_id\":\"1001\"}";
    /**
     * Every heartbeat must arrive as this exact line; the heartbeat test counts its occurrences.
     */
    private static final String HEARTBEAT = "heartbeat {\"content\":\"it's a heart\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;
    private SocketStandIn socket;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        socket = SocketStandIn.start(0);
        System.setProperty("socket.address", socket.address());
        // The host creates the services that the app binds, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        // Clearing the user makes each test start logged out.
        ServiceProvider.getUserService().clearUser();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("backend.url");
        System.clearProperty("socket.address");
        System.clearProperty("robolectric.bindRealServices");
        backend.stop();
        socket.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper between checks so work posted from socket
     * threads reaches its listeners.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Wraps the checked IllegalAccessException so the read fits inside a BooleanSupplier lambda.
     */
    private static boolean getBoolean(Field field, Object owner) {
        try {
            return field.getBoolean(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with an SMS code on the login screen, opened as the app opens it. */
    private void logIn() throws InterruptedException {
        // startOneKeyLogin only requests the login screen; LoginActivity is then built from the
        // intent it started.
        OneKeyLoginUtil.startOneKeyLogin(app, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // tv_login_change switches the screen to the SMS-code form before phone number and code
        // are entered.
        login.findViewById(R.id.tv_login_change).performClick();
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        ((ChinaPayEditView) login.findViewById(R.id.login_verification)).setText("123456");
        login.findViewById(R.id.login_commit).performClick();
        // The screen finishing marks a successful login.
        waitFor(login::isFinishing);
    }

    @Test
    public void afterLoginTheSocketLogsInAndBringsThePayNotice() throws Exception {
        logIn();
        waitFor(() -> socket.received().contains(LOGIN));

        List<NonCardPayResult> notices = new ArrayList<>();
        SocketManager.getInstance().setListener((action, result) -> notices.add(result));
        // payNotice must report true, and the notice must then reach the listener set just before.
        assertTrue(socket.payNotice("1001"));
        waitFor(() -> !notices.isEmpty());
        assertTrue(notices.get(0) instanceof NonCardPayResult);

        // The listener takes one notice; a second waits for the next start()
        socket.payNotice("1001");
        // A fixed pause and idle give the second notice time to arrive; the count must still be
        // one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notices.size());
        SocketManager.getInstance().stop();
    }

    @Test
    public void loggingOutLogsTheSocketOut() throws Exception {
        logIn();
        waitFor(() -> socket.loggedIn("1001"));
        // 退出登录 on the settings screen, over the tab screen whose handler hears of it
        TabActivity.handler = new Handler(Looper.getMainLooper());
        MySystemActivity settings = Robolectric.setupActivity(MySystemActivity.class);
        settings.findViewById(R.id.tv_sys_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // loggedIn turns false once the server has seen the logout of 1001.
        waitFor(() -> !socket.loggedIn("1001"));
    }

    @Test
    public void anAnsweredHeartbeatKeepsTheConnection() throws Exception {
        // The id extra carries user 1001, the same id as in LOGIN; onBind is called by hand after
        // create to start the connection.
        Intent bind = new Intent(app, SocketService.class).putExtra("id", 1001);
        ServiceController<SocketService> controller = Robolectric.buildService(SocketService.class, bind).create();
        SocketService service = controller.get();
        service.onBind(bind);
        waitFor(() -> socket.received().contains(LOGIN));

        // The 30-second task, run now as if the last message were older than 30 seconds
        Field task = SocketService.class.getDeclaredField("heartbeatTask");
        Field lastSendTime = SocketService.class.getDeclaredField("lastSendTime");
        Field serverAlive = SocketService.class.getDeclaredField("serverAlive");
        task.setAccessible(true);
        lastSendTime.setAccessible(true);
        serverAlive.setAccessible(true);
        for (int beat = 1; beat <= 2; beat++) {
            // Zeroing lastSendTime makes the last send look older than any interval, so running
            // the task sends a beat.
            lastSendTime.setLong(service, 0);
            ((Runnable) task.get(service)).run();
            // Copied into an effectively final local for the lambda; after round n exactly n
            // heartbeats must have arrived.
            int beats = beat;
            waitFor(() -> Collections.frequency(socket.received(), HEARTBEAT) == beats);
            // The stand-in's answer has come back
            waitFor(() -> getBoolean(serverAlive, service));
        }
        // Each beat was answered, so the second one went on the same connection: one login only
        assertEquals(Arrays.asList(LOGIN, HEARTBEAT, HEARTBEAT), socket.received());
        service.onUnbind(bind);
    }
}
