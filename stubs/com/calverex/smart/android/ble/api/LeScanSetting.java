// Stand-in for the vendor BLE SDK's scan settings (built with its Builder).
package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    private long timeout;
    private boolean repeatFilter;
    private final List<ScanType> scanTypes = new ArrayList<>();

    public static class Builder {
        private final LeScanSetting setting = new LeScanSetting();

        public Builder setTimeout(long timeout) {
            setting.timeout = timeout;
            return this;
        }

        public Builder setRepeatFilter(boolean repeatFilter) {
            setting.repeatFilter = repeatFilter;
            return this;
        }

        public Builder addScanType(ScanType type) {
            setting.scanTypes.add(type);
            return this;
        }

        public LeScanSetting build() {
            return setting;
        }
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public List<ScanType> getScanTypes() {
        return scanTypes;
    }
}
