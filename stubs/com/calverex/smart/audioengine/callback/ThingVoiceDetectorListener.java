/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.callback;

public interface ThingVoiceDetectorListener {
    default void onVoiceDetected() {
    }

    default void onVoiceEnd() {
    }

    /** One frame of captured 16-bit PCM. */
    void onVoiceData(byte[] data, int voiceLength, int pcmType);

    default void onErrorHappened(int errorCode) {
    }

    /** The capture source (a file standing in for the microphone) has no more audio. */
    default void onReachedFileEnd() {
    }
}
