// Stand-in for the vendor call module (no registry serves it): a call screen as the module drives it.
package com.calverex.smart.call.module.api.ui

import com.calverex.smart.call.module.api.bean.ThingCall

interface ICallInterface {
    var call: ThingCall?
    var listener: ICallInterfaceListener?

    fun callStart(call: ThingCall)

    fun callUpdate(call: ThingCall)

    fun timeout()

    fun callCancel(call: ThingCall)

    fun showToast(resId: Int)
}
