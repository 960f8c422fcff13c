package com.seldelin.shequ;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's VolleyApplication on a host that does the device's part, for every test and the start
 * (robolectric.properties names it): only screens that the manifest declares, or that the phone's
 * own apps answer, start; the running task's base and top activities are reported to
 * ActivityManager, and the app's process as the top foreground one while one of its screens is
 * resumed; the screens it starts go through their lifecycle as on a phone ({@link #open},
 * {@link #closeFinished}); normal permissions are granted at install; the system's permission prompt
 * is answered as a user who allows does (grant, then the result back to the asking screen), or
 * who refuses after {@link #userRefuses()}.
 */
public class TestVolleyApplication extends VolleyApplication {
    /** The platform's normal permissions that the app may declare: a phone grants them at install. */
    private static final List<String> NORMAL = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
    /**
     * Static so a test can call userRefuses() without the application at hand; onCreate sets it
     * back to true, so a refusal lasts only until the next application is created.
     */
    private static boolean allow;
    /**
     * Activities in creation order, added before their onCreate and removed once destroyed: index
     * 0 is the task's base, the last is the newest, finishing ones included until they are
     * destroyed.
     */
    private final List<Activity> task = new ArrayList<>();
    private final Set<Activity> resumed = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * Only screens started through open() are here; activities a test builds itself are in the
     * task but are never paused, stopped or closed by this class.
     */
    private final Map<Activity, Screen> screens = new HashMap<>();
    /**
     * The last pre-created or resumed activity; null once it is destroyed, and report() then falls
     * back to the newest in the task.
     */
    private Activity top;

    /** The user refuses the permission prompts from now on in this test. */
    public static void userRefuses() {
        allow = false;
    }

    @Override
    public void onCreate() {
        allow = true;
        // With this on, a startActivity whose intent resolves to no declared or registered
        // activity throws instead of being recorded.
        shadowOf(this).checkActivities(true);
        // Only the normal ones are granted here; any other declared permission stays denied until
        // a prompt is answered.
        for (String permission : requestedPermissions()) {
            if (NORMAL.contains(permission)) {
                shadowOf(this).grantPermissions(permission);
            }
        }
        registerActivityLifecycleCallbacks(new TaskReporter());
        // the phone's own screens that answer what the app sends out
        phoneApp(getPackageManager().getPermissionControllerPackageName()
                + "/.permission.ui.GrantPermissionsActivity", PackageManager.ACTION_REQUEST_PERMISSIONS, null, null);
        phoneApp("com.android.dialer/.DialtactsActivity", Intent.ACTION_DIAL, "tel", null);
        // The same component a second time: addActivityIfNotPresent keeps the one entry, and only
        // another filter is added.
        phoneApp("com.android.dialer/.DialtactsActivity", Intent.ACTION_CALL, "tel", null);
        phoneApp("com.android.browser/.BrowserActivity", Intent.ACTION_VIEW, "http", null);
        phoneApp("com.android.browser/.BrowserActivity", Intent.ACTION_VIEW, "https", null);
        phoneApp("com.android.vending/.AssetBrowserActivity", Intent.ACTION_VIEW, "market", null);
        phoneApp("com.android.gallery3d/.app.PickActivity", Intent.ACTION_PICK, "content", "media");
        phoneApp("com.android.contacts/.activities.ContactSelectionActivity", Intent.ACTION_PICK, "content", "com.android.contacts");
        phoneApp("com.android.camera2/com.android.camera.CaptureActivity", MediaStore.ACTION_IMAGE_CAPTURE, null, null);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    answer((Activity) who, intent);
                }
                // Null intercepts nothing, so every start, the prompt included, goes on as usual.
                return null;
            }
        });
        // Last, so the app's own setup already finds the normal permissions granted, the phone's
        // screens resolvable and the prompt monitor in place.
        super.onCreate();
    }

    private void phoneApp(String activity, String action, String scheme, String authority) {
        // The short form expands against the package: "com.android.dialer/.DialtactsActivity"
        // names com.android.dialer.DialtactsActivity.
        ComponentName name = ComponentName.unflattenFromString(activity);
        shadowOf(getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        // Implicit starts only match filters that carry the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // With no scheme the filter matches only intents without a data URI, as the permission
        // request and the capture intent are.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (authority != null) {
            filter.addDataAuthority(authority, null);
        }
        shadowOf(getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    private String[] requestedPermissions() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user answers the prompt once it shows; the prompt is the system's, not among the app's starts. */
    private void answer(Activity asking, Intent prompt) {
        shadowOf(asking).getNextStartedActivity();
        shadowOf(asking).getNextStartedActivityForResult();
        // Posted, so the answer comes after requestPermissions returns, as it does on a phone; a
        // test has to run the main looper to get it.
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                // Every requested name gets the same answer; an empty request gives empty arrays.
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                // Granted before the result is delivered, so a permission check in the result
                // callback already sees the grant.
                shadowOf(this).grantPermissions(names);
            }
            shadowOf(asking).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        });
    }

    /**
     * Starts a screen as the system does: the one on top pauses, the new one is created, started and
     * resumed, then the ones beneath stop unless the new one is translucent or floating.
     */
    public Activity open(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        try {
            // The intent must name its component explicitly; a class that is not an Activity fails
            // in asSubclass.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Null when the task is empty or all of it is finishing; then nothing is paused.
        Activity caller = topLive();
        // An activity the test built itself is left alone even if it is resumed.
        if (resumed.contains(caller) && screens.containsKey(caller)) {
            screens.get(caller).controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.put(controller.get(), new Screen(controller, intent, requestCode, caller));
        // Create, start and resume the new screen.
        controller.setup();
        if (!seeThrough(controller.get())) {
            // Every other screen, in no set order, stops if it has not already; a paused or
            // resumed one pauses first, since a screen must pause before it stops.
            for (Screen beneath : screens.values()) {
                Activity activity = beneath.controller.get();
                if (activity != controller.get() && !stopped.contains(activity)) {
                    if (resumed.contains(activity)) {
                        beneath.controller.pause();
                    }
                    beneath.controller.stop();
                }
            }
        }
        return controller.get();
    }

    /**
     * Closes the screens that finished, as the system does: the one on top pauses, the one beneath
     * (and what shows through it) restarts, gets the result if it started the finished one for one,
     * and resumes; the finished one stops and is destroyed. False when none had finished.
     */
    public boolean closeFinished() {
        boolean any = false;
        // A copy, because destroying a screen removes it from the task through the lifecycle
        // callback.
        for (Activity activity : new ArrayList<>(task)) {
            Screen screen = screens.get(activity);
            if (screen == null || !activity.isFinishing()) {
                continue;
            }
            // Only a finished top screen brings the one beneath forward; a finished screen deeper
            // in the task is just stopped and destroyed.
            boolean onTop = task.get(task.size() - 1) == activity;
            if (resumed.contains(activity)) {
                screen.controller.pause();
            }
            // topLive skips every finishing one, so when several finish together the newest live
            // screen comes forward.
            Activity beneath = onTop ? topLive() : null;
            // A null key just gives null here.
            Screen under = screens.get(beneath);
            // the new top restarts, and beneath a see-through one those that show again
            for (int i = task.indexOf(beneath); i >= 0; i--) {
                Activity shows = task.get(i);
                if (!shows.isFinishing() && screens.containsKey(shows) && stopped.contains(shows)) {
                    screens.get(shows).controller.restart();
                }
                if (!shows.isFinishing() && !seeThrough(shows)) {
                    break;
                }
            }
            // Negative request codes mark plain starts. The result comes before the one beneath
            // resumes, as onActivityResult precedes onResume on a phone, and goes to the caller
            // even when it is not that one.
            if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed()) {
                shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            // A screen that was never paused, e.g. one under a see-through top, is not resumed
            // twice.
            if (under != null && !resumed.contains(beneath)) {
                under.controller.resume().topActivityResumed(true);
            }
            // A finished screen that lay hidden beneath another may already be stopped.
            if (!stopped.contains(activity)) {
                screen.controller.stop();
            }
            screen.controller.destroy();
            screens.remove(activity);
            any = true;
        }
        return any;
    }

    /** The newest activity of the task that has not finished, or null. */
    private Activity topLive() {
        for (int i = task.size() - 1; i >= 0; i--) {
            if (!task.get(i).isFinishing()) {
                return task.get(i);
            }
        }
        return null;
    }

    /** Whether the screens beneath this one stay visible (a translucent or floating window). */
    private static boolean seeThrough(Activity activity) {
        TypedArray style = activity.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        try {
            // Index 0 is windowIsFloating, 1 windowIsTranslucent; a theme that sets neither counts
            // as opaque.
            return style.getBoolean(0, false) || style.getBoolean(1, false);
        } finally {
            // In finally, so the array is recycled even if a read throws.
            style.recycle();
        }
    }

    /** A screen that the host started: its controller, and who started it with which request. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * Negative for a start that wants no result; caller may be null when the task was empty.
         */
        final int requestCode;
        final Activity caller;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    /**
     * Reports the task's first live activity as its base (its task root) and the last started or
     * resumed one as its top, and the app's process as the top foreground one while one of its
     * screens is resumed.
     */
    private void report() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                getPackageName(), Process.myPid(), new String[] {getPackageName()});
        // Cached whenever nothing is resumed, which also holds briefly between one screen's pause
        // and the next one's resume.
        process.importance = resumed.isEmpty() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        process.processState = resumed.isEmpty() ? ActivityManager.PROCESS_STATE_CACHED_ACTIVITY
                : ActivityManager.PROCESS_STATE_TOP;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        if (task.isEmpty()) {
            shadowOf(am).setTasks(Collections.emptyList());
            return;
        }
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        for (Activity activity : task) {
            // Every activity is set, so exactly one, the first in the task, reports as its root.
            shadowOf(activity).setIsTaskRoot(activity == task.get(0));
        }
        info.baseActivity = task.get(0).getComponentName();
        info.topActivity = (top != null ? top : task.get(task.size() - 1)).getComponentName();
        // Counts finishing activities that are not yet destroyed.
        info.numActivities = task.size();
        shadowOf(am).setTasks(Collections.singletonList(info));
    }

    private final class TaskReporter implements ActivityLifecycleCallbacks {
        /** A started screen is the task's top before its onCreate runs. */
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            // Before onCreate, so isTaskRoot() and the running task already count the activity
            // while its onCreate runs.
            task.add(activity);
            top = activity;
            report();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            top = activity;
            resumed.add(activity);
            report();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            task.remove(activity);
            stopped.remove(activity);
            if (top == activity) {
                top = null;
            }
            report();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A restarted screen leaves the stopped set here.
            stopped.remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
            // Reported on every pause, so the process shows as cached as soon as no screen is
            // resumed.
            report();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // No report: a stopped screen changes neither the task nor the process importance.
            stopped.add(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
