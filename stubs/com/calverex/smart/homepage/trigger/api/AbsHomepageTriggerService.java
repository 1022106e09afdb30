/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.homepage.trigger.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener;

public abstract class AbsHomepageTriggerService extends MicroService {
    public abstract void registerDevicesListener(DevicesListener listener);
}
