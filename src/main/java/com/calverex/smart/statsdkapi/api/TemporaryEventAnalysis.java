/*
 * The contract for temporary events, which are stored per event tag and sub tag and aggregated by
 * the SDK callback.
 */
package com.calverex.smart.statsdkapi.api;

import com.calverex.smart.sdk.api.ITemporaryCallBack;

import java.util.Map;

/**
 * Temporary events are kept by key until enough of them are stored, then aggregated by the callback.
 */
public interface TemporaryEventAnalysis {

    /**
     * The mode is an int chosen by the caller.
     */
    void temporaryEvent(String eventTag, String subEventTag, Map<String, Object> attributes, int mode, ITemporaryCallBack temporaryCallBack);

    void pushTemporaryEvent(String eventTag, String subEventTag, ITemporaryCallBack temporaryCallBack);
}
