/*
 * Per event id, decides whether the event is recorded and whether it is sent at once.
 */
package com.calverex.smart.statsdkapi.api;

/**
 * Decides which events may be recorded and which are sent at once.
 */
public interface EventControlFilter {

    boolean beAllowed(String eventId);

    boolean isInstantEvent(String eventId);
}
