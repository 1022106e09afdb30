// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Volume of one remote user.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
    public int subStreamVolume;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
