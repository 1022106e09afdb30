/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.commonbiz.api;

import java.util.List;

/** Passes the home's device events to the registered listeners. */
public class StandInDeviceService extends AbsDeviceService {
    public void notifyDevicesAdd(List<String> devIds) {
        for (OnDeviceServiceListener l : serviceListeners) {
            l.onDevicesAdd(devIds, false);
        }
    }

    public void notifyDeviceRemoved(String devId) {
        for (OnDeviceServiceListener l : serviceListeners) {
            l.onDeviceRemoved(devId);
        }
    }

    public void notifyStatusChanged(String devId, boolean online) {
        for (OnDeviceStatusListener l : statusListeners) {
            l.onStatusChanged(devId, online);
        }
    }

    public void notifyDpUpdate(String devId, String dps) {
        for (OnDeviceStatusListener l : statusListeners) {
            l.onDpUpdate(devId, dps);
        }
    }
}
