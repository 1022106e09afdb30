/*
 * Routes center control calls to the call module service, registering a
 * CenterControlInterfaceProvider for each configured category whose module name is centerControl.
 * Every public entry point triggers this one-time registration. If the service is missing, calls
 * do nothing and neither callback runs.
 */
package com.calverex.smart.call.centercontrol.tactic

import com.calverex.smart.call.centercontrol.tactic.ui.CenterControlInterfaceProvider
import com.calverex.smart.call.centercontrol.tactic.util.CallTacticConfigUtil
import com.calverex.smart.call.module.api.IThingCallModule
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError

object CenterControlCallRegister {

    private val categoryMap = CallTacticConfigUtil.getConfig()
    private var isRegister = false
    private const val MODULE_NAME = "centerControl"

    private val callModuleService: IThingCallModule? by lazy {
        ThingCallSDK.getCallModelService()
    }


    // Registers the provider for every category mapped to this module
    private fun register() {
        // isRegister limits registration to once. unRegisterMessageHandler does not clear it, so
        // providers are not registered again after that call.
        if (!isRegister) {
            categoryMap.forEach {
                if (it.value == MODULE_NAME) {
                    callModuleService?.registerCallModuleProvider(it.key, CenterControlInterfaceProvider())
                }
            }

            isRegister = true
        }
    }



    fun callIn(call: ThingCall,
               success: () -> Unit,
               failure: (error: ThingCallError) -> Unit) {
        register()
        callModuleService?.receiveCallMessage(call, success, failure)
    }

    fun callOut(targetId: String, timeout: Long, extra: Map<String, Any>, success: () -> Unit, failure: (error: ThingCallError) -> Unit) {
        register()
        callModuleService?.launchCall(targetId, timeout, extra, success, failure)
    }

    /**
     * Sets up message handling and push before registering the providers.
     */
    fun registerMessageHandler() {
        callModuleService?.registerMessageHandler()
        CenterControlRTCMsgRegister.registerPush()
        register()
    }

    fun unRegisterMessageHandler() {
        callModuleService?.unRegisterMessageHandler()
        CenterControlRTCMsgRegister.unRegisterPush()
    }
}
