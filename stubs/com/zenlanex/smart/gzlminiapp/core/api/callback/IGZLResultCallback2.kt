// Stand-in for the GZL mini-program container's result callback (vendor-internal, served by no
// registry).
package com.zenlanex.smart.gzlminiapp.core.api.callback

interface IGZLResultCallback2<T> {
    fun onSuccess(result: T?)

    fun onError(errorCode: String?, errorMsg: String?)
}
