/*
 * Connects a plugin channel to a peer-to-peer file transfer session library. Callers can
 * initialise the SDK, open one session per device, move files and album indexes over it, and tear
 * it all down. Each request method checks its parameters, finds the device's session in a shared
 * concurrent map, converts plugin beans to library beans, and maps the library's success and
 * failure callbacks onto the caller's success and fail channels with a fixed plugin error code.
 * Progress, packet, completion and status callbacks are copied into event beans and broadcast
 * through the event bus under tag-prefixed names. The intended order is P2PSDKInit, then
 * connectDevice, then transfers, then disconnectDevice or deInitSDK.
 */
package com.calverex.smart.plugin.tunip2pfilemanager

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.filetransfersession.IThingP2PSession
import com.calverex.filetransfersession.ThingP2pSessionManager
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownload
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.DownloadTotalProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.FileDownloadCompletionEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ProgressEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.StreamDownloadPacketReceivedEvent
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbum
import com.calverex.smart.plugin.tunip2pfilemanager.bean.ThingP2PAlbumFileIndex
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
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The only state held is the session map. Each callback-style method reports asynchronously
 * through success or fail. Each early return follows exactly one error report, so a rejected
 * request never reaches the session library.
 */
class TUNIP2pFileManager(ctx: TUNIContext) : ThingBaseUniPlugin(ctx),
    ITUNIP2pFileManagerSpec {

    companion object {
        /**
         * Used both as the log tag and as the prefix of every event name, for example
         * "TUNIP2pFileManager.onUploadProgressUpdate". Changing it changes the names that event
         * listeners must subscribe to.
         */
        private const val TAG = "TUNIP2pFileManager"
    }


    // Map to store multiple P2P sessions, indexed by device ID
    private val p2pSessionMap = ConcurrentHashMap<String, IThingP2PSession>()


    /**
     * Uses params.userId when it is non-empty. Otherwise it falls back to the uid of the signed-in
     * user taken from the user plugin service. It then initialises the SDK with that id and
     * reports the outcome asynchronously through success or fail.
     */
    override fun P2PSDKInit(
        params: ThingP2PInitConfigParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        var userId = params.userId
        if (TextUtils.isEmpty(userId)) {
            // If the service, its user instance or its user is null, the safe-call chain yields
            // null and the check below reports INCORRECT_PARAM.
            userId = IThingUserPlugin::class.java.let {
                PluginManager.service(it)
            }?.userInstance?.user?.uid

        }
        // Logs the resolved id, which at this point can still be null or empty.
        L.i(TAG,"useId :$userId")

        if (TextUtils.isEmpty(userId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "userId is empty")
            return
        }

        // Init SDK params
        val initConfig = ThingInitConfig()
        initConfig.userId = userId

        // On failure the SDK's numeric code is converted to a string and passed with its message
        // under INTERNAL_ERROR.
        ThingP2pSessionManager.initSDK(
            initConfig, {
                TUNIResultUtil.success(success)

            }
        ) { code, msg ->
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code.toString(), msg)
        }

    }

    /**
     * Creates a new session through the manager and starts an asynchronous connect. The session is
     * stored under the device id right after connect is called, so later calls find it while the
     * connection is pending and even after connect has failed. Calling this again for the same id
     * replaces the stored session; the previous one is not disconnected here.
     */
    override fun connectDevice(
        params: ThingP2PConnectionParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        if (TextUtils.isEmpty(params.deviceId)) {
            // TextUtils.isEmpty treats null and "" alike, so both are rejected before any session
            // is created.
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            return
        }

        // Try to create a P2P session for the specified device ID
        val p2pSession = ThingP2pSessionManager.createP2PSession(params.deviceId)
        // When the manager returns no session, nothing is stored in the map, so later calls for
        // this id report a missing session.
        if (p2pSession == null) {
            // return error if session creation failed
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingP2PSession is null")
            return
        }

        // Establish a connection
        val connConfig = ThingConnConfig()
        // Mode and timeout are copied as given, with no range check here.
        connConfig.mode = params.mode
        connConfig.timeout = params.timeout

        // Call back both success and error, and provide a connection status listener to establish a connection
        p2pSession.connect(
            connConfig,
            { sessionStatus ->
                onSessionStatusChange(ThingP2PSessionStatus().apply {
                    // The status listener can fire many times over the session's life. Each change
                    // is copied into a plugin bean and broadcast through onSessionStatusChange,
                    // separately from the one-time success or fail of the connect.
                    deviceId = sessionStatus.deviceId
                    status = sessionStatus.status
                })

            },
            onSuccess = { TUNIResultUtil.success(success) }
        ) { code, msg ->
            TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_FAIL, code.toString(), msg)
        }
        // Store the session in the connection session dictionary for later communication and management
        p2pSessionMap[params.deviceId] = p2pSession
    }


    /**
     * Asks the stored session asynchronously whether its link is active and returns the boolean
     * through success. Unlike the transfer methods, an unknown device id is reported as
     * DEVICEKIT_DEVICE_ID_INVALID. A library failure maps to P2P_CONNECT_NOT.
     */
    override fun isP2PActive(
        params: ThingP2PConnectionParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            // The lookup yields null only if another thread removed the entry after containsKey.
            // In that case run is skipped and neither success nor fail is invoked.
            p2pSessionMap[params.deviceId]?.run {
                isP2PActive(
                    success = { active ->
                        TUNIResultUtil.success(success, active)
                    },
                    failure = { code, msg ->
                        TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT, code.toString(), msg)
                    }
                )
            }
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID
            )
        }
    }


    /**
     * Returns the result object directly instead of using callbacks. A missing key gives
     * DEVICEKIT_DEVICE_ID_INVALID. An entry removed between the check and the lookup falls to the
     * elvis branch and gives P2P_CONNECT_NOT.
     */
    override fun isP2PActiveSync(params: ThingP2PConnectionParams): ThingPluginResult<*> {
        // Check if a session exists for the specified device ID
        return if (p2pSessionMap.containsKey(params.deviceId)) {
            p2pSessionMap[params.deviceId]?.run {
                TUNIResultUtil.syncSuccess(isP2PActiveSync())
            } ?: TUNIResultUtil.syncError(TUNIPluginError.P2P_CONNECT_NOT)
        } else {
            TUNIResultUtil.syncError(
                TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID
            )
        }
    }

    /**
     * Requires deviceId, albumName and filePath to be non-empty. They are checked in that order,
     * so the first empty one names the error message; extData is forwarded unchecked. Upload
     * progress may arrive many times through onProgress and becomes upload progress events,
     * followed by one success or fail.
     */
    override fun uploadFile(
        params: ThingP2PUploadFile,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "deviceId is empty")
            return
        }
        if (TextUtils.isEmpty(params.albumName)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "albumName is empty")
            return
        }
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "filePath is empty")
            return
        }

        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            // Null here only if the entry vanished after containsKey, and that case is reported
            // the same way as a missing session.
            val p2pSession = p2pSessionMap[params.deviceId]
            if (p2pSession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            // Configure the upload file settings
            val uploadFile = ThingUploadFile()
            uploadFile.albumName = params.albumName
            uploadFile.filePath = params.filePath // File path in local storage
            uploadFile.extData = params.extData

            // Start the file upload process
            p2pSession.uploadFile(uploadFile, onSuccess = {
                TUNIResultUtil.success(success)
            }, onFailure = {code, msg->
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_UPLOAD_FAIL, code.toString(), msg)
            }, onProgress = {
                // Forward the upload progress
                onUploadProgressUpdate(ProgressEvent().apply {
                    progress = it.progress
                    deviceId = it.deviceId
                    filePath = it.filePath
                })
            })
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Lists the file indexes of one album on the device and returns them as a plugin bean. If the
     * library returns a null list, the result is count 0 with an empty items list, and success is
     * still reported.
     */
    override fun queryAlbumFileIndexs(
        params: ThingP2PAlbum,
        success: ITUNIChannelCallback<ThingPluginResult<ThingP2PAlbumFileIndexs>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (!verifyParametersNotNull(fail, params.deviceId, params.albumName)) {
            return
        }
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2psession = p2pSessionMap[params.deviceId]
            if (p2psession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            val albumName = params.albumName

            // Start querying file indexes
            p2psession.queryAlbumFileIndexes(
                albumName,
                onSuccess = {
                    val fileIndexs = ThingP2PAlbumFileIndexs().apply {
                        // Count is the size of the raw list, null entries included, while items
                        // receives only non-null entries. For example, a list of three with one
                        // null gives count 3 but two items.
                        count = it?.size ?: 0
                        items = arrayListOf()
                        it?.let { originList ->
                            if (originList.isNotEmpty()) {
                                // Map is used only for its side effect of appending converted
                                // entries to items; the list it returns is discarded. Every field
                                // is copied one to one from the library entry.
                                originList.map { index ->
                                    index?.let {
                                        this.items?.add(ThingP2PAlbumFileIndex().apply {
                                            idx = it.idx
                                            channel = it.channel
                                            type = it.type
                                            dir = it.dir
                                            filename = it.filename
                                            createTime = it.createTime
                                            duration = it.duration
                                        })
                                    }
                                }
                            }
                        }
                    }

                    TUNIResultUtil.success(
                        success,
                        fileIndexs
                    )
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_FILE_QUERY_FAIL,
                        code.toString(),
                        msg
                    )
                }
            )
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Downloads the files named by jsonfiles from an album into the local folder filePath.
     * Per-file progress, overall progress and each file's completion are sent as separate events
     * before the final success or fail.
     */
    override fun downloadFile(
        params: ThingP2PDownloadFile,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (!verifyParametersNotNull(
                fail,
                params.deviceId,
                params.albumName,
                params.filePath,
                params.jsonfiles
            )
        ) {
            return
        }

        // mkdirs creates the folder and any missing parents. It runs before the session lookup, so
        // the folder exists even when the request then fails because no session is stored.
        val file = File(params.filePath)
        file.mkdirs()

        // Catches both a regular file already at this path, which mkdirs cannot turn into a
        // folder, and a folder that could not be created. An existing folder passes, because the
        // false that mkdirs returns for it is ignored.
        if (!file.isDirectory) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INCORRECT_PARAM,
                "filePath must be a folder"
            )
            return
        }

        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2psession = p2pSessionMap[params.deviceId]
            if (p2psession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            // Configure the file download settings
            val fileDownload = ThingDownloadFile()
            fileDownload.albumName = params.albumName
            fileDownload.jsonfiles = params.jsonfiles
            fileDownload.filePath = params.filePath //File path in local storage

            // Start the file download process
            p2psession.downloadFile(
                fileDownload,
                onSuccess = {
                    TUNIResultUtil.success(success)
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_DOWNLOAD_FAIL,
                        code.toString(),
                        msg
                    )
                },
                onProgress = {
                    onDownloadProgressUpdate(DownloadProgressEvent().apply {
                        deviceId = it.deviceId
                        fileName = it.fileName
                        progress = it.progress
                    })
                },
                onTotalProgress = {
                    onDownloadTotalProgressUpdate(DownloadTotalProgressEvent().apply {
                        // Overall progress for the whole request, as opposed to the per-file
                        // progress above, which is tied to one file name.
                        deviceId = it.deviceId
                        progress = it.progress
                    })
                },
                onComplete = {
                    onFileDownloadComplete(FileDownloadCompletionEvent().apply {
                        // Index is copied from the library's completion value, so listeners can
                        // tell which file of the batch finished.
                        deviceId = it.deviceId
                        fileName = it.fileName
                        index = it.index
                    })
                }
            )
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Works like downloadFile but passes no local path. File contents come back only as packet
     * events, each copied field by field, so filePath is neither needed nor checked. Listeners get
     * the data only through onStreamPacketReceive, followed by one success or fail.
     */
    override fun downloadStream(
        params: ThingP2PDownloadStream,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (!verifyParametersNotNull(
                fail,
                params.deviceId,
                params.albumName,
                params.jsonfiles
            )
        ) {
            return
        }
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2pSession = p2pSessionMap[params.deviceId]
            if (p2pSession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            // Configure the file download settings
            val fileDownload = ThingDownload()
            fileDownload.albumName = params.albumName
            fileDownload.jsonfiles = params.jsonfiles

            // Start the file stream download process
            p2pSession.downloadStream(
                fileDownload,
                onSuccess = {
                    TUNIResultUtil.success(success)
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_DOWNLOAD_FAIL,
                        code.toString(),
                        msg
                    )
                },
                onPacketReceived = {
                    onStreamPacketReceive(StreamDownloadPacketReceivedEvent().apply {
                        deviceId = it.deviceId
                        fileName = it.fileName
                        totalFiles = it.totalFiles
                        fileIndex = it.fileIndex
                        fileLength = it.fileLength
                        packetLength = it.packetLength
                        packetType = it.packetType
                        packetData = it.packetData
                        fileSerialNumber = it.fileSerialNumber
                        packetIndex = it.packetIndex
                    })
                }
            )
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Passes the same album and file list to the session's appendDownload. No progress or packet
     * listener is attached here, so this call itself reports only success or fail.
     */
    override fun appendDownloadStream(
        params: ThingP2PDownloadStream,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (!verifyParametersNotNull(
                fail,
                params.deviceId,
                params.albumName,
                params.jsonfiles
            )
        ) {
            return
        }
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2pSession = p2pSessionMap[params.deviceId]
            if (p2pSession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            // Configure the file download settings
            val fileDownload = ThingDownload()
            fileDownload.albumName = params.albumName
            fileDownload.jsonfiles = params.jsonfiles

            // Start the append file stream download process
            p2pSession.appendDownload(
                download = fileDownload,
                onSuccess = {
                    TUNIResultUtil.success(success)
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_DOWNLOAD_FAIL,
                        code.toString(),
                        msg
                    )
                }
            )
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Only deviceId is taken from params. cancelUpDownloadFile receives no task identifier, and
     * cancelUploadTask issues the identical call on the same session.
     */
    override fun cancelDownloadTask(
        params: ThingP2PDownloadTask,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (!verifyParametersNotNull(fail, params.deviceId)) {
            return
        }
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2psession = p2pSessionMap[params.deviceId]
            if (p2psession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            // Start the operation to cancel the file download
            p2psession.cancelUpDownloadFile(
                onSuccess = {
                    TUNIResultUtil.success(success)
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_DOWNLOAD_CANCEL_FAIL,
                        code.toString(),
                        msg
                    )
                }
            )
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Makes the same session call as cancelDownloadTask and reports a failure under the same
     * P2P_DOWNLOAD_CANCEL_FAIL code. Only the empty-id check differs: it is done inline with the
     * message "deviceId is empty".
     */
    override fun cancelUploadTask(
        params: ThingP2PUploadTask,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "deviceId is empty")
            return
        }
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2psession = p2pSessionMap[params.deviceId]
            if (p2psession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }

            // Start the operation to cancel the file transfer (upload and download use the same method)
            p2psession.cancelUpDownloadFile(
                onSuccess = {
                    TUNIResultUtil.success(success)
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.P2P_DOWNLOAD_CANCEL_FAIL,
                        code.toString(),
                        msg
                    )
                }
            )
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Starts an asynchronous disconnect, then, without waiting for its outcome, destroys the
     * session in the manager and drops it from the map. Later calls for this id therefore report
     * P2P_CONNECT_NOT, whatever the disconnect result turns out to be.
     */
    override fun disconnectDevice(
        params: ThingP2PDevice,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Validate the input parameters
        if (TextUtils.isEmpty(params.deviceId)) {
            // An empty id is reported as DEVICEKIT_DEVICE_ID_INVALID, as in connectDevice, rather
            // than the INCORRECT_PARAM used by upload and cancel.
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID)
            return
        }
        // Check if a session exists for the specified device ID
        if (p2pSessionMap.containsKey(params.deviceId)) {
            val p2psession = p2pSessionMap[params.deviceId]
            if (p2psession == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.P2P_CONNECT_NOT)
                return
            }
            // Call the P2P module's disconnection method to release this link
            p2psession.disconnect(
                onSuccess = {
                    TUNIResultUtil.success(success)
                },
                onFailure = { code, msg ->
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.INTERNAL_ERROR,
                        code.toString(),
                        msg
                    )
                }
            )

            // Destroy the P2P session
            ThingP2pSessionManager.destroyP2PSession(params.deviceId)

            p2pSessionMap.remove(params.deviceId)
        } else {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.P2P_CONNECT_NOT
            )
        }
    }

    /**
     * Empties the map without calling disconnect on the stored sessions, unlike
     * onContainerDestroy, then de-initialises the SDK. A failure is mapped to
     * DEVICEKIT_SERVICE_NULL.
     */
    override fun deInitSDK(
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Clear the dictionary of the P2P session for all devices
        p2pSessionMap.clear()

        // Uninitialize the P2P SDK component
        ThingP2pSessionManager.deInitSDK(
            onSuccess = {
                TUNIResultUtil.success(success)
            },
            onFailure = { code, msg ->
                TUNIResultUtil.error(
                    fail,
                    TUNIPluginError.DEVICEKIT_SERVICE_NULL,
                    code.toString(),
                    msg
                )
            }
        )
    }

    // Define callbacks for different P2P events
    override fun onSessionStatusChange(body: ThingP2PSessionStatus) {
        // Deliver the status change event on the main thread
        uniContext?.run {
            // Use Handler to send callbacks
            Handler(Looper.getMainLooper()).post {
                // A Handler on the main looper is created per event, so listeners receive status
                // events on the main thread in the order they were posted. When uniContext is
                // null, the event is dropped before anything is posted.
                TUNIEventBus.sendEvent(
                    uniContext,
                    "${TAG}.onSessionStatusChange",
                    body
                )
            }
        }

    }

    /**
     * Parent cleanup runs first. Then every stored session is sent disconnect with empty
     * callbacks, the map is cleared and the SDK is de-initialised. No result is waited for or
     * reported to any caller.
     */
    override fun onContainerDestroy() {
        super.onContainerDestroy()

        L.i(TAG, "onContainerDestroy enter")

        // Disconnect from all devices and clear the dictionary of the session connected to the device
        p2pSessionMap.forEach { session ->

            session.value?.disconnect(onSuccess = {

            },onFailure = {_,_ ->

            })
        }
        // The map is cleared right after the disconnects are issued, so it is already empty before
        // any of them completes.
        p2pSessionMap.clear()
        // Uninitialize the P2P SDK component
        ThingP2pSessionManager.deInitSDK(
            onSuccess = {

            },
            onFailure = { _, _ ->

            }
        )

        L.i(TAG, "onContainerDestroy leave")
    }

    /**
     * A new MainScope is created for each event and launches on the main dispatcher, so the event
     * is sent later on the main thread. Events raised while uniContext is null are dropped.
     */
    override fun onUploadProgressUpdate(body: ProgressEvent) {
        if(uniContext == null) {
            return
        }
        MainScope().launch {
            TUNIEventBus.sendEvent(
                uniContext,
                "${TAG}.onUploadProgressUpdate",
                body
            )
        }
    }

    override fun onDownloadProgressUpdate(body: DownloadProgressEvent) {
        if(uniContext == null) {
            return
        }
        // This makes the same main-thread hop as upload progress. Overall-progress events skip
        // that hop, so they can reach listeners before per-file events that were raised earlier.
        MainScope().launch {
            TUNIEventBus.sendEvent(
                uniContext,
                "${TAG}.onDownloadProgressUpdate",
                body
            )
        }
    }

    override fun onDownloadTotalProgressUpdate(body: DownloadTotalProgressEvent) {
        if(uniContext == null) {
            return
        }
        // Unlike the other event senders, this one sends on the calling thread, whichever thread
        // the library uses for onTotalProgress.
        TUNIEventBus.sendEvent(
            uniContext,
            "${TAG}.onDownloadTotalProgressUpdate",
            body
        )
    }

    override fun onFileDownloadComplete(body: FileDownloadCompletionEvent) {
        // Both this early return and the null-safe run below skip sending when no context is
        // attached.
        if(uniContext == null) {
            return
        }
        // Send the event on the main thread
        uniContext?.run {
            // Use Handler to send callbacks
            Handler(Looper.getMainLooper()).post {
                TUNIEventBus.sendEvent(
                    uniContext,
                    "${TAG}.onFileDownloadComplete",
                    body
                )
            }
        }
    }

    /**
     * Each packet becomes its own message posted to the main looper, so every received packet adds
     * one entry to the main thread's queue.
     */
    override fun onStreamPacketReceive(body: StreamDownloadPacketReceivedEvent) {
        if(uniContext == null) {
            return
        }
        // Send the event on the main thread
        uniContext?.run {
            // Use Handler to send callbacks
            Handler(Looper.getMainLooper()).post {
                TUNIEventBus.sendEvent(
                    uniContext,
                    "${TAG}.onStreamPacketReceive",
                    body
                )
            }
        }
    }

    /**
     * Walks the arguments in order and fails on the first null, or the first String that is empty.
     * It reports INCORRECT_PARAM with that argument's zero-based position; for example, an empty
     * albumName in downloadFile gives "param 1 is empty:". Non-null values of any other type
     * always pass, so a non-String jsonfiles is rejected only when null.
     */
    private fun verifyParametersNotNull(
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        vararg params: Any?
    ): Boolean {
        for (param in params.indices) {
            // Null values and strings are both reported as empty here
            if (params[param] == null || params[param] is String) {
                if ((params[param] as String?).isNullOrEmpty()) {
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.INCORRECT_PARAM,
                        "param $param is empty:${params[param]}"
                    )
                    return false
                }
            }

            if (params[param] == null) {
                TUNIResultUtil.error(
                    fail,
                    TUNIPluginError.INCORRECT_PARAM,
                    "param $param is null:${params[param]}"
                )
                return false
            }
        }
        return true
    }

}
