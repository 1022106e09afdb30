/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.callback;

import com.calverex.smart.audioengine.api.QualityDetectionMethod;

import java.util.Map;

public interface QualityScoresCallback {
    void onQualityScores(Map<QualityDetectionMethod, Float> scores, long timestamp);
}
