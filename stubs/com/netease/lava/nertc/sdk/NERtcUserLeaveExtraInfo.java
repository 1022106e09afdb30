// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Extra information of a user who left.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
    public String customInfo;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
