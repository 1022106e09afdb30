/*
 * The contract for linked events. The obj given to start is the key that track, end and getEventId
 * use later.
 */
package com.calverex.smart.statsdkapi.api;

import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.Map;

/**
 * Linked events: start, track and end share one key object.
 */
public interface LinkAnalysis {

    /**
     * The timeout is a nullable Long, so a start may come without one.
     */
    void start(String event, Map<String, Object> attributes, Map<String, Object> dataMap, Object obj, Long timeout);

    void track(Map<String, Object> attributes, Map<String, Object> dataMap, Object obj);

    /**
     * The interceptor sees the attributes before the end is stored.
     */
    void end(Map<String, Object> attributes, Map<String, Object> dataMap, Object obj, ILinkInterceptor interceptor);

    String getEventId(Object obj);
}
