/*
 * An immutable step report passed to the view's onPlayVideoStatus and also carried inside
 * PlayBackRecordStatus. The two-argument constructor leaves object null, so a receiver must check
 * for null before casting the object by status. For example, toString on PLAY, true and no object
 * gives "VideoPlayStatus{PLAY, success=true, object=null}".
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * A step of SD-card playback that the presenter reports to the view: the step, whether it went
 * well, and what it carries (a PlayBackBean, an error code, or a flag, depending on the step).
 */
public class VideoPlayStatus {
    /**
     * Covers the connection steps, the loading and playing cycle, and the SD-card and permission
     * states, so one callback reports all of them.
     */
    public enum PlayStatus {
        CONNECTING,
        P2P_CONNECTED,
        LOADING_STREAM,
        RECORD_LOADING,
        RECORD_EMPTY,
        PREVIEW_PLAY,
        PLAY,
        PAUSE,
        OVER,
        NO_SDCARD,
        SDCARD_ERROR,
        SDCARD_FORMAT,
        NO_PERMISSION,
        NONE
    }

    private final PlayStatus status;
    private final boolean success;
    private final Object object;

    public VideoPlayStatus(PlayStatus status, boolean success, Object object) {
        this.status = status;
        this.success = success;
        this.object = object;
    }

    public VideoPlayStatus(PlayStatus status, boolean success) {
        this(status, success, null);
    }

    public PlayStatus getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "VideoPlayStatus{" + status + ", success=" + success + ", object=" + object + "}";
    }
}
