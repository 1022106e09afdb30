// Stand-in for the vendor call module (no registry serves it): the entry to the call module.
package com.calverex.smart.call.module.api

object ThingCallSDK {

    private val module: IThingCallModule by lazy { StandInCallModule() }

    @get:JvmName("callModelService")
    val callModelService: IThingCallModule?
        get() = module

    @JvmStatic
    fun getCallModelService(): IThingCallModule? = module
}
