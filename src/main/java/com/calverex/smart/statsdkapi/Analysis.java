/*
 * Public entry point that forwards statistics calls to implementation classes loaded by
 * AnalysisInject. Each method first asks AnalysisInject whether statistics are open, then fetches
 * the matching implementation. It drops the call without error when statistics are closed or the
 * implementation cannot be loaded. The two temporary-event methods are static, while the plain and
 * linked event methods need an Analysis instance.
 */
package com.calverex.smart.statsdkapi;

import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdkapi.api.EventAnalysis;
import com.calverex.smart.statsdkapi.api.LinkAnalysis;
import com.calverex.smart.statsdkapi.api.TemporaryEventAnalysis;

import java.util.Map;

/**
 * 暴露给外部的代理Api
 */
public class Analysis {

    public static void temporaryEvent(String eventId, String storyId, Map<String, Object> params, int eventType, ITemporaryCallBack callBack) {
        if (AnalysisInject.injectIsStatOpen()) {
            TemporaryEventAnalysis api = AnalysisInject.injectTemporaryEventAnalysis();
            if (null != api) {
                api.temporaryEvent(eventId, storyId, params, eventType, callBack);
            }
        }
    }

    /**
     * The argument order here is storyId then eventId, the reverse of temporaryEvent.
     */
    public static void pushTemporaryEvent(String storyId, String eventId, ITemporaryCallBack callBack) {
        if (AnalysisInject.injectIsStatOpen()) {
            TemporaryEventAnalysis api = AnalysisInject.injectTemporaryEventAnalysis();
            if (null != api) {
                api.pushTemporaryEvent(storyId, eventId, callBack);
            }
        }
    }

    public void event(String eventId, Map<String, Object> params) {
        if (AnalysisInject.injectIsStatOpen()) {
            EventAnalysis api = AnalysisInject.injectEventAnalysis();
            if (null != api) {
                api.eventStat(eventId, params);
            }
        }
    }

    public void beginEvent(String eventId, Object cacheKey, Map<String, Object> values, Map<String, Object> commonParams) {
        if (AnalysisInject.injectIsStatOpen()) {
            LinkAnalysis api = AnalysisInject.injectLinkAnalysis();
            if (null != api) {
                // Arguments are reordered for the implementation, and the last one is passed as
                // null.
                api.start(eventId, values, commonParams, cacheKey, null);
            }
        }
    }

    /**
     * trackEvent and endEvent take no event id; cacheKey is the only identifier passed on with
     * their values.
     */
    public void trackEvent(Object cacheKey, Map<String, Object> values, Map<String, Object> commonParams) {
        if (AnalysisInject.injectIsStatOpen()) {
            LinkAnalysis api = AnalysisInject.injectLinkAnalysis();
            if (null != api) {
                api.track(values, commonParams, cacheKey);
            }
        }
    }

    public void endEvent(Object cacheKey, Map<String, Object> values, Map<String, Object> commonParams) {
        if (AnalysisInject.injectIsStatOpen()) {
            LinkAnalysis api = AnalysisInject.injectLinkAnalysis();
            if (null != api) {
                api.end(values, commonParams, cacheKey, null);
            }
        }
    }

}
