/*
 * The temporary-event callback of the statistics API, built on the SDK's ITemporaryCallBack.
 */
package com.calverex.smart.statapi;

import java.util.List;
import java.util.Map;

/**
 * Turns the stored attributes of a "temporary" (aggregated) event into the events to report.
 */
public interface TemporaryCallBack extends com.calverex.smart.sdk.api.ITemporaryCallBack {
    /**
     * Gets the stored attribute maps for one event id and repeat key, and returns the maps to
     * report.
     */
    List<Map<String, Object>> onHandler(String eventId, String repeatKey, List<Map<String, Object>> list);
}
