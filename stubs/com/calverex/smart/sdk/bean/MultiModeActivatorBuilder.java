// Stand-in for the vendor activator SDK's optimized multi-mode pairing request (built with its Builder).
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBuilder {
    private String uuid;
    private String ssid;
    private String pwd;
    private long timeout;
    private String token;

    public static class Builder {
        private final MultiModeActivatorBuilder bean = new MultiModeActivatorBuilder();

        public Builder setUuid(String uuid) {
            bean.uuid = uuid;
            return this;
        }

        public Builder setSsid(String ssid) {
            bean.ssid = ssid;
            return this;
        }

        public Builder setPwd(String pwd) {
            bean.pwd = pwd;
            return this;
        }

        public Builder setTimeout(long timeout) {
            bean.timeout = timeout;
            return this;
        }

        public Builder setToken(String token) {
            bean.token = token;
            return this;
        }

        public MultiModeActivatorBuilder build() {
            return bean;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }
}
