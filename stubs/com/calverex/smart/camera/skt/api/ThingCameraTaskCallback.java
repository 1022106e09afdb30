// Stand-in for the vendor camera task API (no registry serves it): the result of one dispatched event.
package com.calverex.smart.camera.skt.api;

import java.util.Map;

public interface ThingCameraTaskCallback {
    /** code 0 is success; data is what the camera answered (may be null). */
    void onResult(String devId, ThingCameraEvent event, Map<String, Object> params, int code, String data);
}
