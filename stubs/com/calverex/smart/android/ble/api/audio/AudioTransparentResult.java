/*
 * Stand-in for the vendor's BLE / LE-audio SDK (earphones, note cards, glasses over BLE), which no
 * registry serves. A plain stand-in device: every device is reachable, accepts what it is sent and
 * reports back the data points it is sent.
 */
package com.calverex.smart.android.ble.api.audio;

public class AudioTransparentResult {
    public final int sequence;
    public final int length;

    public AudioTransparentResult(int sequence, int length) {
        this.sequence = sequence;
        this.length = length;
    }

    @Override
    public String toString() {
        return "AudioTransparentResult(sequence=" + sequence + ", length=" + length + ")";
    }
}
