/*
 * Gives static access to the application held by MicroContext and derives from it whether the
 * build is debuggable, which activity is on top and whether the process is in the foreground. Each
 * method re-reads the application and answers a neutral value (false, "" or true for background)
 * when it or a system service is missing.
 */
package com.calverex.smart.camera.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.api.MicroContext;

import java.util.List;

/**
 * The application and its state, for code that has no context of its own.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Application getContext() {
        return MicroContext.getApplication();
    }

    public static boolean isAppDebug() {
        Application app = getContext();
        // Tests the FLAG_DEBUGGABLE bit of the installed application's flags, which comes from the
        // build and does not change at run time.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The class name of the activity on top of this app's task, or "" when there is none. */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName() {
        Application app = getContext();
        if (app == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        // Only the first task is asked for; on current Android versions getRunningTasks reports
        // just the caller's own tasks, so the answer is about this app.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ComponentName top = tasks.get(0).topActivity;
        return top == null ? "" : top.getClassName();
    }

    /** True unless this app's process is in the foreground. */
    public static boolean isAppOnBackground() {
        Application app = getContext();
        if (app == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches the main process by package name, so a secondary process named
            // package:suffix is never matched, and when it is the caller the method answers true.
            if (info.processName.equals(app.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts as foreground; a state such as
                // IMPORTANCE_VISIBLE gives true.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
