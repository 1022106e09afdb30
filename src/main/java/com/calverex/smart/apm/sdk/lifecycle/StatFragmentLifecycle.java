/*
 * Measures how long fragments are shown and reports each visible period as a page-view event named
 * after the fragment's simple class name. Resuming or becoming visible opens a period, keyed by
 * the fragment's hashCode and stamped with a server timestamp. Pausing or becoming hidden closes
 * it, removes the entry and reports the elapsed server time as "duration". The map is static and
 * shared by all fragments.
 */
package com.calverex.smart.apm.sdk.lifecycle;

import android.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.calverex.smart.apm.sdk.bean.EventType;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class StatFragmentLifecycle {
    private static final String TAG = "StatFragmentLifecycle";
    private static HashMap<Integer, Pair<Long, String>> sAliveFragMap = new HashMap<>();

    /**
     * Each public hook needs a non-null fragment, because its class name is logged first.
     */
    public static void onFragmentResume(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentResume");
        addAliveFragment(fragment);
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentHiddenChanged");
        // hidden is inverted, so hiding ends the period and showing starts one.
        setFragmentUserVisibleHint(fragment, !hidden);
    }

    public static void onFragmentPause(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName() + "onFragmentPause");
        removeAliveFragment(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        LogUtils.d(TAG, fragment.getClass().getName() + "setFragmentUserVisibleHint");
        if (isVisibleToUser)
            addAliveFragment(fragment);
        else
            removeAliveFragment(fragment);
    }

    private static void addAliveFragment(Object fragment) {
        View view = null;
        // Both platform and AndroidX fragments are accepted. Any other object, or a fragment whose
        // view is not yet created, is not tracked, and a repeated add replaces the stored start
        // time.
        if ((fragment instanceof Fragment))
            view = ((Fragment) fragment).getView();
        else if (fragment instanceof androidx.fragment.app.Fragment)
            view = ((androidx.fragment.app.Fragment) fragment).getView();
        if (view != null) {
            sAliveFragMap.put(fragment.hashCode(), new Pair<Long, String>(AnalysisManager.getServerTimestamp(), fragment
                    .getClass()
                    .getSimpleName()));
        }
    }

    private static void removeAliveFragment(Object fragment) {
        if (fragment != null) {
            Pair<Long, String> timePair = sAliveFragMap.remove(fragment.hashCode());
            // With no open entry nothing is reported, so a pause that follows a hide reports only
            // once.
            if (timePair != null) {
                Long endTime = AnalysisManager.getServerTimestamp();
                Long beginTime = timePair.first;
                long tempDuration = (endTime - beginTime);
                Map<String, Object> extObject = new HashMap<String, Object>();
                extObject.put("duration", String.valueOf(tempDuration));
                AnalysisManager.reportEvent(timePair.second, EventType.TYPE_PV_NOTE, extObject);
            }
        }
    }
}
