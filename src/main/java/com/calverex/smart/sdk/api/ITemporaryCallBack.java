/*
 * Single-method hook that receives the event id, the repeat key and the stored attribute maps, and
 * returns a list of maps.
 */
package com.calverex.smart.sdk.api;

import java.util.List;
import java.util.Map;

/**
 * Turns the attributes of the stored temporary events of one key into the events to report.
 */
public interface ITemporaryCallBack {

    List<Map<String, Object>> onHandler(String eventId, String repeatKey, List<Map<String, Object>> list);
}
