/*
 * Stand-in for the vendor's native audio-processing SDK (libThingAudioProcess: 3A and VAD), which
 * no registry serves. Constants the app passes to the processor.
 */
package com.calverex.smart.audioprocess.api;

public final class ThingAudioProcessConstants {
    private ThingAudioProcessConstants() {
    }

    /** How eagerly a frame counts as speech: a higher level needs a louder frame. */
    public enum VAD_LEVEL {
        VAD_LEVEL_LOW(300),
        VAD_LEVEL_MEDIUM(600),
        VAD_LEVEL_HIGH(1000);

        /** RMS of 16-bit samples above which a frame is speech. */
        public final int rmsThreshold;

        VAD_LEVEL(int rmsThreshold) {
            this.rmsThreshold = rmsThreshold;
        }
    }
}
