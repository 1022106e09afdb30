// Stand-in for the vendor Matter SDK's multi-fabric device handle.
package com.calverex.smart.sdk.api;

public interface IThingMatterMultipleFabricDevice {
    void removeFabric(int fabricIndex, IThingDataCallback<Integer> callback);

    void onDestroy();
}
