/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {
    void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged);

    void onDeviceRemoved(String devId);

    void onGroupAdd(long groupId);

    void onDeviceNameChanged(String devId, String newName);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String newName);

    void onShareGroupChanged(List<GroupBean> groupBeans);

    void onShareDeviceChanged(List<DeviceBean> beans);

    void onShareFamilyRemoved();
}
