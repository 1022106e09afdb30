/*
 * An immutable event passed to the playback view's onDownLoadResult, with all three fields set
 * once in the constructor. object is untyped, so a reader must cast it according to status and
 * success. STOP carries no documented payload.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * A step of downloading a stretch of SD-card video: START and FINISH carry an error code when they
 * fail (FINISH a path when it works), PROGRESS the percent.
 */
public class PlayBackDownLoadStatus {
    public enum Status {
        START,
        PROGRESS,
        FINISH,
        STOP
    }

    private final Status status;
    private final boolean success;
    private final Object object;

    public PlayBackDownLoadStatus(Status status, boolean success, Object object) {
        this.status = status;
        this.success = success;
        this.object = object;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getObject() {
        return object;
    }
}
