// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// The engine's statistics observer.
package com.netease.lava.nertc.sdk.stats;

public interface NERtcStatsObserver {
    void onNetworkQuality(NERtcNetworkQualityInfo[] qualityInfos);
    void onRtcStats(NERtcStats stats);
    void onLocalAudioStats(NERtcAudioSendStats statsInfo);
    void onRemoteAudioStats(NERtcAudioRecvStats[] statsInfo);
    void onLocalVideoStats(NERtcVideoSendStats statsInfo);
    void onRemoteVideoStats(NERtcVideoRecvStats[] statsInfo);
}
