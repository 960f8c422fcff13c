package com.seldelin.shequ.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.user.PayKeyboard;
import com.seldelin.shequ.common.utils.ToastDialogUtils;

import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.TemporaryFolder;

import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * What the paying and film tests share: the backend stand-in on a copy of the shipped data, the
 * logged-in user of that data, typing in the pay password dialog, and waiting for replies.
 */
public final class PayScreens {

    private PayScreens() {
    }

    /** Starts the stand-in on stubs/backend/data with the given files (path, content) changed. */
    public static BackendStandIn startBackend(TemporaryFolder data, String... files) throws IOException {
        // A relative path, so tests must run from the folder that holds stubs/backend/data.
        Path from = Paths.get("stubs/backend/data");
        try (Stream<Path> all = Files.walk(from)) {
            // Files.walk lists a folder before its contents, so each folder exists before files
            // are copied into it. The first path is the root itself, which resolves to the
            // existing temp root, and createDirectories accepts that.
            for (Path p : (Iterable<Path>) all::iterator) {
                Path to = data.getRoot().toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to);
            }
        }
        // Pairs of path and content, e.g. "app/paymentOrder/payOrder" is written to
        // app/paymentOrder/payOrder.json, overwriting the copied file. An odd number of arguments
        // throws.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(data.getRoot(), files[i] + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        BackendStandIn backend = new BackendStandIn(data.getRoot());
        backend.listen(0);
        // Set only after listen, once the url is known; each test class clears it in tearDown.
        System.setProperty("backend.url", backend.url());
        return backend;
    }

    /** The user of the shipped data, logged in, with a pay password set. */
    public static User logIn() {
        User user = new User();
        user.setUserid(1001);
        user.setSid("sid-1001-standin");
        user.setTelephone("13800000001");
        user.setIsSetPwd(1);
        user.setIsSetUnifiedPassword(1);
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
        return user;
    }

    /**
     * Lets the host open the pay password dialog that the screen asked for, types a password on its
     * keyboard and taps 确定; the host closes it and returns its result to the screen. The password
     * as the dialog returned it (the keyboard's encrypted text).
     */
    public static String enterPayPassword(Activity screen) {
        // Peeked rather than taken, so AppStart.startNext can still start the dialog from the
        // queued intent.
        Intent ask = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(NewPasswordDialog.class.getName(), ask.getComponent().getClassName());
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        NewPasswordDialog dialog = (NewPasswordDialog) AppStart.top(started);
        // 135790 is the pay password every paying test types.
        PayKeyboard.type(dialog.findViewById(R.id.password), "135790");
        AppStart.tap(dialog.findViewById(R.id.ok));
        // the click comes once the clock reaches the dialog's next frame (waitFor moves it)
        waitFor(dialog::isFinishing);
        // The second startNext lets the host destroy the finished dialog and hand its result back
        // to the screen.
        AppStart.startNext(started);
        assertTrue(dialog.isDestroyed());
        return shadowOf(dialog).getResultIntent().getStringExtra(NewPasswordDialog.PWD_KEY);
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock goes on as the screens' frames and timers expect
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Forgets the prompt toast that ToastDialogUtils keeps for reuse, so a test sees its own. */
    public static void clearPrompt() throws ReflectiveOperationException {
        // The field is static, hence set(null, null); the name must match ToastDialogUtils' field
        // or this throws.
        java.lang.reflect.Field toast = ToastDialogUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
    }

    /** The text of the latest prompt that ToastDialogUtils showed. */
    public static String prompt() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tipTextView)).getText().toString();
    }
}
