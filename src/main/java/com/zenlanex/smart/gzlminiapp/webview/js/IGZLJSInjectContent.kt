/*
 * Every member has a default, so a step overrides only the source it uses and, if needed, its
 * replacements. A step that overrides nothing has neither a script nor replacements.
 */
package com.zenlanex.smart.gzlminiapp.webview.js

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * One step of a JS inject chain: the script comes from an assets file (jsAssetsName) or, when that
 * is empty, from code (jsContent); contentReplace gives the text replacements applied before it runs.
 */
interface IGZLJSInjectContent {
    fun jsAssetsName(): String? = null

    fun jsContent(): String? = null

    fun contentReplace(miniApp: MiniApp?): List<Pair<String, String>> = emptyList()
}
