/*
 * Checks that SeldeLinApi reports both a connection that cannot be made and a reply that is not
 * JSON as MyException with code 10000, rather than returning an empty result.
 */
package com.seldelin.shequ.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local backend API tells a failed request or an unreadable reply from an empty one: both
 * throw MyException 10000, as HttpUtil does.
 */
@RunWith(RobolectricTestRunner.class)
public class SeldeLinApiTest {

    @Test
    public void aRefusedConnectionAndAnUnreadableReplyAreThrown() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the post is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + port);
        try {
            SeldeLinApi.Post("user/login", "{}");
            fail("a refused connection came back as a reply");
        } catch (MyException e) {
            assertEquals(10000, e.getCode());
        } finally {
            // Cleared in finally so no later test uses the dead address.
            System.clearProperty("backend.url");
        }
        // Both an empty reply and an HTML fragment must fail, in the list parser and in the bean
        // parser alike.
        for (String reply : new String[] {"", "<html>"}) {
            try {
                SeldeLinApi.parseJsonToList(reply, Object.class);
                fail("'" + reply + "' read as an empty list");
            } catch (MyException e) {
                assertEquals(10000, e.getCode());
            }
            try {
                SeldeLinApi.parseJsonToBean(reply, Object.class);
                fail("'" + reply + "' read as no data");
            } catch (MyException e) {
                assertEquals(10000, e.getCode());
            }
        }
    }
}
