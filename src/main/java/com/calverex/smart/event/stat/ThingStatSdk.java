/*
 * Exposes a process-wide singleton facade over AnalysisManager for beginning, tracking, ending and
 * reporting analytics events. Most event calls first check AnalysisManager.isStatOpen and do
 * nothing while statistics are closed; the five-argument reportEvent and getEventId skip that
 * check. An optional EventControlFilter decides per event whether it is allowed or instant,
 * answering false when none is set. The eventWithInfos and three-argument eventAutoTrack paths go
 * through EventStackUtil, so each report carries a new event identifier plus the identifier and
 * tag of the event reported before it.
 */
package com.calverex.smart.event.stat;

import android.app.Application;

import com.calverex.smart.event.stat.api.ILinkInterceptorCallback;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.AnalysisManager;
import com.calverex.smart.statsdkapi.api.EventControlFilter;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.HashMap;
import java.util.Map;

public class ThingStatSdk {

    //判断是否在同个进程中，多个初始化AnalysisManager.init
    private static boolean init;

    private ThingStatSdk() {
    }

    public static ThingStatSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE on the first getInstance call, and class
     * initialisation guarantees one instance.
     */
    private static final class InstanceHolder {
        private static final ThingStatSdk INSTANCE = new ThingStatSdk();
    }

    /**
     * The static flag turns repeated calls in the same process into no-ops, so
     * AnalysisManager.init runs once per process on the normal path.
     */
    public void init(Application application) {
        if (!init) {
            init = true;
            AnalysisManager.init(application);
        }
    }

    public void setDebug(boolean isDebug) {
        AnalysisManager.setDebug(isDebug);
    }

    public boolean isDebug() {
        return AnalysisManager.isDebug();
    }

    public void flush() {
        if(isStatOpen()) {
            AnalysisManager.flush();
        }
    }


    public boolean isStatOpen() {
        return AnalysisManager.isStatOpen();
    }

    /**
     * Stays null until setTrackControl is called; while null, beAllowed and isInstantEvent both
     * return false for every event.
     */
    EventControlFilter trackControl;

    public void setTrackControl(EventControlFilter trackControl) {
        this.trackControl = trackControl;
    }

    public boolean beAllowed(String event) {
        if(trackControl!=null){
            return trackControl.beAllowed(event);
        }
        return false;
    }

    public boolean isInstantEvent(String event) {
        if(trackControl!=null){
            return trackControl.isInstantEvent(event);
        }
        return false;
    }

