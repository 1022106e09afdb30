package com.calverex.smart.earphone.enhance

import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.sdk.api.IResultCallback

/** Collects what an IResultCallback is told. */
class ResultProbe : IResultCallback {
    @Volatile var ok = 0
    @Volatile var error: String? = null
    override fun onSuccess() { ok++ }
    override fun onError(code: String?, error: String?) { this.error = "$code $error" }
    val done get() = ok > 0 || error != null
}

/** Collects what an IRecordCallBack is told. */
class RecordProbe<T> : IRecordCallBack<T> {
    @Volatile var value: T? = null
    @Volatile var got = false
    @Volatile var error: String? = null
    override fun onSuccess(text: T) { value = text; got = true }
    override fun onError(code: String?, error: String?) { this.error = "$code $error" }
    val done get() = got || error != null
}
