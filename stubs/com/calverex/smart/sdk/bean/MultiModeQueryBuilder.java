// Stand-in for the vendor activator SDK's query of a pairing device's state (built with its Builder).
package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.ble.api.ScanDeviceBean;

public class MultiModeQueryBuilder {
    private long homeId;
    private long timeout;
    private ScanDeviceBean scanDeviceBean;

    public static class Builder {
        private final MultiModeQueryBuilder bean = new MultiModeQueryBuilder();

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setTimeout(long timeout) {
            bean.timeout = timeout;
            return this;
        }

        public Builder setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
            bean.scanDeviceBean = scanDeviceBean;
            return this;
        }

        public MultiModeQueryBuilder build() {
            return bean;
        }
    }

    public long getHomeId() {
        return homeId;
    }

    public long getTimeout() {
        return timeout;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }
}
