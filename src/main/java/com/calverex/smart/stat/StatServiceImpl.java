/*
 * Implements the StatService contract by forwarding each call to the ThingStatSdk singleton, so
 * this class keeps no state of its own. Most recording methods first check that statistics are
 * open. Those keyed by an event tag or id must also pass beAllowed, and a call that fails either
 * check is dropped without notice. Shorter overloads of beginEvent, endEvent and eventWithInfos
 * fill the missing trace, time, interceptor or info with null and delegate to the longest
 * overload, which repeats the checks before reaching the SDK. The endEvent path also adapts the
 * statapi ILinkInterceptor to the SDK's ILinkInterceptorCallback.
 */
package com.calverex.smart.stat;

import android.app.Application;

import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.event.stat.api.ILinkInterceptorCallback;
import com.calverex.smart.statapi.ILinkInterceptor;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.statapi.TemporaryCallBack;

import java.util.Map;

public class StatServiceImpl extends StatService {

    @Override
    public void generateEventId(Object object) {
        //do nothing
    }

    @Override
    public void setDebug(boolean debug) {
        // The debug flag lives in the SDK, so isDebug below reads back whatever value this call
        // stored.
        ThingStatSdk.getInstance().setDebug(debug);
    }

    @Override
    public boolean isDebug() {
        return ThingStatSdk.getInstance().isDebug();
    }

    @Override
    public void flush() {
        // Forwarded without an isStatOpen check in this class, unlike the event methods below.
        ThingStatSdk.getInstance().flush();
    }

