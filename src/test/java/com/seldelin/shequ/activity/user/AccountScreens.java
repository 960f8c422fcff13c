package com.seldelin.shequ.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * What the account screens' tests share: the backend stand-in on a copy of the shipped data, a
 * logged-in user, a login on the login screen, and reading what a screen showed.
 */
public final class AccountScreens {

    /**
     * Only static helpers; never instantiated.
     */
    private AccountScreens() {
    }

    /** Starts the stand-in on stubs/backend/data with the given files (path, content) changed. */
    static BackendStandIn startBackend(TemporaryFolder data, String... files) throws IOException {
        // The same copy as PayScreens.startBackend: the whole tree first, then the changed files
        // on top.
        Path from = Paths.get("stubs/backend/data");
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = data.getRoot().toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        // Pairs of path without ".json" and the content to serve; an odd count throws.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(data.getRoot(), files[i] + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        BackendStandIn backend = new BackendStandIn(data.getRoot());
        backend.listen(0);
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    /** The user of the shipped data, logged in. */
    static User logIn() {
        User user = new User();
        user.setUserid(1001);
        user.setTelephone("13800000001");
        user.setName("张小区");
        user.setByName("小区居民");
        user.setIsSetPwd(1);
        // Both password flags are 1; a test that needs a user without a login password sets
        // isSetPwd back to 0 itself.
        user.setIsSetUnifiedPassword(1);
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
        return user;
    }

    /** The screen that the given one started, as the given class, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the screen
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The host opens the login screen that the app asked for; the user of the shipped data logs in
     * by password, and the host closes the screen and returns its result.
     */
    public static void logInOnTheLoginScreen(List<Activity> started) {
        AppStart.startNext(started);
        // The phone number must be the shipped data's user, since the login reply comes from that
        // data.
        LoginActivity login = (LoginActivity) AppStart.top(started);
        ((ChinaPayEditView) login.findViewById(R.id.login_phoneNum)).setText("13800000001");
        PayKeyboard.type(login.findViewById(R.id.login_password), "Abcd1234");
        AppStart.tap(login.findViewById(R.id.login_commit));
        // PayScreens.waitFor, because the tap's click only comes once the clock moves, and this
        // class's waitFor does not move it.
        PayScreens.waitFor(login::isFinishing);
        // The second startNext lets the host close the login screen and return its result.
        AppStart.startNext(started);
    }

    /** Text of the latest ToastDialogUtils prompt. */
    static String prompt() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString();
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
