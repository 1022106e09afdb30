/*
 * Starts a camera connection: the message params are first handed to the camera as extra connect
 * config. An optional "config" JSON string then chooses between connecting with a parsed
 * CameraInfoBean and connecting with the device id alone.
 */
package com.calverex.smart.camera.skt.impl.handle

import com.alibaba.fastjson.JSON
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.skt.api.msg.EventMsg
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

/**
 * Processing connect event
 */
class ConnectEvent : BasePostMan() {

    override fun onHandle(msg: EventMsg, callback: HandleEventResultCallback) {
        val instance: IThingSmartCameraP2P<*> = msg.cameraHolder.getCamera()
        instance.setConnectExtConfig(msg.params);

        val params = msg.params;
        var cameraConfig = "";
        // Only a String value under "config" is used; any other type or a missing key leaves
        // cameraConfig empty and takes the plain connect path.
        if (params != null && params.containsKey("config") && params["config"] is String) {
            cameraConfig = params["config"] as String;
        }

        L.i("ConnectEvent", "cameraConfig: $cameraConfig")

        val operationCallBack =
            CommonOperationCallback(
                callback
            )
        if (!cameraConfig.isEmpty()) {
            val info:CameraInfoBean;
            try {
                info = JSON.parseObject<CameraInfoBean>(
                    cameraConfig,
                    CameraInfoBean::class.java
                )
            } catch (exception: Exception) {
                L.e("ConnectEvent", "JSON parse error  cameraConfig: $cameraConfig")
                // A parse failure reports -1303 through the raw callback and returns without
                // connecting.
                callback.onNext(-1303, null)
                return
            }
            instance.connect(msg.devId, info,operationCallBack)

        } else {
            instance.connect(msg.devId, operationCallBack)
        }
    }
}
