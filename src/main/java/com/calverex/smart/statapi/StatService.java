/*
 * The abstract analytics service the app calls, as a MicroService. It covers switching statistics
 * on and off, plain events, linked events, temporary events that are stored and then aggregated
 * through a TemporaryCallBack, and direct reports. Linked events are keyed by an object: the
 * object given to beginEvent is the one later passed to trackEvent and endEvent. Optional trace
 * maps and event times come in through overloads.
 */
package com.calverex.smart.statapi;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The analytics micro-service: plain events, linked (begin/track/end) events, aggregated
 * "temporary" events and reports.
 */
public abstract class StatService extends MicroService {

    public abstract void generateEventId(Object object);

    public abstract void setDebug(boolean debug);

    public abstract boolean isDebug();

    public abstract void flush();

    public abstract void event(String eventTag);

    public abstract void event(String eventTag, Map<String, String> attributeMap);

    public abstract void eventObjectMap(String eventTag, Map<String, Object> attributeMap);

    public abstract void openStat(Application application);

    public abstract void closeStat();

    public abstract boolean isStatOpen();

    public abstract void clearCache();

    public abstract String getEventId(Object object);

    /**
     * The key object ties this begin to later trackEvent and endEvent calls with the same object.
     */
    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap);

    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap, Map<String, Object> trace);

    /**
     * Same as the other overloads, but with the event time given by the caller.
     */
    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap, Long eventTime);

    public abstract void beginEvent(String eventTag, Object object, Map<String, Object> attributeMap, Map<String, Object> trace, Long eventTime);

    public abstract void trackEvent(Object object, Map<String, Object> attributeMap);

    public abstract void trackEvent(Object object, Map<String, Object> attributeMap, Map<String, Object> trace);

    public abstract void endEvent(Object object, Map<String, Object> attributeMap);

    public abstract void endEvent(Object object, Map<String, Object> attributeMap, Map<String, Object> trace);

    /**
     * The interceptor can replace the attributes reported at the end of the linked event.
     */
    public abstract void endEvent(Object object, Map<String, Object> attributeMap, ILinkInterceptor linkInterceptor);

    public abstract void endEvent(Object object, Map<String, Object> attributeMap, Map<String, Object> trace, ILinkInterceptor linkInterceptor);

    /**
     * The callback turns what is stored under this event id and repeat key into the events to
     * report.
     */
    public abstract void temporaryEvent(String eventId, String repeatKey, Map<String, Object> attribute, int repeatValue, TemporaryCallBack temporaryCallBack);

    public abstract void pushTemporaryEvent(String eventId, String repeatKey, TemporaryCallBack temporaryCallBack);

    public abstract void reportEvent(String eventTag, String event, Map<String, Object> attributeMap);

    /**
     * Takes the same arguments as reportEvent.
     */
    public abstract void reportEventSync(String eventTag, String event, Map<String, Object> attributeMap);

    public abstract void eventWithInfos(String eventTag, Map<String, Object> attributeMap);

    public abstract void eventWithInfos(String eventTag, Map<String, Object> attributeMap, Map<String, Object> infoMap);

    public abstract void eventAutoTrack(String eventTag, Map<String, Object> attributeMap, Map<String, Object> infoMap);
}
