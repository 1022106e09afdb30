// Stand-in for the vendor call module's logger (no registry serves it): writes to the Android log.
package com.calverex.smart.call.module.api.util

import android.util.Log

object L {
    private const val PREFIX = "CallModule-"

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }
}
