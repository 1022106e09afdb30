/*
 * Immutable message for one recording step, passed to the view's onRecordStatus with a code and a
 * text.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

/**
 * A step of recording cloud playback into a local MP4: started, failed to start, ended (msg is
 * the file), ended with an error, or cut off.
 */
public class CloudRecordStatus {
    public enum RecordStatus {
        PREVIEW_RECORD,
        PREVIEW_ERROR,
        RECORD_END_SUCCESS,
        RECORD_END_ERROR,
        RECORD_INTERCEPT
    }

    private final RecordStatus status;
    /**
     * Error code of a failed step.
     */
    private final int errCode;
    private final String msg;

    public CloudRecordStatus(RecordStatus status, int errCode, String msg) {
        this.status = status;
        this.errCode = errCode;
        this.msg = msg;
    }

    public RecordStatus getStatus() {
        return status;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
