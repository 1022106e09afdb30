// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// Private server addresses.
package com.netease.lava.nertc.sdk;

public class NERtcServerAddresses {
    public String lbsServer;
    public String channelServer;
    public String statisticsServer;
    public String statisticsDispatchServer;
    public String statisticsBackupServer;
    public String roomServer;
    public String compatServer;
    public String nosLbsServer;
    public String nosUploadSever;
    public String nosTokenServer;
    public String sdkConfigServer;
    public String cloudProxyServer;
    public String webSocketProxyServer;
    public String quicProxyServer;
    public String mediaProxyServer;
    public boolean useIPv6;
    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
