// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
package com.netease.lava.nertc.sdk.video;

public enum NERtcBeautyEffectType {
    kNERtcBeautyUnknownType(-1),
    kNERtcBeautyWhiten(0),
    kNERtcBeautySmooth(1),
    kNERtcBeautyFaceRuddy(2);

    private final int value;

    NERtcBeautyEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
