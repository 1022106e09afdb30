// Stand-in for the vendor home SDK's group handle (ThingHomeSdk.newGroupInstance).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingGroup {
    /** The group's devices become devIds (a Wi-Fi / cloud group). */
    void updateDeviceList(List<String> devIds, IResultCallback callback);

    /** Saves the devices that now hold the group locally (mesh, beacon, Thread groups); answers whether saved. */
    void saveLocalDeviceList(List<String> devIds, IThingResultCallback<Boolean> callback);

    void dismissGroup(IResultCallback callback);
}
