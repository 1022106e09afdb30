// Stand-in for the vendor camera SDK constants (no registry serves it): the video clarity modes
// that a preview is started with.
package com.calverex.smart.camera.api;

public class ThingCameraConstants {

    public enum VideoClarityMode {
        THING_CLARITY_SD(2),
        THING_CLARITY_HD(4),
        THING_CLARITY_AUDIOONLY(0);

        private final int value;

        VideoClarityMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
