/*
 * Injects an ordered chain of JavaScript contents into a service JS environment, one entry at a
 * time. preRayInject and preDefaultInject copy the lazily built pre-inject chain, append one
 * framework content, and start at index 0. dynamicInject runs the dynamic chain with a MiniApp for
 * replacements. injectJS either skips an empty entry or hands its script to executeVoidScript with
 * an InjectJsCallback that receives the chain, index, app and caller callback. One shared instance
 * is created lazily.
 */
package com.zenlanex.smart.gzlminiapp.webview.js

import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.thing.smart.v8.V8
import com.thing.smart.v8.V8Object

/**
 * js service framework 初始化管理器
 * 包含:framework preload/ray inject
 */
class GZLServiceInjectManager private constructor() {

    private val preInjectChain by lazy { preInjectChainContents() }

    private val dynamicInjectChain by lazy { dynamicInjectChainContents() }

    companion object {
        private const val TAG = "GZLServiceInjectManager"

        @Volatile private var mInstance: GZLServiceInjectManager? = null

        /**
         * The volatile field is read once without the lock, then checked again inside
         * synchronized, so threads racing on the first call still share one instance.
         */
        fun instance() = mInstance ?: synchronized(this) {
            mInstance ?: GZLServiceInjectManager().also { mInstance = it }
        }
    }

    fun preRayInject(
        jsEnv: IServiceJSEnvironment<V8, V8Object>,
        callback: IGZLResultCallback2<String>?,
    ) {
        // toMutableList builds a new list, so appending the Ray framework content leaves the
        // cached chain unchanged and makes that content the last one run.
        val injectChain:MutableList<IGZLJSInjectContent> = preInjectChain.toMutableList()
        injectChain.add(GZLJSFrameworkRayContent())
        injectJS(injectChain, 0, null, jsEnv, callback)
    }

    fun preDefaultInject(
        jsEnv: IServiceJSEnvironment<V8, V8Object>,
        callback: IGZLResultCallback2<String>?,
    ) {
        val injectChain:MutableList<IGZLJSInjectContent> = preInjectChain.toMutableList()
        injectChain.add(GZLJSFrameworkDefaultContent())
        injectJS(injectChain, 0, null, jsEnv, callback)
    }

    fun dynamicInject(miniApp: MiniApp, jsEnv: IServiceJSEnvironment<*, *>, callback: IGZLResultCallback2<String>?) {
        injectJS(dynamicInjectChain, 0, miniApp, jsEnv, callback)
    }

    fun preInjectWebViewId(webViewId: String? , jsEnv: IServiceJSEnvironment<*, *>) {
        // A null webViewId is written into the script as 100, producing window.__webviewId__ =
        // '100';.
        jsEnv.executeVoidScript(
            "window.__webviewId__ = '${webViewId?: 100}';",
            "preInjectWebViewId", PreInjectWebViewIdCallback(webViewId)
        )
    }

    internal fun injectJS(
        injectChain: List<IGZLJSInjectContent>, index: Int, miniApp: MiniApp?,
        jsEnv: IServiceJSEnvironment<*, *>, callback: IGZLResultCallback2<String>? = null
    ) {
        // Past the end of the chain this method returns without invoking the caller callback.
        if (index >= injectChain.size)
            return
        val jsContentInstance = injectChain[index]
        val jsContentAssets: String? = jsContentInstance.jsAssetsName()
        GZLLog.i("GZLFrameworkPreloadManager", "inject jsContent ${jsContentInstance.javaClass.name}...")
        // A non-empty asset name takes precedence, so jsContent() is consulted only for entries
        // without one.
        if (!jsContentAssets.isNullOrEmpty()) {
            val jsContent: String? = GZLFileUtils.readStringByAssetsln(
                GZLWrapper.application, jsContentAssets
            )
            if (jsContent != null) {
                injectJsInnerExecuteVoidScript(
                    jsEnv, jsContentInstance, miniApp, this, injectChain, index, callback, jsContent
                )
            }
            return
        }
        val jsContent: String? = jsContentInstance.jsContent()
        if (!jsContent.isNullOrEmpty()) {
            injectJsInnerExecuteVoidScript(
                jsEnv, jsContentInstance, miniApp, this, injectChain, index, callback, jsContent
            )
            return
        }
        GZLLog.w(TAG, "no need inject jsContent ${jsContentInstance.javaClass.name}")
        // Each empty entry recurses with index + 1, so a run of empty entries deepens the stack by
        // one frame per entry.
        injectJS(injectChain, index + 1, miniApp, jsEnv, callback)   // skip empty content
    }

    private fun injectJsInnerExecuteVoidScript(
        environment: IServiceJSEnvironment<*, *>,
        content: IGZLJSInjectContent,
        app: MiniApp?,
        manager: GZLServiceInjectManager,
        list: List<IGZLJSInjectContent>,
        i: Int,
        callback: IGZLResultCallback2<String>?,
        s: String
    ) {
        // The script is passed as a lambda, so contentReplace(app) is evaluated when the
        // environment runs it, not when this method is called.
        environment.executeVoidScript(
            {
                var jsContent: String = s
                val replaceContentPair =
                    content.contentReplace(app)
                if (replaceContentPair.isNotEmpty()) {
                    for (item in replaceContentPair.iterator()) {
                        // Pairs are applied in order to the running result, so pairs ("A","B")
                        // then ("B","C") turn "A" into "C".
                        jsContent = jsContent.replace(item.first, item.second)
                    }
                }
                jsContent
            }, content.javaClass.name,
            InjectJsCallback(
                content = content,
                manager = manager,
                list = list,
                i = i,
                app = app,
                environment = environment,
                callback = callback
            )
        )
    }
}
