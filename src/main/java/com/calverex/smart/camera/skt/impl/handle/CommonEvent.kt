/*
 * Turns each event in a delivered message into the matching disconnect, stop, pause, resume or
 * talk call on the message holder's camera. Every call gets the same CommonOperationCallback,
 * which wraps the handler's result callback, so the operation's outcome is reported through it.
 */
package com.calverex.smart.camera.skt.impl.handle

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.skt.api.ThingCameraEvent
import com.calverex.smart.camera.skt.api.msg.EventMsg
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback

/**
 * General Event Processing for CameraInstance
 */
class CommonEvent : BasePostMan() {

    override fun onHandle(msg: EventMsg, callback: HandleEventResultCallback) {
        val instance: IThingSmartCameraP2P<*> = msg.cameraHolder.getCamera()
        val operationCallBack =
            CommonOperationCallback(callback)
        val params = msg.params;
        // Events other than the ten listed fall to the empty else branch, which makes no call and
        // leaves the callback untouched.
        when (msg.event) {
            ThingCameraEvent.DISCONNECT -> {
                // Force defaults to true. It is replaced only when params holds a "force" key
                // whose value is a Boolean, so null params, a missing key or a string "false"
                // still disconnect with force.
                var force = true
                if (params != null && params.containsKey("force") && params["force"] is Boolean) {
                    force = params["force"] as Boolean
                }
                instance.disconnect(force, operationCallBack)
            }
            ThingCameraEvent.STOP_PREVIEW -> {
                instance.stopPreview(operationCallBack)
            }
            ThingCameraEvent.PAUSE_PLAYBACK -> {
                instance.pausePlayBack(operationCallBack)
            }
            ThingCameraEvent.RESUME_PLAYBACK -> {
                instance.resumePlayBack(operationCallBack)
            }
            ThingCameraEvent.STOP_PLAYBACK -> {
                instance.stopPlayBack(operationCallBack)
            }
            ThingCameraEvent.START_TALK -> {
                instance.startAudioTalk(operationCallBack)
            }
            ThingCameraEvent.STOP_TALK -> {
                instance.stopAudioTalk(operationCallBack)
            }
            ThingCameraEvent.PAUSE_DOWNLOAD_PLAYBACK -> {
                instance.pausePlayBackDownload(operationCallBack)
            }
            ThingCameraEvent.RESUME_DOWNLOAD_PLAYBACK -> {
                instance.resumePlayBackDownload(operationCallBack)
            }
            ThingCameraEvent.STOP_DOWNLOAD_PLAYBACK -> {
                instance.stopPlayBackDownload(operationCallBack)
            }
            else -> {}
        }
    }
}
