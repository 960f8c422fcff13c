/*
 * Posts to a port with nothing listening and expects failure and then finish, in that order, with
 * no success. The port comes from a ServerSocket that is opened on port 0 and closed at once, so
 * it was free a moment ago and no longer accepts connections.
 */
package com.chuanglan.cllc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A POST through AsyncPostClient as the liveness SDK sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    @Test
    public void refusedConnectionFailsAndThenFinishes() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        final List<String> events = new ArrayList<>();
        AsyncPostClient client = new AsyncPostClient("http://127.0.0.1:" + port + "/data/faceSDK/checkStatus");
        client.post(new HashMap<String, String>(), new StringCallback() {
            @Override
            public void onTextSuccess(String text) {
                events.add("success");
            }

            @Override
            public void onFailure(String error) {
                events.add("failure");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Shutting down and awaiting the executor waits for the background request to end; idling
        // the main looper afterwards runs the callbacks it posted there.
        client.executor.shutdown();
        assertTrue(client.executor.awaitTermination(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failure", "finish"), events);
    }
}
