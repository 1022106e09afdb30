/*
 * Provides a single shared kit whose getters create a new group, device info or timer manager on
 * every call, so two calls never return the same manager.
 */
package com.calverex.smart.thingdevicedetailkit;

import com.calverex.smart.device.info.sdk.DeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.group.manager.ThingGroupBizManager;
import com.calverex.smart.timer.manager.ThingTimerManager;
import com.calverex.smart.timer.manager.api.IThingTimerManager;

/**
 * 设备详情 SDK
 */
public class ThingDeviceDetailKit implements IDeviceDetailKit {
    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully constructed instance.
     */
    private static volatile ThingDeviceDetailKit instance;

    private ThingDeviceDetailKit() {
    }

    public static ThingDeviceDetailKit getInstance() {
        if (instance == null) {
            synchronized (ThingDeviceDetailKit.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new ThingDeviceDetailKit();
                }
            }
        }
        return instance;
    }

    @Override
    public IThingGroupManager getGroupBizManager(long homeId, GroupInitBuilder initBuilder) {
        return new ThingGroupBizManager(homeId, initBuilder);
    }

    @Override
    public IDeviceDetailInfoManager getDeviceInfoManager() {
        return new DeviceDetailInfoManager();
    }

    @Override
    public IThingTimerManager getDeviceTimerManager() {
        return new ThingTimerManager();
    }

}
