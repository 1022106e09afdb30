/*
 * Tells the panel API which activity class to launch. A "doorbell" message type selects the
 * calling screen, and any other value, including null, selects the direct camera screen; the
 * screen camera panel class is fixed.
 */
package com.calverex.smart.ipc.camera.panel.ui.service

import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity
import com.calverex.smart.ipc.camera.panel.ui.doorbell.DoorBellCallingActivity
import com.calverex.smart.ipc.camera.panel.ui.screen.ScreenCameraPanelActivity
import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService

class CameraPanelUiService : AbsCameraPanelUiService() {

    override fun getDoorbellActivityClass(msgType: String?): Class<*> {
        return if (msgType == "doorbell") {
            DoorBellCallingActivity::class.java
        } else {
            DoorBellDirectCameraActivity::class.java
        }
    }

    override fun getScreenCameraActivityClass(): Class<*>  = ScreenCameraPanelActivity::class.java

}
