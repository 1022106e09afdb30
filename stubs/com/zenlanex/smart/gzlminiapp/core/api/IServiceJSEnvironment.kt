// Stand-in for the GZL mini-program container's service JS environment (vendor-internal, served by no
// registry): the script engine that runs a mini-program's service-side JS. Here the engine is Rhino
// (a pure-Java JS engine from the registry) in place of the container's V8; a script runs on the
// calling thread and its outcome goes to the callback: onSuccess(scriptName) or onError.
package com.zenlanex.smart.gzlminiapp.core.api

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import org.mozilla.javascript.Context
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.Scriptable

interface IServiceJSEnvironment<R, O> {
    fun executeVoidScript(script: String, scriptName: String, callback: IGZLResultCallback2<String>?)

    fun executeVoidScript(script: () -> String, scriptName: String, callback: IGZLResultCallback2<String>?)
}

/** The container's service environment; [executed] lists the names of the scripts run, in order. */
class ServiceJSEnvironment<R, O> : IServiceJSEnvironment<R, O> {
    private val scope: Scriptable
    val executed = mutableListOf<String>()

    init {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            scope = cx.initStandardObjects()
            cx.evaluateString(scope, "var window = this;", "env", 1, null)
        } finally {
            Context.exit()
        }
    }

    override fun executeVoidScript(script: String, scriptName: String, callback: IGZLResultCallback2<String>?) {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            cx.evaluateString(scope, script, scriptName, 1, null)
        } catch (e: RhinoException) {
            callback?.onError("SCRIPT_ERROR", e.message)
            return
        } finally {
            Context.exit()
        }
        executed.add(scriptName)
        callback?.onSuccess(scriptName)
    }

    override fun executeVoidScript(script: () -> String, scriptName: String, callback: IGZLResultCallback2<String>?) {
        executeVoidScript(script(), scriptName, callback)
    }

    /** Reads a global of the environment as text (null when undefined). */
    fun global(name: String): String? {
        val cx = Context.enter()
        try {
            val value = scope.get(name, scope)
            return if (value == Scriptable.NOT_FOUND || value == null) null else Context.toString(value)
        } finally {
            Context.exit()
        }
    }
}
