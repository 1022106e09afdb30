// Stand-in for the vendor home SDK's cached home data: the stand-in cloud's devices.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingHomeDataManager {
    /** The devices of a home (a device whose data names no home belongs to every home). */
    List<DeviceBean> getHomeDeviceList(long homeId);

    DeviceBean getDeviceBean(String devId);

    /** The room that holds the device, or null. */
    RoomBean getDeviceRoomBean(String devId);
}
