/*
 * Stand-in for the vendor's native audio engine SDK (libThingAudioEngine: phone microphone capture
 * with voice detection, speaker playback, recording-quality scores), which no registry serves.
 * The engine itself holds no state here; capture and playback live in ThingVoiceDetectorManager.
 */
package com.calverex.smart.audioengine;

import android.content.Context;

import com.calverex.smart.audioengine.callback.ThingAudioEngineListener;

public final class ThingAudioEngineManager {
    private static final ThingAudioEngineManager INSTANCE = new ThingAudioEngineManager();
    private static Context appContext;
    private volatile boolean engineReady;

    private ThingAudioEngineManager() {
    }

    /** Found by reflection by the callers, as in the vendor SDK. */
    public static Builder Builder() {
        return new Builder();
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static ThingAudioEngineManager getInstance() {
        return INSTANCE;
    }

    public int initAudioEngine(ThingAudioEngineListener listener) {
        engineReady = true;
        return 0;
    }

    public void deInitAudioEngine() {
        engineReady = false;
    }

    public boolean isEngineReady() {
        return engineReady;
    }

    public static final class Builder {
        public ThingAudioEngineManager build() {
            return INSTANCE;
        }
    }
}
