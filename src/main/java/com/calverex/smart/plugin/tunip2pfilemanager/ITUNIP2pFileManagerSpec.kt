/*
 * Contract for P2P file transfer with devices, each addressed by deviceId. A session begins with
 * P2PSDKInit and connectDevice; uploads, album queries and downloads follow, and disconnectDevice
 * and deInitSDK end it. Each request answers once through its success or fail callback, and either
 * may be null. Progress, finished files and stream packets arrive later through the on… methods.
 */
package com.calverex.smart.plugin.tunip2pfilemanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadTotalProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.FileDownloadCompletionEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.StreamDownloadPacketReceivedEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbum
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbumFileIndexs
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PConnectionParams
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDevice
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadFile
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadStream
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PDownloadTask
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PInitConfigParams
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PSessionStatus
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PUploadFile
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PUploadTask

/**
 * P2P file transfer with a device, as the mini-program container calls it: requests answer through
 * their success or fail callback; the on… methods are the events.
 */
interface ITUNIP2pFileManagerSpec {
    /**
     * Takes only the userId of ThingP2PInitConfigParams; deInitSDK is its counterpart.
     */
    fun P2PSDKInit(
        params: ThingP2PInitConfigParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Session state changes after this call arrive through onSessionStatusChange, not through
     * these callbacks.
     */
    fun connectDevice(
        params: ThingP2PConnectionParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Asynchronous form of the check; isP2PActiveSync gives the answer as a return value instead.
     */
    fun isP2PActive(
        params: ThingP2PConnectionParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Returns the result directly instead of through callbacks; the star projection leaves its
     * payload type open.
     */
    fun isP2PActiveSync(params: ThingP2PConnectionParams): ThingPluginResult<*>

    /**
     * Progress of this upload arrives through onUploadProgressUpdate, and cancelUploadTask stops
     * it by deviceId.
     */
    fun uploadFile(
        params: ThingP2PUploadFile,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * The only request here whose success carries data: a ThingP2PAlbumFileIndexs with the count
     * and items of the album.
     */
    fun queryAlbumFileIndexs(
        params: ThingP2PAlbum,
        success: ITUNIChannelCallback<ThingPluginResult<ThingP2PAlbumFileIndexs>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Writes into the local folder filePath. Progress arrives through onDownloadProgressUpdate and
     * onDownloadTotalProgressUpdate, and each finished file through onFileDownloadComplete.
     */
    fun downloadFile(
        params: ThingP2PDownloadFile,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Delivers the files as packets through onStreamPacketReceive rather than into a local folder.
     */
    fun downloadStream(
        params: ThingP2PDownloadStream,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Takes the same ThingP2PDownloadStream parameters as downloadStream.
     */
    fun appendDownloadStream(
        params: ThingP2PDownloadStream,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Identifies the task only by deviceId.
     */
    fun cancelDownloadTask(
        params: ThingP2PDownloadTask,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    fun cancelUploadTask(
        params: ThingP2PUploadTask,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Counterpart of connectDevice for the given deviceId.
     */
    fun disconnectDevice(
        params: ThingP2PDevice,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * The only request without a parameter bean; counterpart of P2PSDKInit.
     */
    fun deInitSDK(
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    )

    /**
     * Each event carries one body bean and returns nothing; no event answers a single request.
     */
    fun onSessionStatusChange(body: ThingP2PSessionStatus)

    fun onUploadProgressUpdate(body: ProgressEvent)

    fun onDownloadProgressUpdate(body: DownloadProgressEvent)

    fun onDownloadTotalProgressUpdate(body: DownloadTotalProgressEvent)

    fun onFileDownloadComplete(body: FileDownloadCompletionEvent)

    /**
     * Called once per packet; see StreamDownloadPacketReceivedEvent for how packets are placed
     * within files.
     */
    fun onStreamPacketReceive(body: StreamDownloadPacketReceivedEvent)
}
