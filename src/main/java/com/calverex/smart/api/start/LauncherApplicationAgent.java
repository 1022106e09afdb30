/*
 * Keeps the Application given to init in a singleton. It finds this process's entry among the
 * running app processes and compares that entry's name with the package name.
 */
package com.calverex.smart.api.start;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Holds the launched Application and tells whether this is the app's main process.
 */
public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * init must run first, or application is null here. The main process is named exactly as the
     * package, so a name with a ":" suffix such as "<package>:push" gives false. An unreadable
     * process list or a missing entry counts as main.
     */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return application.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
