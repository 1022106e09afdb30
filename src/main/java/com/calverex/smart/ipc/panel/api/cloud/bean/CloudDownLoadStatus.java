/*
 * Immutable message for one download step, passed to the view's onDownLoadStatus.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * A step of a cloud recording download: start, progress (percent), end, cancel, with the error
 * code of a failure (a decimal string).
 */
public class CloudDownLoadStatus {
    public enum DownLoadStatus {
        DOWN_LOAD_START_SUCCESS,
        DOWN_LOAD_START_ERROR,
        DOWN_LOAD_PROGRESS,
        DOWN_LOAD_END_SUCCESS,
        DOWN_LOAD_END_ERROR,
        DOWN_LOAD_CANCEL
    }

    private final DownLoadStatus status;
    /**
     * Percent 0 to 100, meaningful with DOWN_LOAD_PROGRESS.
     */
    private final int progress;
    /**
     * Kept as text, so parse it with Integer.parseInt when a number is needed.
     */
    private final String errorCode;

    public CloudDownLoadStatus(DownLoadStatus status, int progress, String errorCode) {
        this.status = status;
        this.progress = progress;
        this.errorCode = errorCode;
    }

    public DownLoadStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
