/*
 * Fulfils the call interface provider contract by handing each call to
 * ThingCallModuleApp.launchActivity to show its screen.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import com.calverex.smart.call.centercontrol.tactic.ThingCallModuleApp
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider

internal class CenterControlInterfaceProvider : ICallInterfaceProvider {
    override fun launchUI(call: ThingCall) {
        ThingCallModuleApp.launchActivity(call)
    }
}
