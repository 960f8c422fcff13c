/*
 * Runs ServiceProvider's user service and district repository against a BackendStandIn started for
 * each test on a free port, with backend.url pointing the app's requests there. Each test starts
 * an asynchronous call whose success listener fills an AtomicReference, spins waitFor until the
 * main looper has delivered it, then checks the cached objects, the app's preferences and, for
 * login, the body the backend recorded. failOnError turns any error callback into a failure.
 */
package com.seldelin.shequ.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.myVolley.Response;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.api.shop.AccountApi;
import com.seldelin.shequ.api.shop.StoreApi;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.StoreDistrict;
import com.seldelin.shequ.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The facades that the start and the login go through, against the backend stand-in: the user
 * service signs in and keeps the user, the district repository stores the server's districts and
 * reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderTest {
    private BackendStandIn backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        // The property is set before any request is made, so the app's requests go to this server;
        // tearDown clears it again.
        System.setProperty("backend.url", backend.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void userServiceLogsInAndKeepsTheUserUntilCleared() {
        AccountApi users = ServiceProvider.getUserService();
        AtomicReference<Object> result = new AtomicReference<>();
        // result::set is the success listener, so the test can both wait on the result and compare
        // it with the service's user.
        users.login(context, "13800000001", "secret", result::set, failOnError());

        waitFor(() -> result.get() != null);

        User user = users.getCurrentUser();
        // assertSame shows that the listener received the service's own User object, not an equal
        // copy.
        assertSame(result.get(), user);
        assertTrue(user.isOnline());
        assertEquals(1001, user.getUserid());
        assertEquals("13800000001", user.getAccount());
        // Login also stores the user id; reading it with a default of 0 means a missing key fails
        // this check.
        assertEquals(1001, VolleyApplication.getSystemPreferences().getInt("userId", 0));
        // The posted JSON body must carry the account under the telephone field.
        assertTrue(backend.posted("/app/user/userLogin").contains("\"telephone\":\"13800000001\""));

        // clearUser leaves a current user that is offline and writes userId as 0; the default of
        // -1 in the read proves the key is written rather than removed.
        users.clearUser();
        assertFalse(users.getCurrentUser().isOnline());
        assertEquals(0, VolleyApplication.getSystemPreferences().getInt("userId", -1));
    }

    @Test
    public void districtRepositoryUpdatesAndReadsDistricts() {
        StoreApi districts = ServiceProvider.getDistrictRepository();
        AtomicReference<Object> synced = new AtomicReference<>();
        // synced::set is the success listener; the test only waits for it to be called before
        // reading the cache.
        districts.updateDistricts(context, synced::set, failOnError());

        waitFor(() -> synced.get() != null);

        // getCachedDistrict reads back what updateDistricts stored, and the counts below come from
        // the server's answer.
        StoreDistrict cached = districts.getCachedDistrict(context);
        assertNotNull(cached);
        assertEquals(2, cached.getShoppingList().size());
        assertEquals(2, cached.getMerchanType().size());
        // The "nearby" entry comes first, before the server's two regions.
        assertEquals(3, cached.getAreaList().size());
        // The server's update timestamp is kept in preferences under update_timestamp.
        assertEquals(1700000000, VolleyApplication.getSystemPreferences().getInt("update_timestamp", 0));

        // Filtering by area code 510105 leaves one shopping area.
        List<LifeDistrict> inArea = districts.getDistricts(context, 510105);
        assertEquals(1, inArea.size());
        assertEquals("宽窄巷子", inArea.get(0).getShoppingAreaName());
        // Area 0 means all of them, behind an "all shopping areas" entry.
        assertEquals(3, districts.getDistricts(context, 0).size());
    }

    /**
     * Any error callback throws an AssertionError naming the error's type and code, with the error
     * itself as the cause.
     */
    private static Response.ErrorListener failOnError() {
        return error -> { throw new AssertionError("error " + error.getErrorType() + " " + error.getCode(), error); };
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    static void waitFor(BooleanSupplier condition) {
        // 10-second limit: each pass checks the condition, fails with "timed out" once past the
        // deadline, otherwise idles the main looper to run delivered callbacks and sleeps 5 ms to
        // give the request time to progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception, since waitFor declares
                // no checked ones.
                throw new RuntimeException(e);
            }
        }
    }
}
