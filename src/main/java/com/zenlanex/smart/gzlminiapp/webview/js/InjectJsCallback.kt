/*
 * Links the steps of an inject chain. Each step's callback knows the whole list and its own index,
 * and on success asks the manager to inject the step at the next index with the same final
 * callback.
 */
package com.zenlanex.smart.gzlminiapp.webview.js

import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Outcome of one step of an inject chain: a success goes on with the next step, or reports the
 * whole chain done after the last one; a failure ends the chain.
 */
class InjectJsCallback(
    private val content: IGZLJSInjectContent,
    private val manager: GZLServiceInjectManager,
    private val list: List<IGZLJSInjectContent>,
    private val i: Int,
    private val app: MiniApp?,
    private val environment: IServiceJSEnvironment<*, *>,
    private val callback: IGZLResultCallback2<String>?
) : IGZLResultCallback2<String> {

    override fun onSuccess(result: String?) {
        // With a two-step list, success at index 0 injects index 1, and success at index 1 reports
        // the last step's class name; the script's own result is dropped.
        if (i + 1 < list.size) {
            manager.injectJS(list, i + 1, app, environment, callback)
        } else {
            callback?.onSuccess(content.javaClass.name)
        }
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        GZLLog.w("InjectJsCallback", "inject ${content.javaClass.name} failed: $errorCode $errorMsg")
        // No later step is injected after a failure. With a null callback the chain still runs,
        // but nothing hears how it ended.
        callback?.onError(errorCode, errorMsg)
    }
}

/** Outcome of writing the webview id into the service environment: logged only. */
class PreInjectWebViewIdCallback(private val webViewId: String?) : IGZLResultCallback2<String> {
    override fun onSuccess(result: String?) {
        GZLLog.i("PreInjectWebViewId", "webViewId $webViewId injected")
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        GZLLog.w("PreInjectWebViewId", "webViewId $webViewId not injected: $errorCode $errorMsg")
    }
}
