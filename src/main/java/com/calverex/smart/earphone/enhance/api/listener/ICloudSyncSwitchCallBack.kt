/*
 * Carries the success or failure of a cloud sync switch operation, typed by switch value T and
 * time P.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface ICloudSyncSwitchCallBack<T,P> {

    fun onSuccess(switchParam: T, updateTime: P)

    fun onError(code: String, error: String)

}
