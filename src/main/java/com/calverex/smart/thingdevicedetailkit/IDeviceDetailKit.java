package com.calverex.smart.thingdevicedetailkit;

import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.group.manager.GroupInitBuilder;
import com.calverex.smart.group.manager.IThingGroupManager;
import com.calverex.smart.timer.manager.api.IThingTimerManager;

/**
 * Thing设备详情SDK
 */
public interface IDeviceDetailKit {

    /**
     * 获取分组业务管理器
     *
     * @param homeId
     */
    @Deprecated
    IThingGroupManager getGroupBizManager(long homeId, GroupInitBuilder initBuilder);

    /**
     * 获取设备信息操作类
     */
    @Deprecated
    IDeviceDetailInfoManager getDeviceInfoManager();

    /**
     * 获取定时器管理类
     */
    @Deprecated
    IThingTimerManager getDeviceTimerManager();
}
