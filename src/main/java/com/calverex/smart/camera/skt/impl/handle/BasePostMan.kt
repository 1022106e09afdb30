/*
 * Base of the event handlers; CameraInfoManager.Office picks a subclass per event and calls
 * onHandle with the message's callback.
 */
package com.calverex.smart.camera.skt.impl.handle

import com.calverex.smart.camera.skt.api.msg.EventMsg
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback

/**
 * Handles one kind of camera event and reports its result through the callback.
 */
abstract class BasePostMan {
    abstract fun onHandle(msg: EventMsg, callback: HandleEventResultCallback)
}
