/*
 * Decides whether the app now in the foreground is this app itself or an installed app flagged as
 * a system app. isAppOnTop rebuilds the shared static list of system package names, then finds the
 * foreground name. On SDK 21 and above it uses getForegroundProcessName, which scans running
 * processes and reads a field by reflection. Below that it uses the top activity of the most
 * recent running task. A null name from that lookup gives false.
 */
package com.seldelin.shequ.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiHijackingUtil {
    private static PackageManager packageManager;
    /**
     * Static and shared across calls; each isAppOnTop call clears and refills it before use, so it
     * only reflects the most recent call.
     */
    private static List<String> systemPackageNames = new ArrayList<>(); //系统符合条件的包名
    public static boolean isAppOnTop(Context context) {
        boolean isTopActivity = false;

        packageManager = context.getPackageManager();

        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(packageManager));  //排序一下

        List<ApplicationInfo> systemApplicationInfoList = new ArrayList<>();
        systemPackageNames.clear();
        for (ApplicationInfo applicationInfo : installedApplications) {
            if ((applicationInfo.flags & applicationInfo.FLAG_SYSTEM) != 0) {
                systemPackageNames.add(applicationInfo.packageName);
            }
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "null";

        //5.0以后需要用这方法
        int sdk = 0;
        // If the SDK string does not parse, sdk stays 0 and the getRunningTasks branch below is
        // taken.
        try{
            sdk = Integer.valueOf(Build.VERSION.SDK);
        } catch(NumberFormatException e){

        }

        if (sdk >= 21) {
            packageName = getForegroundProcessName(context);
        } else {
            // Asks for one task only, the most recent, whose top activity gives the foreground
            // package.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentTask = tasks.get(0);
            ComponentName currentActivity = currentTask.topActivity;
            packageName = currentActivity.getPackageName();
        }

        // A null name, which getForegroundProcessName returns when no process matches, leaves the
        // result false.
        if(packageName != null){
            Log.d("AntiHijackingUtil", packageName);

            //判断属于前台应用程序
            isTopActivity = packageName.equals(context.getPackageName());

            //判断属于系统应用程序
            for(String name : systemPackageNames){
                // Any foreground package found in the system list also yields true, even when it
                // is not this app's own package.
                if(name.equals(packageName)) isTopActivity = true;
            }
        }

        return isTopActivity;
    }

    /**
     * Returns the process name of the first running process that has foreground importance and
     * whose processState field, read by reflection, equals 2, or null when none matches. The
     * caller compares this process name with package names.
     */
    public static String getForegroundProcessName(Context context) {
        Field processStateField = null;


        String topPackageName = null;

        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class
                    .getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager
                .getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo foregroundAppProcessInfo = null;

        for (int i = 0; i < runningAppProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcess = runningAppProcesses.get(i);

            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }

            int state = 0;

            try {
                // Any failure reading the field leaves state at 0, so this process is not chosen.
                state = processStateField.getInt(appProcess);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: foreground processes with states 4 then 2 yield the second one, and the
            // break keeps only the first match.
            if (state == 2) {
                foregroundAppProcessInfo = appProcess;

                break;
            }
        }

        if (foregroundAppProcessInfo != null) {
            topPackageName = foregroundAppProcessInfo.processName;
        }

        return topPackageName;
    }
}
