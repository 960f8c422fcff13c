/*
 * Verifies RequestManager's four request kinds end to end. setUp writes canned JSON envelopes
 * under the temporary folder, starts a backend that serves them, and sets backend.url before init.
 * Requests name HOST, yet backend.posted shows that they reach this local backend. Replies are
 * delivered on the main looper, so waitFor idles it until the listeners have fired. Cancellation
 * by context is checked by pairing a cancelled request with one that must still arrive.
 */
package com.seldelin.shequ.common.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.model.User;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

/**
 * Requests made through RequestManager go over HTTP to the backend stand-in and come back parsed
 * on the main looper. The app's own Application is not needed for this, so a plain one is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {
    /**
     * Only the path matters to the backend: HOST + /app/test/bean is recorded and looked up as
     * /app/test/bean.
     */
    private static final String HOST = "https://app.backend.example:8443";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    private Application context;

    /** A bean with the shape the test data files give it. */
    public static class Shop {
        public String name;
        public int count;
    }

    @Before
    public void setUp() throws Exception {
        // Each file holds an envelope of success, code and results, and the path without .json is
        // the route it answers.
        write("app/test/bean", "{\"success\":1,\"code\":0,\"results\":{\"name\":\"Bakery\",\"count\":3}}");
        write("app/test/list", "{\"success\":1,\"code\":0,\"results\":[{\"name\":\"A\",\"count\":1},{\"name\":\"B\",\"count\":2}]}");
        write("app/test/user", "{\"success\":1,\"code\":0,\"results\":{\"accountInfo\":{\"userid\":7,\"telephone\":\"13800000000\",\"sid\":\"s-1\"}}}");
        write("app/test/string", "{\"success\":1,\"code\":0,\"results\":\"https://example.invalid/pay\"}");
        // success 0 with code 200003 is the failure envelope that must surface as a CodeError.
        write("app/test/fail", "{\"success\":0,\"code\":200003,\"results\":null}");
        // Built over this test's folder and then made to listen, so it serves the files just
        // written.
        backend = new BackendStandIn(data.getRoot());
        backend.listen(0);
        System.setProperty("backend.url", backend.url());
        context = RuntimeEnvironment.getApplication();
        // RequestManager is a singleton, so init is called in every test with this test's
        // application.
        RequestManager.getInstance().init(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void eachRequestTypeArrivesParsed() {
        AtomicReference<Object> bean = new AtomicReference<>();
        AtomicReference<Object> list = new AtomicReference<>();
        AtomicReference<Object> user = new AtomicReference<>();
        AtomicReference<Object> string = new AtomicReference<>();
        RequestManager manager = RequestManager.getInstance();
        // The last argument is the request body; the final assertion checks that it arrives
        // unchanged.
        manager.addBeanRequest(context, HOST + "/app/test/bean", Shop.class, bean::set, failOnError(), "{\"results\":{\"id\":1}}");
        manager.addListRequest(context, HOST + "/app/test/list", Shop.class, list::set, failOnError(), "{}");
        manager.addUserRequest(context, HOST + "/app/test/user", user::set, failOnError(), "{}");
        manager.addStringRequest(context, HOST + "/app/test/string", string::set, failOnError(), "{}");

        // All four run at once; wait until every listener has stored a value.
        waitFor(() -> bean.get() != null && list.get() != null && user.get() != null && string.get() != null);

        assertEquals("Bakery", ((Shop) bean.get()).name);
        assertEquals(3, ((Shop) bean.get()).count);
        List<?> shops = (List<?>) list.get();
        assertEquals(2, shops.size());
        assertEquals("B", ((Shop) shops.get(1)).name);
        // The user request reads results.accountInfo into a User, here userid 7 and sid s-1.
        assertEquals(7, ((User) user.get()).getUserid());
        assertEquals("s-1", ((User) user.get()).getSid());
        assertEquals("https://example.invalid/pay", string.get());
        assertEquals("{\"results\":{\"id\":1}}", backend.posted("/app/test/bean"));
    }

    @Test
    public void failureEnvelopeReachesErrorListenerWithServerCode() {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // The success listener throws, so a failure envelope delivered as data would fail the
        // test.
        RequestManager.getInstance().addBeanRequest(context, HOST + "/app/test/fail", Shop.class,
                response -> { throw new AssertionError("delivered " + response); }, error::set, "{}");

        waitFor(() -> error.get() != null);

        assertEquals(VolleyError.ErrorType.CodeError, error.get().getErrorType());
        // The envelope's code is carried on the error.
        assertEquals(200003, error.get().getCode());
    }

    @Test
    public void requestCancelledByTagDeliversNothing() {
        AtomicReference<Object> cancelled = new AtomicReference<>();
        AtomicReference<Object> other = new AtomicReference<>();
        // A separate wrapper is a different context, so cancelling it must leave the request made
        // with context untouched.
        Context leavingScreen = new ContextWrapper(context);
        RequestManager manager = RequestManager.getInstance();
        // Both listeners write cancelled, so a stray response or error would both show up.
        manager.addBeanRequest(leavingScreen, HOST + "/app/test/bean", Shop.class, cancelled::set, cancelled::set, "{}");
        manager.addBeanRequest(context, HOST + "/app/test/bean", Shop.class, other::set, other::set, "{}");
        manager.cancelRequests(leavingScreen);

        // After the other request lands, 300 ms more of idling gives any delivery from a cancelled
        // request time to appear.
        waitFor(() -> other.get() != null);
        idleFor(300);

        assertTrue(other.get() instanceof Shop);
        assertNull(cancelled.get());
    }

    private Response.ErrorListener failOnError() {
        // Any error becomes an assertion that carries its type and code.
        return error -> { throw new AssertionError("error " + error.getErrorType() + " " + error.getCode(), error); };
    }

    private void write(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path + ".json");
        // Creates the app/test directories under the temporary root.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    private static void waitFor(BooleanSupplier condition) {
        // Ten-second limit, checked before each idle round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            idleFor(10);
        }
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while, so the looper is idled at least once even for very short durations.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the request threads time between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
