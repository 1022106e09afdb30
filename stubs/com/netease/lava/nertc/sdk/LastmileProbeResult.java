// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Result of a last-mile network probe.
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
    public int state;
    public int rtt;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
