// Stand-in for the vendor home SDK's listener of devices and groups of one home.
package com.calverex.smart.home.sdk.api;

public interface IThingHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
