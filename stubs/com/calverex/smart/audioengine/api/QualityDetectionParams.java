/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.api;

import java.util.ArrayList;
import java.util.List;

public class QualityDetectionParams {
    private int sampleRate = 16000;
    private int channels = 1;
    private int callbackIntervalMs = 1000;
    private final List<QualityDetectionMethod> methods = new ArrayList<>();

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getCallbackIntervalMs() {
        return callbackIntervalMs;
    }

    public void setCallbackIntervalMs(int callbackIntervalMs) {
        this.callbackIntervalMs = callbackIntervalMs;
    }

    public List<QualityDetectionMethod> getMethods() {
        return methods;
    }
}
