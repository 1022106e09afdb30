/*
 * Maps the cloud's state string onto three states, ignoring case.
 */
package com.calverex.smart.ipc.panel.api.recognition.bean;

/**
 * The state of a paid recognition service (bird identification) of a device.
 */
public enum RecognitionServiceEnum {
    /** Bought and running. */
    RUNNING,
    /** Bought once, now expired. */
    EXPIRED,
    /** Never bought. */
    NOT_OPEN;

    /** The state the cloud names ("running", "expired", anything else: not open). */
    public static RecognitionServiceEnum of(String state) {
        // Putting the constant first makes a null state fall through to NOT_OPEN instead of
        // throwing. "RUNNING" and "Running" both map to RUNNING.
        if ("running".equalsIgnoreCase(state)) {
            return RUNNING;
        }
        if ("expired".equalsIgnoreCase(state)) {
            return EXPIRED;
        }
        return NOT_OPEN;
    }
}
