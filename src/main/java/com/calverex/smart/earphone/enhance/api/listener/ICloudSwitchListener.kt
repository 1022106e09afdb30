/*
 * Receives cloud sync switch refreshes, typed by switch value T and update time P, plus errors
 * with string codes.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface ICloudSwitchListener<T,P> {
    /** 刷新开关通知 */
    fun onRefreshSwitchState(switchParam: T, updateTime: P, type : CloudSyncRefreshType)

    /** 错误通知 */
    fun onError(code: String, error: String)

}
