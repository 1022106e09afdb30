/*
 * Immutable value handed over when a timed download ends; every field is set once in the
 * constructor.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * The end of a download timing event: the device, the result (a code or a path), whether it came
 * from the cloud, and the event name.
 */
public class DownloadTrackEventOut {
    private final String devId;
    private final String result;
    private final boolean cloud;
    private final String eventName;

    /**
     * Nothing is checked, so null strings are kept as given.
     */
    public DownloadTrackEventOut(String devId, String result, boolean cloud, String eventName) {
        this.devId = devId;
        this.result = result;
        this.cloud = cloud;
        this.eventName = eventName;
    }

    public String getDevId() {
        return devId;
    }

    public String getResult() {
        return result;
    }

    public boolean isCloud() {
        return cloud;
    }

    public String getEventName() {
        return eventName;
    }
}
