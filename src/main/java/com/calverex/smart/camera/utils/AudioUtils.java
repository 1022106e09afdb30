/*
 * Switches the phone's audio mode for a camera call and hands back the mode that was active
 * before.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio settings of the camera calls.
 */
public final class AudioUtils {
    private AudioUtils() {
    }

    /**
     * Puts the phone's audio into call mode (voice goes through the call path, with echo
     * cancelling) and returns the mode it was in before, or -1 without an audio service.
     */
    public static int getModel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return -1;
        }
        int old = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The caller keeps this value to restore it later with setMode; a result of -1 means
        // nothing was changed.
        return old;
    }
}
