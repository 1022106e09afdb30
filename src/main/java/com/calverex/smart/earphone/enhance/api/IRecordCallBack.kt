/*
 * Generic success/error callback. The database and transcription services import the same-named
 * interface from the listener package, not this one.
 */
package com.calverex.smart.earphone.enhance.api

interface IRecordCallBack<T> {
    fun onSuccess(t: T)

    fun onError(code: String, errorMessage: String)
}
