// Stand-in for the vendor camera task API (no registry serves it): gives the P2P camera of a facade.
package com.calverex.smart.camera.skt.api.msg;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface ICameraHolder {
    IThingSmartCameraP2P<?> getCamera();
}
