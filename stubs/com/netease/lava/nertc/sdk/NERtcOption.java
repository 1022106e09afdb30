// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Engine options at init.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public String logDir;
    public int logLevel;
    public NERtcServerAddresses serverAddresses;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
