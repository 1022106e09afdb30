/*
 * Six fixed scales, from one minute to one hour per ruler unit; each constant stores its span in
 * seconds, which getSeconds returns unchanged.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

/**
 * Scale of a playback time bar: the seconds one unit of the ruler stands for.
 */
public enum ThingTimelineUnitMode {
    Mode_60(60),
    Mode_300(300),
    Mode_600(600),
    Mode_900(900),
    Mode_1800(1800),
    Mode_3600(3600);

    private final int seconds;

    ThingTimelineUnitMode(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
