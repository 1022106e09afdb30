/*
 * Immutable pair of a PlayStatus and a text, passed to the view's onVideoPlayStatus.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * The play state of cloud playback that the presenter reports to its view, with an optional text.
 */
public class CloudVideoPlayStatus {
    /**
     * States from loading through playing, pausing and stopping, plus errors such as empty
     * records, time overflow or no permission.
     */
    public enum PlayStatus {
        NONE,
        LOADING_STREAM,
        PREVIEW_PLAY,
        PLAYING,
        PLAY_PAUSE,
        PLAY_RESUME,
        LOAD_STREAM_FAIL,
        PREVIEW_PLAY_ERROR,
        RECORD_EMPTY,
        EVENT_EMPTY,
        STOP_PLAY_SUCCESS,
        STOP_PLAY_ERROR,
        PLAY_TIME_OVERFLOW,
        PLAY_NO_PERMISSION
    }

    private final PlayStatus status;
    private final String statusStr;

    public CloudVideoPlayStatus(PlayStatus status) {
        // Leaves the text null.
        this(status, null);
    }

    public CloudVideoPlayStatus(PlayStatus status, String statusStr) {
        this.status = status;
        this.statusStr = statusStr;
    }

    public PlayStatus getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }
}
