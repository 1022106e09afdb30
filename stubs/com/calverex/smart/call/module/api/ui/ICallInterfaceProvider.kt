// Stand-in for the vendor call module (no registry serves it): opens the call screen of a device category.
package com.calverex.smart.call.module.api.ui

import com.calverex.smart.call.module.api.bean.ThingCall

interface ICallInterfaceProvider {
    fun launchUI(call: ThingCall)
}
