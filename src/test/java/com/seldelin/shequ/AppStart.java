package com.seldelin.shequ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.seldelin.shequ.activity.HomePrivacyToastActivity;
import com.seldelin.shequ.activity.TabActivity;
import com.seldelin.shequ.common.utils.permission.PermissionActivity;

import backend.BackendStandIn;

/**
 * Starts the program (mvn -q test -Pstart): the backend stand-in first, then the Application that
 * Robolectric creates from the manifest, on the device that TestVolleyApplication plays (only
 * declared screens start, the running task is reported, permission prompts are answered), then
 * the manifest's launcher activity as a tap on the icon starts it. It runs the main looper until the app settles, starting each activity that the
 * app starts, prints each one, and saves a PNG of the screen on top under target/screens/.
 * The host's part only: it taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // backend.port chooses the port; 0 when it is unset.
        backend = BackendStandIn.start(Integer.getInteger("backend.port", 0));
        // @BeforeClass runs before Robolectric creates the Application for the test, so the
        // property is in place when the app starts.
        System.setProperty("backend.url", backend.url());
        System.out.println("backend stand-in at " + backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /**
     * settle ends only after a quiet spell, so an app that keeps starting screens would otherwise
     * run without end.
     */
    @Test(timeout = 120_000)
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        List<Activity> started = new ArrayList<>();
        launch(app, started);
        settle(started, Duration.ofSeconds(12));
        Activity top = top(started);
        File png = saveScreen(started, new File("target/screens/" + top.getClass().getSimpleName() + ".png"));
        System.out.println("on top: " + top.getClass().getName() + " -> " + png);
    }

    /**
     * Starts the app from its icon and lets it settle, then agrees to the privacy prompt over the
     * home page as a user does; the tab screen that it opens.
     */
    public static TabActivity launchToTabs(List<Activity> started) {
        launch(RuntimeEnvironment.getApplication(), started);
        settle(started, Duration.ofSeconds(6));
        if (top(started) instanceof HomePrivacyToastActivity) {
            tap(top(started).findViewById(R.id.btn_privacy_agree));
            settle(started, Duration.ofMillis(250));
        }
        // Throws NoSuchElementException when no TabActivity was started.
        return (TabActivity) started.stream().filter(a -> a instanceof TabActivity).findFirst().get();
    }

    /** From the start, as a user taps: the 我的 tab, then its entry with this id; the screen that opens. */
    public static Activity openFromMyTab(List<Activity> started, int entry) {
        TabActivity tabs = launchToTabs(started);
        tap(tabs.findViewById(R.id.bottom_account));
        tap(tabs.findViewById(entry));
        settle(started, Duration.ofMillis(500));
        return top(started);
    }

    /** Starts the launcher activity that the package manager resolves for a tap on the icon. */
    public static Activity launch(Application app, List<Activity> started) {
        // The home page turns its title icon again every 2.5 s; a choreographer that moves the clock
        // itself would let one idle() run those turns for ever, so only settle's steps move it.
        ShadowChoreographer.setPaused(true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent, started);
    }

    /**
     * Runs the main looper, with the clock going forward, until nothing new is started for the
     * given quiet time; the network replies come in on the way.
     */
    public static void settle(List<Activity> started, Duration quiet) {
        // quietMs counts looper time without a new start or close; any change resets it to 0. With
        // 12 s, settle needs 48 unchanged rounds of 250 ms in a row.
        long quietMs = 0;
        while (quietMs < quiet.toMillis()) {
            // Wall-clock sleep before each round: worker threads run on real time, not on the
            // looper's clock.
            waitForWork();
            // in frame-sized steps: a paused choreographer draws a frame only when the clock reaches it
            for (int frame = 0; frame < 25; frame++) {
                // 25 × 10 ms = 250 ms of looper time per round, which is what quietMs adds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            quietMs = startNext(started) ? 0 : quietMs + 250;
        }
    }

    /**
     * Starts the activities the app asked for since the last call, and closes those that finished
     * (the host returns to the one beneath); false when there were none.
     */
    public static boolean startNext(List<Activity> started) {
        boolean any = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Starts through the application context queue on the application, and starts from an
        // activity queue on that activity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next, started);
            any = true;
        }
        // Iterates a copy because start() adds to started inside the loop.
        for (Activity activity : new ArrayList<>(started)) {
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                start(next, started);
                any = true;
            }
        }
        // closeFinished is evaluated first, so finished activities are closed even in a round that
        // also started new ones.
        return ((TestVolleyApplication) app).closeFinished() || any;
    }

    /**
     * Opens the permission screen once the app has started it, as the app's start does; the host
     * (TestVolleyApplication) answers its system prompt, and the looper runs the answer.
     */
    public static PermissionActivity answerPermissionPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to 10 s of wall time for the app to start a screen, idling between 40 ms
        // sleeps.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(app).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end; waitForWork()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Anything other than a PermissionActivity intent fails, and so does no start within the
        // time.
        if (intent == null || !PermissionActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no permission screen started but " + intent);
        }
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The newest activity that is not finishing. */
    public static Activity top(List<Activity> started) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        // When all are finishing, the newest is returned; an empty list throws
        // IndexOutOfBoundsException.
        return started.get(started.size() - 1);
    }

    private static Activity start(Intent intent, List<Activity> started) {
        System.out.println("started " + intent.getComponent().getClassName());
        Activity activity = ((TestVolleyApplication) RuntimeEnvironment.getApplication()).open(intent, requestCode(intent));
        started.add(activity);
        return activity;
    }

    /** The request code the app started this intent with (-1 without one); earlier entries are dropped. */
    private static int requestCode(Intent intent) {
        ShadowActivity.IntentForResult next;
        // Matched by identity, so this must be the same Intent object getNextStartedActivity
        // returned. Entries before it are consumed and lost.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            if (next.intent == intent) {
                return next.requestCode;
            }
        }
        return -1;
    }

    /** Gives the worker threads (network, images) a moment to post their results. */
    private static void waitForWork() {
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Draws the live activities bottom to top, then a dialog that shows over them, into a PNG. */
    public static File saveScreen(List<Activity> started, File png) throws IOException {
        Activity top = top(started);
        int width = top.getResources().getDisplayMetrics().widthPixels;
        int height = top.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawn in start order, so the newest lies on top; finishing activities are skipped.
        for (Activity activity : started) {
            if (!activity.isFinishing()) {
                draw(activity.getWindow().getDecorView(), canvas, width, height);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Black at 0x99 alpha, 153/255 or about 60 %, dims the screen behind the dialog.
            canvas.drawColor(0x99000000);
            View dialogView = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take its own size; it is then centred. A 400×300 dialog on
            // 480×800 lands at (40, 250).
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // Creates target/screens on the first run.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality setting of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * A finger's tap on the middle of the view, through its window as a user taps: the window is
     * laid out on the screen first (a new one shows at its first frame), so a view with no size, or
     * one that another covers, gets no tap.
     */
    public static void tap(View view) {
        // a new window shows at its first frame
        for (int frame = 0; frame < 10 && !view.isAttachedToWindow(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        View root = view.getRootView();
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // Laid out before the checks, so width and height are real.
        layOut(root, width, height);
        if (!view.isAttachedToWindow() || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + view);
        }
        // a view further down a scrolling screen is scrolled up first, as the user does
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        // Window coordinates, because the events go to the root of the same window.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers the UP posted.
        shadowOf(Looper.getMainLooper()).idle();
        // the next frame lays out what the tap changed
        layOut(root, width, height);
    }

    private static void draw(View root, Canvas canvas, int width, int height) {
        layOut(root, width, height);
        root.draw(canvas);
    }

    /** Lays the window out on the whole screen, as a frame does. */
    private static void layOut(View root, int width, int height) {
        // EXACTLY on both axes: the window fills the screen whatever its content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }
}
