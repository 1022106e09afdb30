package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus

/**
 * loadOfflineFile needs a sessionId but switchModeLoadOfflineFile does not. Both report through
 * IOfflineFilesProgress, whose onSuccess returns a sessionId.
 */
interface IAIFileDownloadService {
    
    /**
     * load the offline files of the device
     * @param devId : the devid of the device which would like to synchronize
     * @param channel : the channel of the device which would like to synchronize
     * @param sessionId : the session id of the offline files
     * @param callback : it has three call back method :
     * 1、onError ,
     * 2、onSuccess ,
     * 3、onProgress
     */
    fun loadOfflineFile(
        devId: String?,
        channel: Int,
        sessionId: Long,
        callback: IOfflineFilesProgress?
    )


    /**
     * notify the device to transfer its offline files
     *
     * @param devId : the devid of the device which would like to synchronize
     * @param channel : the channel of the device which would like to synchronize
     * @param callback : it has three call back method :
     * 1、onError ,
     * 2、onSuccess ,
     * 3、onProgress
     */
    fun switchModeLoadOfflineFile(
        devId: String?,
        channel: Int,
        callback: IOfflineFilesProgress?
    )

    /**
     * offline files status of the device
     */
    fun getDeviceOfflineFileStatus(
        devId: String?,
        callback: IRecordCallBack<DeviceOfflineFileStatus>
    )

    /**
     * callback of the offline files transfer progress
     */
    fun registerFileProgressCallback(callback: IOfflineFilesProgress)
    /**
     * Pass the same callback instance that was given to registerFileProgressCallback.
     */
    fun unRegisterFileProgressCallback(callback: IOfflineFilesProgress)

    /** stop files transfer */
    fun stopFileTransfer()
}
