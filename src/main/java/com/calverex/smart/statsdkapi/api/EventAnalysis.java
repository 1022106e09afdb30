/*
 * The contract for recording single events. It covers synchronous and normal recording, a
 * simplified stat form, events keyed by a map with extra info, and crash events.
 */
package com.calverex.smart.statsdkapi.api;

import java.util.Map;

/**
 * Plain events, events with extra infos and crash events.
 */
public interface EventAnalysis {

    void event(String eventSign, String eventTag, boolean isEvent, Map<String, Object> attribute);

    /**
     * Takes the same arguments as event.
     */
    void eventSync(String eventSign, String eventTag, boolean isEvent, Map<String, Object> attribute);

    void eventStat(String eventTag, Map<String, Object> attribute);

    void eventWithInfos(Map<String, String> keyMap, Map<String, Object> attribute, Map<String, Object> extraInfo);

    /**
     * A crash event carries a category and a flag named isDelete besides its attributes.
     */
    void reportCrashEvent(String eventSign, String eventTag, String category, Map<String, Object> attribute, boolean isDelete);
}
