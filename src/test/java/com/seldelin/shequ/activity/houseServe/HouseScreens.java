/*
 * Static helpers shared by the house-service tests and by the housePay tests that import them.
 * startBackend and logIn set process-wide state: the backend.url system property, and the current
 * user in ServiceProvider's user service. Each caller's tearDown clears the property, and the next
 * logIn replaces the user. prompt and waitFor are used after actions whose replies arrive
 * asynchronously.
 */
package com.seldelin.shequ.activity.houseServe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** What the house-service tests share: the backend stand-in, a logged-in user, a house. */
public final class HouseScreens {

    private HouseScreens() {
    }

    public static BackendStandIn startBackend() throws IOException {
        // The property gives the app this backend's url; callers clear it in tearDown before
        // stopping the server.
        BackendStandIn backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    public static User logIn() {
        User user = new User();
        user.setUserid(1001);
        user.setTelephone("13800000001");
        user.setOnline(true);
        // The user is returned so callers can add cards, houses or binding before a screen reads
        // it.
        ServiceProvider.getUserService().setCurrentUser(user);
        return user;
    }

    /**
     * Every house gets group 5, the same groupid the comment list test passes.
     */
    public static House house(int id, String building) {
        House house = new House();
        house.setId(id);
        house.setGroupid(5);
        house.setGroupname("阳光花园");
        house.setBuilding(building);
        house.setPname("阳光物业");
        house.setPtel("0571-88888888");
        return house;
    }

    /** Text of the latest ToastDialogUtils prompt. */
    public static String prompt() {
        // Reads the tip text view inside the latest toast's custom view; a toast without that view
        // would fail here.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString();
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in). */
    public static void waitFor(BooleanSupplier condition) {
        // A ten-second limit makes the loop fail with "timed out" instead of hanging when the
        // condition never holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs the queued main-looper tasks, where replies are delivered, then
            // sleeps 20 ms so background work can post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
