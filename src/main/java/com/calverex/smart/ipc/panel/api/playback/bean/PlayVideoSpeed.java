/*
 * An immutable result of a speed change, delivered to the view's onPlayBackSpeed. The speeds on
 * offer come from the presenter's getSupportSpeed, and a request goes through its
 * setPlayBackSpeed.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * Result of a playback speed change: the speed asked for and whether the camera took it.
 */
public class PlayVideoSpeed {
    /** Playback speeds, 0.5x to 32x. */
    public enum Speed {
        /**
         * The constants run from the slowest to the fastest, so their ordinal order follows speed.
         */
        THING_SPEED_05TIMES,
        THING_SPEED_10TIMES,
        THING_SPEED_15TIMES,
        THING_SPEED_20TIMES,
        THING_SPEED_40TIMES,
        THING_SPEED_80TIMES,
        THING_SPEED_160TIMES,
        THING_SPEED_320TIMES
    }

    private final Speed speed;
    private final boolean success;

    public PlayVideoSpeed(Speed speed, boolean success) {
        this.speed = speed;
        this.success = success;
    }

    public Speed getSpeed() {
        return speed;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The same, with the result first (the playback view's order). */
    public PlayVideoSpeed(boolean success, Speed speed) {
        // Only swaps the arguments and delegates, so both constructors build identical objects.
        this(speed, success);
    }
}
