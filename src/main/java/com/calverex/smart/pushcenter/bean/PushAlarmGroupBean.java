/*
 * Immutable wrapper: the push is set once in the constructor and only read afterwards by
 * IAlarmsReceiveEvent subscribers.
 */
package com.calverex.smart.pushcenter.bean;

/**
 * Posted on the event bus when another alarm push arrives while the alarm pop-up is shown.
 */
public class PushAlarmGroupBean {
    private final PushCenterBean push;

    public PushAlarmGroupBean(PushCenterBean push) {
        this.push = push;
    }

    public PushCenterBean getPush() {
        return push;
    }
}
