/*
 * Keeps the identifier and tag of the most recent tracked event in static fields so the next
 * report can name its predecessor. getTrackEventMap creates a fresh identifier and updates that
 * state, while getInfoMap only reads it, so getInfoMap must be called first to attach the prior
 * event rather than the current one.
 */
package com.calverex.smart.event.stat;

import com.calverex.smart.statsdk.utils.ThingUUID;

import java.util.HashMap;
import java.util.Map;

class EventStackUtil {

    static String lastEventUUID;
    static String lastEventTag;

    public static void recordEventId(String eventId) {
        lastEventTag = eventId;
    }

    public static void recordUUID(String uuid) {
        lastEventUUID = uuid;
    }

    public static Map<String, String> getTrackEventMap(String eventId, String event) {
        Map<String, String> map = new HashMap<>(4);
        String eventUUID = ThingUUID.createUUID();
        map.put("eventID", eventUUID);
        map.put("eventTag", eventId);
        map.put("event", event);
        lastEventUUID = eventUUID;
        // A null tag keeps the previous tag, but the identifier is replaced on every call.
        if (eventId != null) {
            lastEventTag = eventId;
        }
        return map;
    }

    public static Map<String, Object> getInfoMap(Map<String, Object> infoMap) {
        if (null == infoMap) {
            infoMap = new HashMap<>(4);
        }
        infoMap.put("previous_uuid", lastEventUUID);
        infoMap.put("previous_event", lastEventTag);
        return infoMap;
    }
}
