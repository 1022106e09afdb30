/*
 * Wraps the device plugin's callback-based file-transfer API as coroutine calls and flows.
 * One-shot requests suspend through suspendCancellableCoroutine and resume once from the plugin
 * callback: listing, stopping and deleting files, and opening and closing the access point.
 * Ongoing events are exposed as cold callbackFlows that register a listener only when collected:
 * transfer progress and file-server state. Every call goes through one lazily resolved plugin
 * instance, and this class keeps no other state. Failures are handled differently by method:
 * listing files and opening the AP throw, while stop, delete and close resolve to an empty list or
 * null.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.earphone.enhance.note.autoDeleteNoteFile
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.device.filetrans.APInfo
import com.calverex.smart.sdk.device.filetrans.ApModeConfig
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileRequest
import com.calverex.smart.sdk.device.filetrans.FileResponse
import com.calverex.smart.sdk.device.filetrans.FileServerListener
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.sdk.device.filetrans.ReqType
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DeviceFileTransferHelper {

    /**
     * Looked up from PluginManager on first access and cached afterwards. The cast throws if the
     * lookup returns null or a different type.
     */
    val devicePlugin: IThingDevicePlugin by lazy { PluginManager.service(IThingDevicePlugin::class.java) as IThingDevicePlugin }

    companion object {
        /**
         * Shared log tag for every message this class writes.
         */
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_DeviceFileTransferHelper"
    }

    /** 初始化蓝牙通道 */
    fun initBLEChannel() {
        // Passed straight through to the plugin, with nothing recorded here, so the caller must
        // pair it with destroyBLEChannel.
        devicePlugin.fileTransferInstance.initBLEChannel()
    }

    fun destroyBLEChannel() {
        devicePlugin.fileTransferInstance.destroyBLEChannel()
    }

    /** 获取设备文件列表 (suspend) */
    suspend fun getDeviceFilesList(
        devId: String,
        fileRequest: FileRequest
    ): List<FileInfoModel> = suspendCancellableCoroutine { cont ->
        devicePlugin.fileTransferInstance.getDeviceFilesList(
            devId,
            fileRequest,
            object : IThingResultCallback<List<FileInfoModel>> {
                override fun onSuccess(result: List<FileInfoModel>?) {
                    // Results are ordered newest first, so files with modifyTime 300, 100 and 200
                    // come back as 300, 200, 100. A null list resumes as an empty list rather than
                    // as an error. The isActive guard skips resuming once the coroutine has been
                    // cancelled.
                    if (cont.isActive) cont.resume(result?.sortedByDescending { it.modifyTime } ?: emptyList())
                }
                override fun onError(errorCode: String?, errorMessage: String?) {
                    Logger.e(TAG, "getDeviceFilesList onError for device: $devId - code:$errorCode  msg:$errorMessage")
                    // The error reaches the caller as a RuntimeException thrown from this suspend
                    // call, carrying the plugin's code and message.
                    if (cont.isActive) cont.resumeWithException(RuntimeException("Error getting device files list. Code: $errorCode, Message: $errorMessage"))
                }
            }
        )
    }

    /**
     * 发送设备文件
     * Returns: Flow that emits FileStatusInfo while transferring.
     */
    fun sendDeviceFiles(
        devId: String,
        reqType: ReqType,
        file: File,
        filesToDownload: List<FileInfoModel>,
        cmdChannel: CmdChannel,
    ): Flow<FileStatusInfo> {
        // The flow is cold, so nothing is sent to the device until it is collected. Each new
        // collection starts a separate transfer with its own listener.
        return callbackFlow {
            Logger.i(TAG, "sendDeviceFiles - devId: $devId, filesCount: ${filesToDownload.size}, channel: ${cmdChannel.name}")

            val listener = object : FileTransferListener {
                override fun onFileTransfer(devId: String, statusUpdate: FileStatusInfo) {
                    // trySend never blocks the plugin's callback thread. An update is dropped if
                    // the channel is already closed or its buffer is full because the collector is
                    // slow.
                    trySend(statusUpdate)
                }

                // Completion produces no emission; it closes the flow so collectors complete.
                override fun onFinish(devId: String) {
                    channel.close()
                }
            }

            devicePlugin.fileTransferInstance.sendDeviceFiles(
                devId,
                reqType,
                file,
                filesToDownload,
                cmdChannel,
                listener
            )

            // The flow completes when onFinish closes it, or when the collector cancels it.
            // This closing block only logs; it does not stop the transfer.
            awaitClose {
                Logger.d(TAG, "sendDeviceFiles flow closed for devId: $devId")
            }
        }
    }

    /** 停止文件传输 (suspend) */
    suspend fun stopTransportFiles(
        devId: String,
        cmdChannel: CmdChannel,
        filesToCancel: List<FileInfoModel>
    ): List<FileResponse> = suspendCancellableCoroutine { cont ->
        Logger.i(TAG, "stopTransportFiles - devId: $devId, channel: ${cmdChannel.name}, filesCount: ${filesToCancel.size}")
        devicePlugin.fileTransferInstance.stopTransportFiles(
            devId,
            cmdChannel,
            filesToCancel,
            object : IThingResultCallback<List<FileResponse>> {
                override fun onSuccess(result: List<FileResponse>?) {
                    Logger.i(TAG, "stopTransportFiles onSuccess: ${result?.size}")
                    // A null result becomes an empty list, the same as a successful stop that
                    // returned no responses.
                    if (cont.isActive) cont.resume(result ?: emptyList())
                }
                override fun onError(errorCode: String?, errorMessage: String?) {
                    Logger.e(TAG, "stopTransportFiles onError: code=$errorCode, msg=$errorMessage")
                    // Errors resolve to an empty list instead of failing
                    if (cont.isActive) cont.resume(emptyList())
                }
            }
        )
    }

    suspend fun deleteDeviceFile(
        devId: String,
        cmdChannel: CmdChannel,
        filesToDelete: List<FileInfoModel>
    ): List<FileResponse> = suspendCancellableCoroutine { cont ->
        Logger.i(TAG, "deleteDeviceFile - devId: $devId, channel: ${cmdChannel.name}, filesCount: ${filesToDelete.joinToString(",") { it.fileId }}")
        // When this global flag is false, the device is never contacted and the caller gets an
        // empty list. The caller therefore sees the same result for a skip, a failure and an empty
        // success.
        if (autoDeleteNoteFile) {
            devicePlugin.fileTransferInstance.deleteDeviceFile(
                devId,
                cmdChannel,
                filesToDelete,
                object : IThingResultCallback<List<FileResponse>> {
                    override fun onSuccess(result: List<FileResponse>?) {
                        Logger.i(TAG, "deleteDeviceFile onSuccess")
                        if (cont.isActive) cont.resume(result ?: emptyList())

                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        Logger.e(TAG, "deleteDeviceFile onError: code=$errorCode, msg=$errorMessage")
                        // A delete failure is not thrown; it resolves to an empty list, just like
                        // in stopTransportFiles.
                        if (cont.isActive) cont.resume(emptyList())
                    }
                }
            )

        } else {
            Logger.i(TAG, "autoDeleteNoteFile false, skip.")
            // Resumed synchronously inside the suspend block, since no plugin callback is
            // registered on this path.
            cont.resume(emptyList())
        }
    }


    /** 打开设备AP (suspend) */
    suspend fun openDeviceAP(deviceId: String): APInfo? = suspendCancellableCoroutine { cont ->
        Logger.i(TAG, "openDeviceAP - Opening AP for device: $deviceId")
        devicePlugin.fileTransferInstance.openDeviceAP(deviceId, object : IThingResultCallback<APInfo> {
            override fun onSuccess(result: APInfo?) {
                Logger.i(TAG, "openDeviceAP onSuccess")
                // A success that carries no APInfo is turned into an exception. Despite the
                // nullable return type, this method never returns null.
                if (result != null) {
                    if (cont.isActive) cont.resume(result)
                } else {
                    Logger.e(TAG, "openDeviceAP onSuccess: APInfo is null")
                    if (cont.isActive) cont.resumeWithException(RuntimeException("APInfo is null"))
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Logger.e(TAG, "openDeviceAP onError: code=$errorCode, msg=$errorMessage")
                if (cont.isActive) cont.resumeWithException(RuntimeException("Error opening device AP. Code: $errorCode, Message: $errorMessage"))
            }
        })
    }

    /**
     * 关闭设备 AP（异步）
     */
    suspend fun closeDeviceAp(devId: String): APInfo? = suspendCancellableCoroutine { cont ->
        Logger.i(TAG, "closeDeviceAp for device: $devId")
        // The command channel is fixed to CmdChannel.UDP for this request.
        devicePlugin.fileTransferInstance.closeDeviceAp(devId, CmdChannel.UDP, object : IThingResultCallback<APInfo> {
            override fun onSuccess(result: APInfo?) {
                Logger.i(TAG, "closeDeviceAp onSuccess: $result")
                if (cont.isActive) cont.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Logger.e(TAG, "closeDeviceAp onError: code=$errorCode, msg=$errorMessage")
                // An error resolves to null, so the caller cannot tell it apart from a success
                // that carried no APInfo.
                if (cont.isActive) cont.resume(null)
            }
        })
    }

    /**
     * Events emitted by startFileServer. Started carries the listener's start result and message,
     * and Stopped marks the onStopped callback.
     */
    sealed class FileServerEvent {
        data class Started(val success: Boolean, val message: String?) : FileServerEvent()
        object Stopped : FileServerEvent()
    }

    /**
     * The returned flow is cold, so the server start is requested only when a collector
     * subscribes. The flow never closes by itself, so collectors keep running until they cancel.
     */
    fun startFileServer(apModeConfig: ApModeConfig): Flow<FileServerEvent> {
        return callbackFlow {
            Logger.i(TAG, "startFileServer - remoteIpAddress: ${apModeConfig.remoteIpAddress}")
            val listener = object : FileServerListener {
                override fun onStart(result: Boolean, message: String?) {
                    Logger.i(TAG, "startFileServer onStart: result=$result, message=$message")
                    // A failed start arrives as a Started event with success set to false, not as
                    // an exception in the flow.
                    trySend(FileServerEvent.Started(result, message))
                }

                override fun onStopped() {
                    Logger.i(TAG, "startFileServer onStopped")
                    // Unlike onFinish in sendDeviceFiles, this event does not close the channel,
                    // so collection continues after Stopped.
                    trySend(FileServerEvent.Stopped)
                }
            }
            devicePlugin.fileTransferInstance.startFileServer(apModeConfig, listener)
            // The closing block only logs. Cancelling the collection does not call stopFileServer;
            // that must be done separately.
            awaitClose { Logger.d(TAG, "startFileServer flow closed") }
        }
    }

    /** 停止文件服务器 */
    fun stopFileServer() {
        Logger.d(TAG, "stopFileServer")
        // This only asks the plugin to stop. Any startFileServer collection stays open until its
        // collector cancels it.
        devicePlugin.fileTransferInstance.stopFileServer()
    }



}