    /**
     * Reports under the fixed category "Event" with no info map; the two-argument form passes its
     * info through unchanged.
     */
    public void event(String tag) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.reportEvent(tag, "Event", null);
    }

    public void event(String tag, Map<String, Object> info) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.reportEvent(tag, "Event", info);
    }

    /**
     * Opens only when currently closed, so repeated calls do not reopen; closeStat and clearCache
     * likewise act only while open.
     */
    public void openStat(Application application) {
        if (!AnalysisManager.isStatOpen())
            AnalysisManager.openStat(application);
    }

    public void closeStat() {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.closeStat();
    }

    public void clearCache() {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.clearCache();
    }

    /**
     * Delegates without checking isStatOpen first, unlike the event methods around it.
     */
    public String getEventId(Object endJson) {
        return AnalysisManager.generateEventId(endJson);
    }


    /**
     * 事件开始追踪
     *
     * @param tag      事件标识，即事件名称
     * @param info     事件信息 可以为null
     */
    public void beginEvent(String tag, Object endJson, Map<String, Object> info) {
        // The shorter beginEvent overloads all funnel into the five-argument form, filling custom
        // and startTimeStamp with null; the open check repeats at each level.
        if (AnalysisManager.isStatOpen())
            beginEvent(tag, endJson, info, null, null);
    }

    public void beginEvent(String tag, Object endJson, Map<String, Object> info, Map<String, Object> custom) {
        if (AnalysisManager.isStatOpen())
            beginEvent(tag, endJson, info, custom, null);
    }

    public void beginEvent(String tag, Object endJson, Map<String, Object> info, Long startTimeStamp) {
        if (AnalysisManager.isStatOpen())
            beginEvent(tag, endJson, info, null, startTimeStamp);
    }

    public void beginEvent(String tag, Object endJson, Map<String, Object> info, Map<String, Object> custom, Long startTimeStamp) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.beginEvent(tag, endJson, info, custom, startTimeStamp);
    }


    /**
     * Funnels into the three-argument form with a null custom map.
     */
    public void trackEvent(Object endJson, Map<String, Object> info) {
        if (AnalysisManager.isStatOpen())
            trackEvent(endJson, info, null);
    }

    public void trackEvent(Object endJson, Map<String, Object> info, Map<String, Object> custom) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.trackEvent(endJson, info, custom);
    }


    /**
     * 事件结束追踪
     *
     * @param info    事件信息 可以为null
     */
    public void endEvent(Object endJson, Map<String, Object> info) {
        // The endEvent overloads all end in the four-argument form, passing null for whichever of
        // custom or interceptor they lack.
        if (AnalysisManager.isStatOpen())
            endEvent(endJson, info, null, null);
    }

    public void endEvent(Object endJson, Map<String, Object> info, Map<String, Object> custom) {
        if (AnalysisManager.isStatOpen())
            endEvent(endJson, info, custom, null);
    }


    public void endEvent(Object endJson, Map<String, Object> info, ILinkInterceptorCallback interceptor) {
        if (AnalysisManager.isStatOpen())
            endEvent(endJson, info, null, interceptor);
    }

    /**
     * 发送常规统计事件
     *
     * @param tag      事件标识，即事件名称
     * @param category 事件发生类型
     * @param info     事件信息 可以为null
     */
    public void reportEvent(String tag, String category, Map<String, Object> info) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.reportEvent(tag, category, info);
    }

    /**
     * Same as reportEvent but through AnalysisManager.reportEventSync.
     */
    public void reportEventSync(String tag, String category, Map<String, Object> info) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.reportEventSync(tag, category, info);
    }

    /**
     * This overload goes to reportCrashEvent even when isStatOpen would return false, and passes
     * isAggr and type through untouched.
     */
    public void reportEvent(String tag, String category, String type, Map<String, Object> info, boolean isAggr) {
        AnalysisManager.reportCrashEvent(tag, category, type, info, isAggr);
    }

    /**
     * Arguments are forwarded by position: the second parameter, named custom here, receives the
     * overloads' info map and the third receives their custom map, and both reach
     * AnalysisManager.endEvent in that same order.
     */
    public void endEvent(Object endJson, Map<String, Object> custom, Map<String, Object> info, final ILinkInterceptorCallback interceptor) {
        if (AnalysisManager.isStatOpen()) {
            if (interceptor == null) {
                AnalysisManager.endEvent(endJson, custom, info, null);
            } else {
                // Adapts the public ILinkInterceptorCallback to the statsdkapi ILinkInterceptor
                // type, returning the callback's map as the interceptor's result.
                AnalysisManager.endEvent(endJson, custom, info, new ILinkInterceptor() {
                    @Override
                    public Map<String, Object> onInterceptor(Map<String, Object> custom) {
                        return interceptor.onInterceptor(custom);
                    }
                });
            }
        }
    }

    /**
     * Copies entries into a new Object-valued map; null or empty input yields an empty map, never
     * null. Example: {"a":"1"} comes back as the same pair typed Map<String, Object>.
     */
    public Map<String, Object> transformMap(Map<String, String> map) {
        Map<String, Object> result = new HashMap<>(8);
        if (null != map && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public void eventWithInfos(String tag, Map<String, Object> infos) {
        if (AnalysisManager.isStatOpen())
            eventWithInfos(tag, infos, null);
    }

    public void eventWithInfos(String tag, Map<String, Object> infos, Map<String, Object> customInfos) {
        if (AnalysisManager.isStatOpen()) {
            // getInfoMap must run before getTrackEventMap: it stamps the previous event into
            // customInfos, writing into that map when it is non-null. Example: after tag A with
            // identifier U1, reporting B sends previous_uuid U1 and previous_event A, then the
            // stored state becomes B and its new identifier.
            Map<String, Object> newInfoMap = EventStackUtil.getInfoMap(customInfos);
            Map<String, String> eventIds = EventStackUtil.getTrackEventMap(tag, "Event");
            AnalysisManager.reportEventWithInfo(eventIds, infos, newInfoMap);
        }
    }

    @Deprecated
    public void eventAutoTrack(String tag, Map<String, Object> customInfos) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.reportEvent(tag, "AutoTrack", customInfos);
    }

    public void eventAutoTrack(String tag, Map<String, Object> infos, Map<String, Object> customInfos) {
        if (AnalysisManager.isStatOpen()) {
            Map<String, Object> newInfoMap = EventStackUtil.getInfoMap(customInfos);
            // Same ordering as eventWithInfos, but with the category "AutoTrack".
            Map<String, String> eventIds = EventStackUtil.getTrackEventMap(tag, "AutoTrack");
            AnalysisManager.reportEventWithInfo(eventIds, infos, newInfoMap);
        }
    }

    /**
     * Priority and callback are passed straight to AnalysisManager; the event is dropped while
     * statistics are closed.
     */
    public void temporaryEvent(String tag, String category, Map<String, Object> info, int priority, ITemporaryCallBack iTemporaryCallBack) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.temporaryEvent(tag, category, info, priority, iTemporaryCallBack);
    }

    public void pushTemporaryEvent(String tag, String category, ITemporaryCallBack iTemporaryCallBack) {
        if (AnalysisManager.isStatOpen())
            AnalysisManager.pushTemporaryEvent(tag, category, iTemporaryCallBack);
    }

}
