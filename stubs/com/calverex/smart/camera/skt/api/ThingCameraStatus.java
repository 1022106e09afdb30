// Stand-in for the vendor camera task API (no registry serves it): the states a camera facade reports.
package com.calverex.smart.camera.skt.api;

public enum ThingCameraStatus {
    CONNECT,
    PREVIEW,
    MUTE,
    RECORD,
    TALK
}
