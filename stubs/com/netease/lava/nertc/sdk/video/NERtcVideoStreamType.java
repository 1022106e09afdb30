// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
package com.netease.lava.nertc.sdk.video;

public enum NERtcVideoStreamType {
    kNERtcVideoStreamTypeMain,
    kNERtcVideoStreamTypeSub
}
