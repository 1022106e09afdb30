/*
 * Counts alive activities to detect app starts and report startup duration. When the count goes
 * from zero to one without a configuration change, it reports the time since
 * ApmClient.startTimeMills. When the count falls back to zero without one, it resets the
 * start-session id. A configuration-change flag is carried from onActivityDestroyed to the next
 * onActivityCreated, so a rotation does not count as a new start.
 */
package com.calverex.smart.apm.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.apm.sdk.bean.EventType;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdk.utils.StartSessionTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts created but not yet destroyed activities. A change from 0 to 1 marks an app start,
     * unless the last activity was destroyed for a configuration change.
     */
    private final AtomicInteger creationCount = new AtomicInteger();
    /**
     * Set by onActivityDestroyed and read, then cleared, by the next onActivityCreated.
     */
    private boolean isChangingConfiguration;
    private static final String TAG = "StatActivityLifecycleCa";

    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();
    /**
     * Null until the first start and true afterwards, so any later start takes the branch that
     * resets the start time.
     */
    private static Boolean APP_COLD_START = null;

    private static void addAliveActivity(Object activity) {
        if (activity != null) {
            sAliveActivityMap.put(activity.hashCode(), new Pair<Long, String>(System.currentTimeMillis(), activity
                    .getClass()
                    .getSimpleName()));
        }
    }

    private static void removeAliveActivity(Object activity) {
        if (activity != null) {
            Pair<Long, String> timePair = sAliveActivityMap.remove(activity.hashCode());
            if (timePair != null) {
                long tempDuration = (System.currentTimeMillis() - timePair.first) / 1000;
                Map<String, Object> extObject = new HashMap<String, Object>();
                extObject.put("duration", String.valueOf(tempDuration));
                AnalysisManager.reportEvent(timePair.second, EventType.TYPE_PV_NOTE, extObject);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Reading and clearing the flag together means only the creation right after a
        // configuration-change destroy counts as a recreation. On rotation, for example, the count
        // goes from 1 to 0 with the flag true, then from 0 to 1 with recreated true, and nothing
        // is reported.
        boolean recreated = isChangingConfiguration;
        isChangingConfiguration = false;
        // getAndIncrement returns the old count, so 0 means this is the first alive activity.
        if (creationCount.getAndIncrement() == 0 && !recreated) {
            // On the first start, the time recorded by ApmClient.startMonitor is kept; on any
            // later start from zero activities, the start time is set to now before reporting.
            if (APP_COLD_START == null) {
                APP_COLD_START = true;
            } else {
                ApmClient.setStartupTime();
            }
            reportSplashStart();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When the last activity is destroyed, the start id is reset so the next start gets a new
        // one. A configuration change keeps the current start id.
        isChangingConfiguration = activity.isChangingConfigurations();
        if (creationCount.decrementAndGet() == 0 && !isChangingConfiguration) {
            StartSessionTool.getInstance().resetAppStartId();
        }
    }

    private void reportSplashStart() {
        // This is the elapsed milliseconds since the recorded start: a startTimeMills of 1000 and
        // a current time of 1850 give 850. A negative result, possible if the wall clock moved
        // back, is not reported.
        long startTime = System.currentTimeMillis() - ApmClient.startTimeMills;

        if (startTime >= 0) {
            Map<String, Object> extInfo = new HashMap<String, Object>(2);
            extInfo.put("startupTime", startTime);
            AnalysisManager.reportEvent("0b2cca8f89350ce0e83ae38c9a8eda54", EventType.TYPE_EVENT_NOTE, extInfo);
        }
    }
}
