/*
 * Forwards info, warning and error lines unchanged to android.util.Log under the caller's tag.
 */
package com.netease.yunxin.widget.floatwindow.utils

import android.util.Log

/** Log of the floating window. */
object FWLog {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
