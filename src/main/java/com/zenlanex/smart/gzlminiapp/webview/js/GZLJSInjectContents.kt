/*
 * Defines the concrete inject steps, each either an assets path or an inline script. It also
 * defines the two lists that make up the pre-load chain and the chain run when a mini-program
 * arrives.
 */
package com.zenlanex.smart.gzlminiapp.webview.js

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/** The service framework of Ray mini-programs, shipped in the assets. */
class GZLJSFrameworkRayContent : IGZLJSInjectContent {
    override fun jsAssetsName(): String = "gzlminiapp/ray/service_framework.js"
}

/** The default service framework, shipped in the assets. */
class GZLJSFrameworkDefaultContent : IGZLJSInjectContent {
    override fun jsAssetsName(): String = "gzlminiapp/default/service_framework.js"
}

/** The globals every service environment needs before a framework is injected. */
class GZLJSGlobalContent : IGZLJSInjectContent {
    /**
     * Makes both window and global name the script's global object, so framework code can use
     * either name.
     */
    override fun jsContent(): String = "var window = this; var global = window;"
}

/** The mini-program that the service environment now runs. */
class GZLJSMiniAppInfoContent : IGZLJSInjectContent {
    override fun jsContent(): String =
        "window.__appId__ = '{{appId}}'; window.__appVersion__ = '{{versionCode}}';"

    /**
     * Each pair maps a placeholder in the script above to the app's value. For an app with id a1
     * and version 3, the script sets __appId__ to 'a1' and __appVersion__ to '3'.
     */
    override fun contentReplace(miniApp: MiniApp?): List<Pair<String, String>> =
        listOf("{{appId}}" to (miniApp?.appId ?: ""), "{{versionCode}}" to (miniApp?.versionCode ?: ""))
}

/** Steps injected before the framework when an environment is pre-loaded. */
fun preInjectChainContents(): List<IGZLJSInjectContent> = listOf(GZLJSGlobalContent())

/** Steps injected when a mini-program is loaded into a pre-loaded environment. */
fun dynamicInjectChainContents(): List<IGZLJSInjectContent> = listOf(GZLJSMiniAppInfoContent())
