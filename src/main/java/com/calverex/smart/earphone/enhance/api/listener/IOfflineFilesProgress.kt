/*
 * Follows the transfer of a device's offline files: onProgress carries interim
 * DeviceOfflineFileStatus, onSuccess the session id, and onError a nullable code and message.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus

interface IOfflineFilesProgress {
    /**
     * 离线文件成功
     */
    fun onSuccess(sessionId: Long)

    /**
     * 离线文件错误
     */
    fun onError(code: String?, error: String?)

    /**
     * 离线文件进度
     */
    fun onProgress(progress: DeviceOfflineFileStatus)
}
