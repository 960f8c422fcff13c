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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's VolleyApplication on a host that does the device's part, for every test and the start
 * (robolectric.properties names it): only screens that the manifest declares, or that the phone's
 * own apps answer, start; the running task's base and top activities are reported to
 * ActivityManager, and the app's process as the top foreground one while one of its screens is
 * resumed; normal permissions are granted at install; the system's permission prompt
 * is answered as a user who allows does (grant, then the result back to the asking screen), or
 * who refuses after {@link #userRefuses()}.
 */
public class TestVolleyApplication extends VolleyApplication {
    /** The platform's normal permissions that the app may declare: a phone grants them at install. */
    private static final List<String> NORMAL = Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
    private static boolean allow;
    private final List<Activity> task = new ArrayList<>();
    private final Set<Activity> resumed = new HashSet<>();
    private Activity top;

    /** The user refuses the permission prompts from now on in this test. */
    public static void userRefuses() {
        allow = false;
    }

    @Override
    public void onCreate() {
        allow = true;
        shadowOf(this).checkActivities(true);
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
                return null;
            }
        });
        super.onCreate();
    }

    private void phoneApp(String activity, String action, String scheme, String authority) {
        ComponentName name = ComponentName.unflattenFromString(activity);
        shadowOf(getPackageManager()).addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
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
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                shadowOf(this).grantPermissions(names);
            }
            shadowOf(asking).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        });
    }

    /**
     * Reports the task's first live activity as its base and the last started or resumed one as its
     * top, and the app's process as the top foreground one while one of its screens is resumed.
     */
    private void report() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                getPackageName(), Process.myPid(), new String[] {getPackageName()});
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
        info.baseActivity = task.get(0).getComponentName();
        info.topActivity = (top != null ? top : task.get(task.size() - 1)).getComponentName();
        info.numActivities = task.size();
        shadowOf(am).setTasks(Collections.singletonList(info));
    }

    private final class TaskReporter implements ActivityLifecycleCallbacks {
        /** A started screen is the task's top before its onCreate runs. */
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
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
            if (top == activity) {
                top = null;
            }
            report();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
            report();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
