// Stand-in for the vendor Matter SDK: a Matter device shared with several fabrics. Removing a
// fabric is a request to the stand-in cloud (API "sdk.matter.fabric.remove", post devId and
// fabricIndex), which answers for the device; on success the callback gets the removed index.
package com.calverex.smart.sdk;

import com.calverex.smart.home.sdk.StandInSdkCall;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;

public final class StandInMatter implements IThingMatterDevicePlugin {
    public static final String REMOVE_FABRIC_API = "sdk.matter.fabric.remove";
    public static final StandInMatter INSTANCE = new StandInMatter();

    private StandInMatter() {
    }

    @Override
    public IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId) {
        return new IThingMatterMultipleFabricDevice() {
            private boolean destroyed;

            @Override
            public void removeFabric(int fabricIndex, IThingDataCallback<Integer> callback) {
                if (destroyed) {
                    return;
                }
                StandInSdkCall.object(REMOVE_FABRIC_API, StandInSdkCall.post("devId", devId, "fabricIndex", fabricIndex),
                        Object.class, new IThingDataCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                callback.onSuccess(fabricIndex);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                callback.onError(errorCode, errorMessage);
                            }
                        });
            }

            @Override
            public void onDestroy() {
                destroyed = true;
            }
        };
    }
}
