/*
 * Immutable start record of a timed event; create stamps it with the current wall-clock time.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * The start of a timed event of a camera screen (e.g. "playback Preview outflow time"): the report
 * service keeps it until the matching end or until it is removed.
 */
public class TimeTrackEventIn {
    private final String devId;
    private final String eventName;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives; an end time in the same
     * unit minus this value is the duration.
     */
    private final long startTime;

    public TimeTrackEventIn(String devId, String eventName, long startTime) {
        this.devId = devId;
        this.eventName = eventName;
        this.startTime = startTime;
    }

    public static TimeTrackEventIn create(String devId, String eventName) {
        // Use the constructor instead when the start is already known, such as an event begun
        // earlier.
        return new TimeTrackEventIn(devId, eventName, System.currentTimeMillis());
    }

    public String getDevId() {
        return devId;
    }

    public String getEventName() {
        return eventName;
    }

    public long getStartTime() {
        return startTime;
    }
}
