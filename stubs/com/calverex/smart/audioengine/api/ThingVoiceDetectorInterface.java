/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.api;

import com.calverex.smart.audioengine.callback.ThingPlayerListener;
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;

public interface ThingVoiceDetectorInterface {
    int create();

    /** JSON config {sampleRate, channels, codec, level, maxVoiceInMS, noVoiceInMs, ...}; 0 = ok. */
    int initialize(String configJson);

    int initialize(int sampleRate, int channels, int codec, int level, int maxVoiceInMs, int noVoiceInMs);

    int enableAudioArichmetic(String strategyJson);

    int setPreferredInputDevice(int device);

    int setPreferredOutputDevice(int device);

    /** Starts capture; frames go to the listener until stop(). 0 = ok. */
    int start(ThingVoiceDetectorListener listener);

    int stop();

    /** Starts playback; the listener is asked for audio every 20 ms. 0 = ok. */
    int startPlayback(ThingPlayerListener listener);

    int stopPlayback();

    void destroy();
}
