// Stand-in for the vendor camera device control (no registry serves it): how a camera's picture is turned.
package com.calverex.smart.camera.devicecontrol.mode;

public enum CameraFlipMode {
    CLOSE,
    ROTATE90,
    ROTATE180,
    ROTATE270
}
