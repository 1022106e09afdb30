/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.smart.android.ble.api.audio;

/** The same events for one earbud (uuid) of a device; the device-wide ones forward to them. */
public interface OnAudioStatusListenerWithUuid extends OnAudioStatusListener {
    default void onDpsUpdate(String devId, String uuid, String dps) {
    }

    void onAudioStartSpeech(int version, String devId, String uuid, ThingLEAudioStartArgs startArgs);

    void onAudioProvideSpeech(int version, String devId, String uuid, ThingLEAudioProvideArgs provideArgs);

    void onReceiveAudioData(int version, String devId, String uuid, ThingLEAudioDataArgs audioDataArgs);

    void onAudioEndpointSpeech(int version, String devId, String uuid, String dialogId);

    void onAudioStopSpeech(int version, String devId, String uuid, String dialogId);

    default void onAudioRecognitionResult(int version, String devId, String uuid, String dialogId, int code) {
    }

    @Override
    default void onAudioStartSpeech(int version, String devId, ThingLEAudioStartArgs startArgs) {
        onAudioStartSpeech(version, devId, devId, startArgs);
    }

    @Override
    default void onAudioProvideSpeech(int version, String devId, ThingLEAudioProvideArgs provideArgs) {
        onAudioProvideSpeech(version, devId, devId, provideArgs);
    }

    @Override
    default void onReceiveAudioData(int version, String devId, ThingLEAudioDataArgs audioDataArgs) {
        onReceiveAudioData(version, devId, devId, audioDataArgs);
    }

    @Override
    default void onAudioEndpointSpeech(int version, String devId, String dialogId) {
        onAudioEndpointSpeech(version, devId, devId, dialogId);
    }

    @Override
    default void onAudioStopSpeech(int version, String devId, String dialogId) {
        onAudioStopSpeech(version, devId, devId, dialogId);
    }

    @Override
    default void onAudioRecognitionResult(int version, String devId, String dialogId, int code) {
        onAudioRecognitionResult(version, devId, devId, dialogId, code);
    }

    @Override
    default void onDpsUpdate(String devId, String dps) {
        onDpsUpdate(devId, devId, dps);
    }
}
