// Stand-in for the vendor camera device control (no registry serves it): the directions a pan-tilt
// camera turns in, with the value its "ptz_control" data point takes for each.
package com.calverex.smart.camera.devicecontrol.mode;

public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
