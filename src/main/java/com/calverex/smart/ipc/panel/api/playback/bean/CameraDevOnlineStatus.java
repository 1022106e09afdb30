/*
 * Plain enum of the camera's states before playback, one constant per answer of the status query.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * What the camera's status query answers before playback: online, offline, asleep (a privacy or
 * low-power sleep) or busy (another client holds the playback).
 */
public enum CameraDevOnlineStatus {
    ONLINE,
    OFFLINE,
    SLEEP,
    BUS
}
