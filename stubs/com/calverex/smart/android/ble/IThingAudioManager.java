/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.audio.AudioTransparentResult;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingAudioManager {
    enum AudioCategory {
        GENERIC
    }

    void registerAudioListener(AudioCategory category, String devId, OnAudioStatusListener listener);

    void unregisterAudioListener(AudioCategory category, String devId);

    void unregisterAudioListener(AudioCategory category, String devId, OnAudioStatusListener listener);

    /** Sends data points (JSON {"dpId": value}) to the device or earbud uuid. */
    void publishDps(String uuid, String dps, IResultCallback callback);

    boolean isConnected(String uuid);

    void publishAudioTransparentData(String uuid, boolean needAck, LEAudioRequest.RequestCmd cmd, byte[] data,
                                     int sequence, IThingResultCallback<AudioTransparentResult> callback);
}
