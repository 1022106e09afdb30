// Stand-in for the vendor camera SDK (no registry serves it): a camera's cached connect config.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface ICameraConfigInfo {
    /** The cached config JSON, or "" before it was queried. */
    String getRawDataJsonStr();

    boolean isSupportPickup();

    /** Queries the config of the device and caches it; the data of the callback is the JSON. */
    void queryCameraConfig(String devId, OperationDelegateCallBack callBack);
}
