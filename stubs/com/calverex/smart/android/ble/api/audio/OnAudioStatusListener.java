/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.smart.android.ble.api.audio;

public interface OnAudioStatusListener {
    void onAudioStartSpeech(int version, String devId, ThingLEAudioStartArgs startArgs);

    void onAudioProvideSpeech(int version, String devId, ThingLEAudioProvideArgs provideArgs);

    void onReceiveAudioData(int version, String devId, ThingLEAudioDataArgs audioDataArgs);

    void onAudioEndpointSpeech(int version, String devId, String dialogId);

    void onAudioStopSpeech(int version, String devId, String dialogId);

    void onAudioRecognitionResult(int version, String devId, String dialogId, int code);

    /** A data-point report of the device, as JSON {"dpId": value}. */
    default void onDpsUpdate(String devId, String dps) {
    }
}
