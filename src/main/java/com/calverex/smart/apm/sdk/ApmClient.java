/*
 * Starts startup monitoring by recording the start time and registering the activity-lifecycle and
 * app-state monitors. On an IO thread it then reports an event when no install flag is stored or
 * the version name has changed, and it persists the start time.
 */
package com.calverex.smart.apm.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.apm.sdk.bean.EventType;
import com.calverex.smart.apm.sdk.lifecycle.StatActivityLifecycle;
import com.calverex.smart.apm.sdk.utils.PreferencesUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdk.utils.AppStateUtil;
import com.calverex.smart.statsdk.utils.DeviceUtils;

public class ApmClient {
    public static final String startupTime = "startupTime";
    /**
     * Epoch milliseconds of the current start. It is set by setStartupTime, which
     * StatActivityLifecycleCallbacks also calls when the app starts again after all activities
     * were destroyed.
     */
    public static long startTimeMills;

    /**
     * 启动耗时埋点监测
     */
    public static void startMonitor(Application application) {
        // The time is taken before the monitors are registered, so the startup interval measured
        // later includes their setup.
        setStartupTime();
        StatActivityLifecycle.register(application);
        AppStateUtil.getInstance().startMonitor(application);
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {

                String versionName = DeviceUtils.getLocalVersionName(ThingSmartNetWork.getAppContext());
                String app_v = KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, "");
                // Storing the flag and the current version after the report keeps later launches
                // of the same version from reporting again, while a version change reports once
                // more.
                if (!KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, false) ||
                    !TextUtils.equals(versionName, app_v)) {
                    AnalysisManager.reportEvent("40mTBLAujFV0yh61pShvg", EventType.TYPE_EVENT_NOTE, null);
                    KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, true);
                    KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, versionName);
                }
                KeyAssignmentsSetSync.putGlobal(startupTime,startTimeMills);
            }
        });
    }

    public static void setStartupTime() {
        startTimeMills = System.currentTimeMillis();
    }

}