    @Override
    public void event(String eventTag) {
        // Both conditions must hold before anything is recorded: a closed SDK fails isStatOpen,
        // and beAllowed filters by tag.
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            ThingStatSdk.getInstance().event(eventTag);
        }
    }

    @Override
    public void event(String eventTag, Map<String, String> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // The String-valued attributes are converted by the SDK's transformMap into the
            // Object-valued map its event method takes; eventObjectMap below skips this step
            // because its map already has that type.
            ThingStatSdk.getInstance().event(eventTag, ThingStatSdk.getInstance().transformMap(attributeMap));
        }
    }

    @Override
    public void eventObjectMap(String eventTag, Map<String, Object> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            ThingStatSdk.getInstance().event(eventTag, attributeMap);
        }
    }

    @Override
    public void openStat(Application application) {
        // The open check makes a second openStat a no-op while statistics are already open, so a
        // different application passed later is not used.
        if (!ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().openStat(application);
        }
    }

    @Override
    public void closeStat() {
        // Only forwarded while open, so a repeated closeStat does nothing here.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().closeStat();
        }
    }

    @Override
    public boolean isStatOpen() {
        return ThingStatSdk.getInstance().isStatOpen();
    }

    @Override
    public void clearCache() {
        // Only forwarded while open; after closeStat the cache is left as it is.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            ThingStatSdk.getInstance().clearCache();
        }
    }

    @Override
    public String getEventId(Object object) {
        // Not gated on isStatOpen, so an id can be obtained even while statistics are closed.
        return ThingStatSdk.getInstance().getEventId(object);
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // Defaults trace and eventTime to null; the five-argument overload repeats the same
            // two checks before calling the SDK.
            beginEvent(eventTag, object, attributeMap, null, null);
        }
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap, Map<String, Object> trace) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // Same delegation, with only eventTime left null.
            beginEvent(eventTag, object, attributeMap, trace, null);
        }
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap, Long eventTime) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // Same delegation, with only trace left null.
            beginEvent(eventTag, object, attributeMap, null, eventTime);
        }
    }

    @Override
    public void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap, Map<String, Object> trace, Long eventTime) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // The only place begin events reach the SDK; object is passed through unchanged, and
            // trackEvent and endEvent take an object in the same leading position.
            ThingStatSdk.getInstance().beginEvent(
                    eventTag,
                    object,
                    attributeMap,
                    trace,
                    eventTime
            );
        }
    }

    @Override
    public void trackEvent(Object object, Map<String, Object> attributeMap) {
        // Tracking and ending take no event tag, so only isStatOpen is checked and beAllowed is
        // never consulted.
        if (ThingStatSdk.getInstance().isStatOpen()) {
            trackEvent(object, attributeMap, null);
        }
    }

    @Override
    public void trackEvent(Object object, Map<String, Object> attributeMap, Map<String, Object> trace) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // Forwards object, attributes and trace in the same order the SDK method takes them.
            ThingStatSdk.getInstance().trackEvent(
                    object,
                    attributeMap,
                    trace
            );
        }
    }


    @Override
    public void endEvent(Object object, Map<String, Object> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // Passes null for both trace and interceptor to the four-argument overload.
            endEvent(object, attributeMap, null, null);
        }
    }

    @Override
    public void endEvent(Object object, Map<String, Object> attributeMap, Map<String, Object> trace) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // Passes the trace and a null interceptor to the four-argument overload.
            endEvent(object, attributeMap, trace, null);
        }
    }


    @Override
    public void endEvent(Object object, Map<String, Object> attributeMap, ILinkInterceptor linkInterceptor) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // Passes a null trace and the caller's interceptor to the four-argument overload.
            endEvent(object, attributeMap, null, linkInterceptor);
        }
    }

    @Override
    public void endEvent(Object object, Map<String, Object> attributeMap, Map<String, Object> trace, ILinkInterceptor linkInterceptor) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // A null interceptor is forwarded as null rather than wrapped, so the SDK receives no
            // callback at all.
            if (linkInterceptor == null) {
                ThingStatSdk.getInstance().endEvent(
                        object,
                        attributeMap,
                        trace,
                        null
                );
            } else {
                // Otherwise the statapi interceptor is wrapped in an anonymous
                // ILinkInterceptorCallback whose onInterceptor returns exactly what the caller's
                // onInterceptor returns for the same attribute map.
                ThingStatSdk.getInstance().endEvent(
                        object,
                        attributeMap,
                        trace,
                        new ILinkInterceptorCallback() {
                            @Override
                            public Map<String, Object> onInterceptor(Map<String, Object> attribute) {
                                return linkInterceptor.onInterceptor(attribute);
                            }
                        }
                );
            }
        }
    }

    @Override
    public void temporaryEvent(String eventId, String repeatKey, Map<String, Object> attribute, int repeatValue, TemporaryCallBack temporaryCallBack) {
        // The allow check uses eventId as the tag; repeatValue is forwarded unchanged, and
        // FileCore.temporaryFlush treats a parameter of that name as the stored-record count that
        // triggers conversion into events.
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventId)) {
            ThingStatSdk.getInstance().temporaryEvent(
                    eventId,
                    repeatKey,
                    attribute,
                    repeatValue,
                    temporaryCallBack
            );
        }
    }

    @Override
    public void pushTemporaryEvent(String eventId, String repeatKey, TemporaryCallBack temporaryCallBack) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventId)) {
            // Unlike temporaryEvent, no attribute or count is passed, only the id, repeat key and
            // callback.
            ThingStatSdk.getInstance().pushTemporaryEvent(
                    eventId,
                    repeatKey,
                    temporaryCallBack
            );
        }
    }

    @Override
    public void reportEvent(String eventTag, String event, Map<String, Object> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // Same checks as reportEventSync; only the SDK method called differs.
            ThingStatSdk.getInstance().reportEvent(
                    eventTag,
                    event,
                    attributeMap
            );
        }
    }

    @Override
    public void reportEventSync(String eventTag, String event, Map<String, Object> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // In EventAnalysisImpl the sync route ends in FileCore.flushSync, which inserts on the
            // calling thread instead of through a listener.
            ThingStatSdk.getInstance().reportEventSync(
                    eventTag,
                    event,
                    attributeMap
            );
        }
    }

    @Override
    public void eventWithInfos(String eventTag, Map<String, Object> attributeMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            // Defaults infoMap to null before reaching the three-argument overload.
            eventWithInfos(eventTag, attributeMap, null);
        }
    }

    @Override
    public void eventWithInfos(String eventTag, Map<String, Object> attributeMap, Map<String, Object> infoMap) {
        if (ThingStatSdk.getInstance().isStatOpen()
                && ThingStatSdk.getInstance().beAllowed(eventTag)) {
            ThingStatSdk.getInstance().eventWithInfos(
                    eventTag,
                    attributeMap,
                    infoMap
            );
        }
    }

    @Override
    public void eventAutoTrack(String eventTag, Map<String, Object> attributeMap, Map<String, Object> infoMap) {
        if (ThingStatSdk.getInstance().isStatOpen()) {
            // Only isStatOpen is checked here, so auto-tracked tags are not filtered by beAllowed
            // in this class.
            ThingStatSdk.getInstance().eventAutoTrack(
                    eventTag,
                    attributeMap,
                    infoMap
            );
        }
    }
}
