/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.bluet.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Bluetooth device-list service: tells listeners when the home's BLE devices change. */
public abstract class BlueCommonService extends MicroService {
    protected final List<ThingCombineDeviceUpdateListener> combineListeners = new CopyOnWriteArrayList<>();

    public void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        if (listener != null && !combineListeners.contains(listener)) {
            combineListeners.add(listener);
        }
    }

    public void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        combineListeners.remove(listener);
    }
}
