// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Network quality of one user.
package com.netease.lava.nertc.sdk.stats;

public class NERtcNetworkQualityInfo {
    public long userId;
    public int upStatus;
    public int downStatus;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
