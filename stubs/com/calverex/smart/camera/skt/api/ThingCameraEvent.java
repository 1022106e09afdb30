// Stand-in for the vendor camera task API (no registry serves it): the events a camera facade handles.
package com.calverex.smart.camera.skt.api;

public enum ThingCameraEvent {
    CONNECT,
    DISCONNECT,
    START_PREVIEW,
    STOP_PREVIEW,
    START_PLAYBACK,
    PAUSE_PLAYBACK,
    RESUME_PLAYBACK,
    STOP_PLAYBACK,
    START_TALK,
    STOP_TALK,
    START_DOWNLOAD_PLAYBACK,
    PAUSE_DOWNLOAD_PLAYBACK,
    RESUME_DOWNLOAD_PLAYBACK,
    STOP_DOWNLOAD_PLAYBACK
}
