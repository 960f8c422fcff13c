/*
 * Tests the settings screen: changing the login password, logging out from a confirm dialog, and
 * logging out on a timer after a set number of idle minutes. setUp starts the backend over a fresh
 * temporary folder, logs in, gives TabActivity a main-looper handler and builds a new
 * MySystemActivity. The password test follows the screens it starts through AppStart.startNext and
 * top. The logout tests check the current user's online flag, then wait for the loginOut request,
 * which may arrive after the flag has already changed. The timed test moves the paused main
 * looper's clock by hand.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.service.ServiceProvider;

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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * The settings screen: changing the login password, logging out, and the timed logout that
 * VolleyApplication runs after the set minutes without a touch.
 */
@RunWith(RobolectricTestRunner.class)
public class MySystemActivityTest {
    /**
     * A new folder for each test, handed to startBackend.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    private MySystemActivity settings;

    @Before
    public void setUp() throws Exception {
        backend = AccountScreens.startBackend(data);
        AccountScreens.logIn();
        // The tab screen sits under the settings screen in the app; its handler hears of the logout.
        TabActivity.handler = new Handler(Looper.getMainLooper());
        // The explicit intent names the application context and the settings class, matching how
        // the screen is started in the app.
        settings = Robolectric.buildActivity(MySystemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySystemActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void changesTheLoginPassword() {
        AppStart.tap(settings.findViewById(R.id.tv_sys_modify_login_password));
        List<Activity> started = new ArrayList<>();
        // startNext starts the activity the tap requested and appends it to started. top returns
        // the last one appended.
        AppStart.startNext(started);
        ChangePassword change = (ChangePassword) AppStart.top(started);
        ((EditText) change.findViewById(R.id.old_password)).setText("old_pass1");
        ((EditText) change.findViewById(R.id.password)).setText("new_pass1");
        ((EditText) change.findViewById(R.id.password_two)).setText("new_pass2");
        change.findViewById(R.id.commit).performClick();
        assertEquals("两次密码不相同", AccountScreens.prompt());
        assertNull(backend.posted("/app/user/modifyPassword"));

        ((EditText) change.findViewById(R.id.password_two)).setText("new_pass1");
        change.findViewById(R.id.commit).performClick();
        waitFor(change::isFinishing);
        // 200 is the result code the settings screen receives back.
        assertEquals(200, shadowOf(change).getResultCode());
        assertTrue(backend.posted("/app/user/modifyPassword").contains("new_pass1"));
        // the host closes the password screen and returns its 200 to the settings screen
        AppStart.startNext(started);
        // Both screens close in one chain: the password screen is destroyed, and its 200 makes the
        // settings screen finish.
        assertTrue(change.isDestroyed());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logsOut() {
        AppStart.tap(settings.findViewById(R.id.tv_sys_login_out));
        // The latest dialog is the logout confirmation that the tap opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the platform dialog hands the button's click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();

        // The online flag has dropped by the time the looper is idle. The loginOut post can come
        // later, so it is waited for separately.
        assertFalse(ServiceProvider.getUserService().getCurrentUser().isOnline());
        assertTrue(settings.isFinishing());
        waitFor(() -> backend.posted("/app/user/loginOut") != null);
    }

    @Test
    public void logsOutAfterTheSetMinutesWithoutATouch() {
        // Sets one idle minute. commit writes synchronously, so the value is stored before the
        // touch below starts the count.
        VolleyApplication.getSystemPreferences().edit().putInt("expirationMin", 1).commit();
        long now = SystemClock.uptimeMillis();
        settings.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // At 59 s after the touch the user is still online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(ServiceProvider.getUserService().getCurrentUser().isOnline());

        // Two more seconds make 61 s, past the 60 s limit, so the timed logout has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ServiceProvider.getUserService().getCurrentUser().isOnline());
        waitFor(() -> backend.posted("/app/user/loginOut") != null);
    }
}
