/*
 * Sends broadcasts with the push SDK's action to the app and checks what follows, with a
 * BackendStandIn started for each test and named through backend.url. The first test stores a
 * session, then expects notification 1 built from the payload's title and description. Firing that
 * notification's content intent opens OpenWebViewActivity on the message page, and calling the
 * page's "app" JavaScript interface opens PropertyHomeActivity. The second test shows that a
 * pushed client id is stored, and that without a session no notification appears.
 */
package com.seldelin.shequ.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.api.js.activity.OpenWebViewActivity;
import com.seldelin.shequ.api.js.bridge.JsBridge;
import com.seldelin.shequ.activity.housePay.PropertyHomeActivity;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * A message from the push SDK, delivered to the receiver the manifest declares for it, becomes a
 * notification; its tap opens the message's page, whose native calls open the screens that
 * PushActionHandler chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static final String PUSH = "com.igexin.sdk.action.PUSH_MESSAGE";
    /**
     * The payload JSON: title and description become the notification's text, and messageId 88
     * ends up in the page's url extra.
     */
    private static final String MESSAGE = "{\"title\":\"停水通知\",\"description\":\"明日8点至12点停水\",\"typeId\":\"0\",\"messageId\":\"88\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Looked up once so that both tests read posted notifications from the same manager through
     * its Robolectric shadow.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Writes both halves of the session the receiver looks at: userSID and userId in the app's
     * preferences, and an online User 1001 in the user service.
     */
    private void loggedIn(String sid) {
        VolleyApplication.getSystemPreferences().edit().putString("userSID", sid).putInt("userId", 1001).commit();
        User user = new User();
        user.setUserid(1001);
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
    }

    private void push(Intent intent) {
        // setAction returns the same intent, so callers build only the extras; idling the main
        // looper lets the broadcast be delivered before the caller checks its effects.
        app.sendBroadcast(intent.setAction(PUSH));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessageShowsANotificationWhosePageOpensTheChosenScreen() throws Exception {
        loggedIn("sid-1001-standin");
        // Action 10001 carries the message as UTF-8 bytes under the payload extra.
        push(new Intent().putExtra("action", 10001).putExtra("payload", MESSAGE.getBytes(StandardCharsets.UTF_8)));

        // Notification id 1 is the one the receiver posts for this message; the other test checks
        // the same id for absence.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("停水通知", shadowOf(notification).getContentTitle());
        assertEquals("明日8点至12点停水", shadowOf(notification).getContentText());

        // Sending the PendingIntent acts as the tap; Robolectric records the activity it starts,
        // which getNextStartedActivity then returns.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.community.example/html5/md_basis/resources/messageSystemDtail.html?messageId=88", page.getStringExtra("url"));

        // The page asks for the property screen, as its script does
        OpenWebViewActivity web = Robolectric.buildActivity(OpenWebViewActivity.class, page).setup().get();
        // The bridge is fetched as the WebView's interface registered under the name app, the same
        // object page script calls, and openNativeMd is invoked directly with typeId 002001, which
        // is expected to start PropertyHomeActivity.
        JsBridge bridge = (JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("app");
        bridge.openNativeMd("{\"typeId\":\"002001\",\"data\":\"\"}");
        assertEquals(PropertyHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientIdIsKeptAndNoNotificationWithoutASession() {
        // Action 10002 carries a clientid, which the receiver stores under clientId in the app's
        // preferences; no login is needed for this.
        push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-standin-1"));
        assertEquals("cid-standin-1", VolleyApplication.getSystemPreferences().getString("clientId", ""));

        loggedIn("");
        push(new Intent().putExtra("action", 10001).putExtra("payload", MESSAGE.getBytes(StandardCharsets.UTF_8)));
        // getNotification returns null for an id that was never posted.
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
