/*
 * Reports sync results untyped: failure gives a list and nullable Error, success one object.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface SynManagerListener {
    fun didSynFailure(files: List<*>?, error: Error?)
    fun didSynSuccess(file: Any?)
}
