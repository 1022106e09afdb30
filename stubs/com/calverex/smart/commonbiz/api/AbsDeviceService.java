/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Device-list and device-status events of the current home. */
public abstract class AbsDeviceService extends MicroService {
    protected final List<OnDeviceServiceListener> serviceListeners = new CopyOnWriteArrayList<>();
    protected final List<OnDeviceStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        if (listener != null && !serviceListeners.contains(listener)) {
            serviceListeners.add(listener);
        }
    }

    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        serviceListeners.remove(listener);
    }

    /** devIds null = every device. */
    public void registerClientStatusListener(OnDeviceStatusListener listener, List<String> devIds) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void unregisterClientStatusListener(OnDeviceStatusListener listener) {
        statusListeners.remove(listener);
    }
}
