/*
 * Stand-in for the vendor's native audio-processing SDK (libThingAudioProcess: 3A and VAD), which
 * no registry serves. One processor instance for a PCM stream.
 */
package com.calverex.smart.audioprocess.api;

public interface ThingAudioProcessorInterface {
    /** Turns the 3A algorithms on or off from a JSON strategy ("Rnnoise", "anc", "agc", "aec"); 0 = ok. */
    int enableAudioArichmetic(String strategyJson);

    void setVadLevel(ThingAudioProcessConstants.VAD_LEVEL level);

    /** Model file of the neural VAD; 0 = ok, -1 = no such file. */
    int setVadModelPath(String modelPath);

    /** 0 = ok. */
    int enableVad(boolean enable);

    /** 1 when the 16-bit PCM frame holds speech, 0 when not, -1 when VAD is off. */
    int voiceDetect(byte[] pcm, int length);

    /** Runs the enabled 3A algorithms over 16-bit PCM and returns the processed bytes. */
    byte[] processStream(byte[] pcm, int length);

    void destroy();
}
