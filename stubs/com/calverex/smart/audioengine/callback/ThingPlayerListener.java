/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 */
package com.calverex.smart.audioengine.callback;

import java.nio.ByteBuffer;

public interface ThingPlayerListener {
    /** Fills playAudio with up to len bytes of 16-bit PCM to play; returns the bytes given. */
    int onGetPlayerAudioData(ByteBuffer playAudio, int len);
}
