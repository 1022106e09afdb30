// Stand-in for the vendor camera SDK (no registry serves it): makes P2P camera objects and hands out configs.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface IThingIPCCore {
    <T> IThingSmartCameraP2P<T> createCameraP2P(String devId);

    ICameraConfigInfo getCameraConfig(String devId);

    boolean isIPCDevice(String devId);
}
