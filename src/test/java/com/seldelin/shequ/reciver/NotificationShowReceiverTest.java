/*
 * Starts a BackendStandIn on a free port, points the backend.url property at it, and puts a
 * handler in TabActivity.handler that records arg1 of messages whose what is 9999. Sending the
 * broadcast with userId 1001 should make the receiver post to /app/message/getUnreadNumber and
 * pass the count it gets back, expected to be 3, to that handler.
 */
package com.seldelin.shequ.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldelin.shequ.activity.TabActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * The broadcast that LoginActivity sends after login reaches the receiver that the manifest
 * declares, which hands the unread message count to the tab screen's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationShowReceiverTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        // Clears the static state the test set, the property and the handler, so later tests in
        // the same JVM reach neither this server nor this handler.
        System.clearProperty("backend.url");
        TabActivity.handler = null;
        backend.stop();
    }

    @Test
    public void unreadCountReachesTheTabScreen() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        List<Integer> badges = new ArrayList<>();
        // The tab screen's handler, as an open tab screen leaves it
        TabActivity.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 9999) badges.add(msg.arg1);
            }
        };

        Intent shown = new Intent("com.enveesoft.seldelin.notificationShow").putExtra("userId", 1001);
        RuntimeEnvironment.getApplication().sendBroadcast(shown);
        // The answer arrives asynchronously, so the loop alternates idling the main looper, which
        // delivers the handler message, with short sleeps, for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (badges.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Comparing the list's text checks at once that exactly one message arrived and that its
        // value was 3.
        assertEquals("[3]", badges.toString());
        assertTrue(backend.posted("/app/message/getUnreadNumber") != null);
    }
}
