// Stand-in for the vendor call module (no registry serves it): the entry to the call module.
package com.calverex.smart.call.module.api

object ThingCallSDK {

    private val module: StandInCallModule by lazy { StandInCallModule() }

    @get:JvmName("callModelService")
    val callModelService: IThingCallModule?
        get() = module

    @JvmStatic
    fun getCallModelService(): IThingCallModule? = module

    /** Ends the current call of the stand-in (as a start or a test may need); not a vendor API. */
    @JvmStatic
    fun endCurrentCall() {
        module.endCurrent()
    }
}
