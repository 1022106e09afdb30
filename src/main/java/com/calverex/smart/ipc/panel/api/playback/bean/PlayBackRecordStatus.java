/*
 * An immutable report handed to the playback view's onRecordStatus, with every field final and set
 * only by the constructor. One type covers both ends of a recording, told apart by isRecord.
 * status ties the result to a VideoPlayStatus.PlayStatus from the playback's own set of states.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * A local recording of the playback started (record true) or ended (record false): whether it
 * worked, the file written (msg), the error code, and the play state when it ended.
 */
public class PlayBackRecordStatus {
    private final boolean record;
    private final boolean success;
    private final String msg;
    private final int errCode;
    private final VideoPlayStatus.PlayStatus status;

    public PlayBackRecordStatus(boolean record, boolean success, String msg, int errCode,
                                VideoPlayStatus.PlayStatus status) {
        this.record = record;
        this.success = success;
        this.msg = msg;
        this.errCode = errCode;
        this.status = status;
    }

    public boolean isRecord() {
        return record;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public VideoPlayStatus.PlayStatus getStatus() {
        return status;
    }
}
