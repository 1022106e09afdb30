// Stand-in for the vendor call module (no registry serves it): the calls between this app and
// devices. It keeps the providers (call screens) per device category and the one current call,
// answers the other side over the device MQTT channel (protocol 904, like the door commands) and
// hears the other side's call messages on that channel once the message handler is registered.
package com.calverex.smart.call.module.api

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider

interface IThingCallModule {

    fun registerCallModuleProvider(category: String, provider: ICallInterfaceProvider)

    /** An incoming call: shows it with the provider of its category, unless a call is on. */
    fun receiveCallMessage(call: ThingCall, success: () -> Unit, failure: (error: ThingCallError) -> Unit)

    /** An outgoing call to a device. */
    fun launchCall(targetId: String, timeout: Long, extra: Map<String, Any>, success: () -> Unit, failure: (error: ThingCallError) -> Unit)

    /** The screen of a call is up: the module drives it from now on. */
    fun launchUISuccess(call: ThingCall, callInterface: ICallInterface)

    fun registerMessageHandler()

    fun unRegisterMessageHandler()
}
