/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.callback;

public interface ThingAudioEngineListener {
    default void onError(int code) {
    }
}
