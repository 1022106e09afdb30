/*
 * Each method forwards to L at the same level; only the Throwable variant changes the text.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.android.common.utils.L

/**
 * Log facade of the earphone recorder: every line goes through the app log [L].
 */
object Logger {

    fun d(tag: String, msg: String) = L.d(tag, msg)

    fun i(tag: String, msg: String) = L.i(tag, msg)

    fun w(tag: String, msg: String) = L.w(tag, msg)

    fun e(tag: String, msg: String) = L.e(tag, msg)

    /**
     * A null Throwable leaves the message unchanged.
     */
    fun e(tag: String, msg: String, t: Throwable?) = L.e(tag, msg + (t?.let { "\n" + android.util.Log.getStackTraceString(it) } ?: ""))
}
