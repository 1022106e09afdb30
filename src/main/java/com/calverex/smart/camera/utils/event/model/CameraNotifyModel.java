/*
 * An immutable result record: every field is set in the constructor and only read afterwards.
 * ACTION names the kind of result, and SUB_ACTION narrows it, with NONE when there is nothing to
 * narrow.
 */
package com.calverex.smart.camera.utils.event.model;

/**
 * The result of a camera setting: what was set (action and sub action), the status (1 success,
 * 0 failure) and the value the camera reported.
 */
public class CameraNotifyModel {
    public enum ACTION {
        MOTION_MONITOR,
        DP_UPDATE
    }

    public enum SUB_ACTION {
        TIME_PIECE,
        NONE
    }

    private final String devId;
    private final ACTION action;
    private final SUB_ACTION subAction;
    private final int status;
    /**
     * Typed as Object, so its runtime type depends on what the camera reported, and readers must
     * check or cast it.
     */
    private final Object value;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object value) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.value = value;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getValue() {
        return value;
    }
}
