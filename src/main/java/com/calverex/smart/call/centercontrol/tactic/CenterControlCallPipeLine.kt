/*
 * A pipeline step whose run logs a message and then registers the center control call message
 * handlers, push handling and providers.
 */
package com.calverex.smart.call.centercontrol.tactic

import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.call.module.api.util.L

/**
 * CenterControlCallPipeLine
 */
class CenterControlCallPipeLine: AbstractPipeLineRunnable() {

    private val TAG = "CenterControlCallPipeLine"

    override fun run() {
        L.i(TAG, "run called")
        CenterControlCallRegister.registerMessageHandler()
    }
}
