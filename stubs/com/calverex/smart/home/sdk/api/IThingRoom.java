// Stand-in for the vendor home SDK's room ("sdk.room.<call>" with roomId; see StandInHomeCall).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.List;

import static com.calverex.smart.home.sdk.StandInHomeCall.ok;
import static com.calverex.smart.home.sdk.StandInSdkCall.post;

public class IThingRoom {
    private final long roomId;

    public IThingRoom(long roomId) {
        this.roomId = roomId;
    }

    public void updateRoom(String name, IResultCallback callback) {
        ok("sdk.room.update", post("roomId", roomId, "name", name), callback);
    }

    public void updateIcon(File file, IResultCallback callback) {
        if (file == null || !file.isFile()) {
            callback.onError("FILE_NOT_FOUND", "no such file: " + file);
            return;
        }
        ok("sdk.room.icon.update", post("roomId", roomId, "fileName", file.getName(), "size", file.length()), callback);
    }

    public void addDevice(String devId, IResultCallback callback) {
        ok("sdk.room.device.add", post("roomId", roomId, "devId", devId), callback);
    }

    public void removeDevice(String devId, IResultCallback callback) {
        ok("sdk.room.device.remove", post("roomId", roomId, "devId", devId), callback);
    }

    public void addGroup(long groupId, IResultCallback callback) {
        ok("sdk.room.group.add", post("roomId", roomId, "groupId", groupId), callback);
    }

    public void removeGroup(long groupId, IResultCallback callback) {
        ok("sdk.room.group.remove", post("roomId", roomId, "groupId", groupId), callback);
    }

    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        ok("sdk.room.move", post("roomId", roomId, "list", list), callback);
    }
}
