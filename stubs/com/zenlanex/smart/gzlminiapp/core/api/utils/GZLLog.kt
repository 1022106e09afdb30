// Stand-in for the GZL mini-program container's logger (vendor-internal, served by no registry).
package com.zenlanex.smart.gzlminiapp.core.api.utils

import android.util.Log

object GZLLog {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
