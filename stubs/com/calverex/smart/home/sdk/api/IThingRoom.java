// Stand-in for the vendor home SDK's handle on one room.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.List;

public interface IThingRoom {
    void updateRoom(String name, IResultCallback callback);

    void updateIcon(File file, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);

    void addGroup(long groupId, IResultCallback callback);

    void removeGroup(long groupId, IResultCallback callback);

    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);
}
