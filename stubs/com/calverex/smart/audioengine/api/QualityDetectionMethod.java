/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.api;

public enum QualityDetectionMethod {
    /** Waveform-amplitude-distribution SNR, scored 0..1. */
    WADA_SNR
}
