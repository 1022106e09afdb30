/*
 * Coordinates downloads of offline files from earphone devices over a BLE channel or an AP
 * channel. A caller first asks for a device's file status. That call starts the BLE channel once
 * and fetches the file list into a per-device session. The caller then uses loadOfflineFile or
 * switchModeLoadOfflineFile to start a download, stop it, or move it between channels. All helper
 * components share one session manager and one IO coroutine scope, and each takes this object as
 * its TransferObserver. Their progress, AP errors, speed faults and stop completions come back
 * here and go to the single progress callback. A complete stop clears the device's session, so the
 * file status must be fetched again before the next download.
 */
package com.calverex.smart.earphone.enhance.note

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.listener.IAIFileDownloadService
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.note.transfer.DataTransformer
import com.calverex.smart.earphone.enhance.note.transfer.DeviceFileTransferHelper
import com.calverex.smart.earphone.enhance.note.transfer.DownloadSessionManager
import com.calverex.smart.earphone.enhance.note.transfer.DownloadStopHandler
import com.calverex.smart.earphone.enhance.note.transfer.DownloadWorker
import com.calverex.smart.earphone.enhance.note.transfer.FileListFetcher
import com.calverex.smart.earphone.enhance.note.transfer.FileProgressHandler
import com.calverex.smart.earphone.enhance.note.transfer.FileTransformProcessor
import com.calverex.smart.earphone.enhance.note.transfer.ProgressNotifier
import com.calverex.smart.earphone.enhance.note.transfer.RecordObserver
import com.calverex.smart.earphone.enhance.note.transfer.TransferObserver
import com.calverex.smart.earphone.enhance.note.transfer.ap.ApConnectionManager
import com.calverex.smart.earphone.enhance.note.transfer.ap.NoteTransferSpeedMonitor
import com.calverex.smart.earphone.enhance.note.transfer.data.NoteTransferChannel
import com.calverex.smart.earphone.enhance.note.transfer.data.StopStrategy
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.interior.api.IThingUserListenerPlugin
import com.calverex.smart.sdk.device.filetrans.FileInfoModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 *  AIFileDownloadServiceDelegate
 */
class AIFileDownloadServiceDelegate : IAIFileDownloadService, TransferObserver {

    /**
     * Makes initBLEChannel run only on the first status request after construction or after a
     * logout, because the logout listener sets it back to false.
     */
    private var hasInitBleChannel: Boolean = false

    /**
     * Holds the single listener that receives every onSuccess, onError and progress event. A
     * non-null callback passed to any entry point replaces it.
     */
    private var progressCallback: IOfflineFilesProgress? = null
    /**
     * Uses a SupervisorJob, so one failing child coroutine does not cancel the others. Every
     * helper component below receives this same scope.
     */
    private var serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Session Manager - holds the download session of each device
     */
    private val sessionManager = DownloadSessionManager()

    /**
     * Device File Transfer Helper
     */
    val transferHelper = DeviceFileTransferHelper()

    // ==================== Data Transformation ====================

    /**
     * Data Transformer - handles pure data format transformations
     */
    private val dataTransformer = DataTransformer()

    // ==================== Progress Notifier ====================

    /**
     * Progress Notifier - centralizes all progress callback notifications
     */
    private val notifier = ProgressNotifier(dataTransformer)

    // ==================== Transfer Speed Monitor ====================

    /**
     * Transfer Speed Monitor - monitors file transfer speed
     * Detects slow transfer and triggers error callbacks
     */
    private val transferSpeedMonitor = NoteTransferSpeedMonitor(this)

    // ==================== File Transform Processor ====================

    /**
     * File Transform Processor - handles real-time file conversions during download
     */
    private val transformProcessor = FileTransformProcessor(
        sessionState = sessionManager,
        dataTransformer = dataTransformer,
        coroutineScope = serviceScope,
        transferObserver = this
    )

    // ==================== Background Task Manager ====================
    /**
     * File Progress Handler -Handles file download progress and notifies UI
     */
    private val progressHandler = FileProgressHandler(
        sessionState = sessionManager,
        transferHelper = transferHelper,
        transformProcessor = transformProcessor,
        transferSpeedMonitor = transferSpeedMonitor,
        coroutineScope = serviceScope,
        transferObserver = this
    )

    /**
     * AP Connection Manager - manages AP connection and status monitoring
     */
    private val apConnectionManager = ApConnectionManager(
        transferHelper = transferHelper,
        coroutineScope = serviceScope,
        transferObserver = this
    )

    /**
     * Download Worker - starts download and handles download callbacks
     */
    private val downloadWorker = DownloadWorker(
        transferHelper = transferHelper,
        sessionState = sessionManager,
        progressHandler = progressHandler,
        apConnectionManager = apConnectionManager,
        coroutineScope = serviceScope
    )

    /**
     * Fills sessionManager with each device's session after it fetches the file list. clearCache
     * resets its request state for one device or for all devices.
     */
    private val fileListFetcher = FileListFetcher(
        transferHelper = transferHelper,
        sessionManager = sessionManager,
        coroutineScope = serviceScope
    )

    /**
     * Performs every stop and channel switch for this class. It reports the outcome back through
     * onStopCompleted.
     */
    private val stopHandler = DownloadStopHandler(
        sessionState = sessionManager,
        downloadWorker = downloadWorker,
        apConnectionManager = apConnectionManager,
        transferSpeedMonitor = transferSpeedMonitor,
        serviceScope = serviceScope,
        transferObserver = this
    )

    /**
     * Built lazily on first use, after stopHandler exists. It is first touched by the register
     * call in loadOfflineFile or by the recording check in ensureTransform.
     */
    private val recordObserver by lazy {
        RecordObserver(stopHandler)
    }

    /**
     * The logout listener is registered only if PluginManager returns the user plugin service.
     * Otherwise logout triggers no cleanup here.
     */
    init {
        // Register logout listener to clean up resources
        PluginManager.service(IThingUserListenerPlugin::class.java)?.registerLogoutListener {
            // destroyBLEChannel runs in a coroutine, so the flag reset and the transfer stop below
            // do not wait for it to finish.
            serviceScope.launch {
                transferHelper.destroyBLEChannel()
            }
            hasInitBleChannel = false
            // Stops only the session that currActiveSession returns, using COMPLETE_STOP.
            stopFileTransfer()
        }
    }

    /**
     * Reports the file status of a device. It reuses the device's active session if one exists,
     * and otherwise discards the old state and fetches a fresh file list.
     */
    override fun getDeviceOfflineFileStatus(
        devId: String?,
        callback: IRecordCallBack<DeviceOfflineFileStatus>
    ) {
        // Error code 10001 marks invalid input throughout this class.
        if (devId.isNullOrEmpty()) {
            Logger.e(TAG, "getDeviceOfflineFileStatus: devId is empty")
            callback.onError("10001", "devId isNullOrEmpty")
            return
        }

        if (!hasInitBleChannel) {
            hasInitBleChannel = true
            transferHelper.initBLEChannel()
        }

        // When this device already has an active session, its current status is returned without a
        // new fetch, so a running download keeps its session and file ids.
        if (sessionManager.hasAnyActiveSession() && sessionManager.hasActiveSession(devId)) {
            val session = sessionManager.getSession(devId)
            session?.let {
                val status = dataTransformer.transformData(
                    devId,
                    session,
                    session.channel
                )
                callback.onSuccess(status)
            }
            return
        }

        // Drops the device's previous session, file id map and fetch state, and resets the speed
        // monitor, so the new list does not mix with an earlier one.
        clearCache(devId)

        fileListFetcher.fetchFileList(devId, object : FileListFetcher.FileListCallback{
            override fun onSuccess(files: List<FileInfoModel>) {
                val session = sessionManager.getSession(devId)
                if (session != null) {
                    callback.onSuccess(
                        dataTransformer.transformData(
                            devId,
                            session,
                            session.channel
                        )
                    )
                } else {
                    // If the fetch succeeded but no session was stored, a session from
                    // getSessionOrNoData is reported with channel 0.
                    callback.onSuccess(
                        dataTransformer.transformData(
                            devId, sessionManager.getSessionOrNoData(devId), 0
                        )
                    )
                }
            }

            override fun onError(errorCode: String, errorMessage: String?) {
                callback.onError(errorCode,errorMessage)
            }

        })
    }

    private fun autoTransfer(devId: String) {
        if (sessionManager.hasAnyActiveSession()) {
            return
        }

        // Start BLE transfer directly
        loadOfflineFile(
            devId,
            NoteTransferChannel.BLE.channel,
            0L,
            progressCallback
        )
    }

    /**
     * Dispatches on the pair of channel and sessionId. A sessionId of 0 always reaches the final
     * branch, because the first two branches both require a non-zero id. Example: with session id
     * 5 on BLE, the request (0, 5) stops the download, and a request for AP with id 5 switches the
     * channel.
     */
    override fun loadOfflineFile(
        devId: String?,
        channel: Int,
        sessionId: Long,
        callback: IOfflineFilesProgress?
    ) {

        Logger.d(
            TAG,
            "loadOfflineFile devId: $devId , channel: $channel , sessionId: $sessionId"
        )
        // The callback is updated and the record observer registered before any validation, so
        // even the devId error below reaches the caller's new callback.
        updateProgressCallback(callback)
        recordObserver.register()
        if (devId.isNullOrEmpty()) {
            onError("10001", "devId isNullOrEmpty")
            return
        }

        // Refuses to transfer while a recording is in progress, reporting 10097.
        if (!ensureTransform()) {
            return
        }

        // Get current session (ONLY check session, not global state)
        val session = sessionManager.getSession(devId)
        // A session exists only after getDeviceOfflineFileStatus has fetched the file list and
        // only until a complete stop clears it. Without one, the request fails with 10090.
        if (session == null) {
            Logger.e(TAG, "loadOfflineFile - Session not found for device: $devId")
            onError("10090", "Session not found. Please get files first.")
            return
        }

        when {
            // Case 1: Stop download (channel = 0 and sessionId matches)
            channel == 0 && sessionId != 0L && session.sessionId == sessionId -> {
                Logger.i(TAG, "loadOfflineFile - Stopping download for sessionId: ${sessionId} on device: $devId")
                stopDownload(devId, sessionId, session.channel, StopStrategy.COMPLETE_STOP)
                // onSuccess is sent as soon as the stop is requested, before the stop handler
                // reports that it has completed.
                onSuccess(sessionId)

            }

            // Case 2: Change download channel (sessionId matches but channel is different) or handle a mismatched sessionId
            sessionId != 0L && (session.sessionId != sessionId || channel != NoteTransferChannel.BLE.channel) -> {
                // Reached with a matching id and a channel other than BLE, or with a mismatched
                // id. A matching id on a new channel becomes a switch with the strategy chosen
                // from the target.
                if (session.sessionId==sessionId && channel != session.channel) {
                    Logger.i(TAG, "loadOfflineFile - Changing download worker for sessionId: ${sessionId} on device: $devId, new channel: $channel")
                    changeDownloadWorker(devId, sessionId, session.channel, channel)
                }
                else if (session.sessionId!=sessionId){
                    // With a mismatched id, a session in AP mode is stopped completely using the
                    // caller's sessionId rather than the session's own id. A session in BLE mode
                    // rejects the request instead.
                    if (NoteTransferChannel.isApMode(session.channel)){
                        stopDownload(devId, sessionId, session.channel,StopStrategy.COMPLETE_STOP)
                    }else{
                        // SessionId mismatch - reject
                        Logger.w(TAG, "loadOfflineFile - devId:$devId Received sessionId $sessionId does not match current session ${session.sessionId}")
                        onError("10090", "The provided session ID is invalid.")
                    }
                } else {
                    // Same id and same channel: handled like a new start on that channel.
                    createDownloadWorker(devId, channel)
                }

            }

            // Case 3: Start new download
            else -> {
                Logger.i(TAG, "loadOfflineFile - Creating new download worker for device: $devId, channel: $channel")
                // Reached with sessionId 0, or with a matching id and the BLE channel.
                // createDownloadWorker then decides whether a download actually starts.
                createDownloadWorker(devId, channel)
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////
    //                                                                    //
    //                            Download Control                         //
    //                                                                    //
    ////////////////////////////////////////////////////////////////////////

    /**
     * Create and start download worker for the given devId and channel
     * Does nothing if a download is already in progress
     */
    private fun createDownloadWorker(devId: String, channel: Int) {
        // Get session (should always exist after getDeviceOfflineFileStatus() is called)
        val session = sessionManager.getSession(devId)
        // Fails with 10090 when the file list has not been fetched or the session was cleared by a
        // complete stop.
        if (session == null) {
            onError("10090", "you must get files first")
            return
        }
        // The session id is reported before the in-progress check, so the caller gets the id even
        // when no new download starts.
        onSuccess(session.sessionId)

        // downloadStatus 1 means a download is running. A session whose id is 0 skips this guard
        // and always restarts.
        if (session.sessionId !=0L && session.downloadStatus.get() == 1) {
            Logger.w(TAG, "createDownloadWorker - Download already in progress for device: $devId")
            return
        }

        // The barrier and the status are reset before the download starts, so the worker begins
        // from status 0.
        session.switchBarrier = false
        session.downloadStatus.set(0)
        // For AP mode, open device AP first
        if (NoteTransferChannel.isApMode(channel)) {
            // In AP mode, the download starts only after the device AP server reports that it has
            // started, with true marking AP mode for the worker. If the server stops first,
            // nothing is started and nothing is reported from here.
            apConnectionManager.openDeviceAp(devId, channel, object :
                ApConnectionManager.ApConnectionCallback {
                override fun onServerStarted(devId: String) {
                    // After AP opens successfully, start download with AP mode
                    downloadWorker.startDownload(devId, channel, true)
                }
                override fun onServerStopped(devId: String) {
                    // Server stopped, do nothing
                }
            })
        } else {
            // BLE mode - start download directly
            downloadWorker.startDownload(devId, channel, false)
        }
    }

    /**
     * Change download worker from one channel to another (BLE <-> AP)
     * Called when sessionId matches but channel is different
     */
    private fun changeDownloadWorker(devId: String, sessionId: Long, fromChannel: Int, toChannel: Int) {
        // Only requests a stop carrying a switch strategy chosen from the target channel. Nothing
        // in this method starts the download on the new channel.
        val strategy = if (NoteTransferChannel.isApMode(toChannel)) {
            StopStrategy.SWITCH_TO_AP  // Switch to AP mode
        } else {
            StopStrategy.SWITCH_TO_BLE  // Switch to BLE mode
        }

        stopDownload(devId, sessionId, fromChannel, strategy)

    }

    /**
     * Unified method to stop download based on current channel
     * Delegates to DownloadStopHandler
     */
    private fun stopDownload(
        devId: String,
        sessionId: Long,
        channel: Int,
        strategy: StopStrategy
    ) {
        // Every stop path in this class goes through this one call to stopHandler.
        stopHandler.stopDownload(devId, sessionId, channel, strategy)
    }


    ////////////////////////////////////////////////////////////////////////
    //                                                                    //
    //                            cache manager                           //
    //                                                                    //
    ////////////////////////////////////////////////////////////////////////
    private fun clearCache(devId: String?) {
        // A null or empty devId clears all sessions, all file id maps and all request state.
        // Either path also resets the speed monitor.
        Logger.w(TAG, "clearCache for device: $devId")

        if (!devId.isNullOrEmpty()) {
            sessionManager.removeSession(devId)
            dataTransformer.clearFileIdMap(devId)
            fileListFetcher.clearRequestState(devId)

        } else {
            sessionManager.clearAllSessions()
            dataTransformer.clearAllFileIdMaps()
            fileListFetcher.clearRequestState(null)

        }

        // Reset transfer speed monitor state
        transferSpeedMonitor.reset()
    }

    /**
     * Unlike loadOfflineFile, this skips the recording check and does not register the record
     * observer. It accepts only a valid BLE or AP channel.
     */
    override fun switchModeLoadOfflineFile(devId: String?, channel: Int, callback: IOfflineFilesProgress?) {
        Logger.d(TAG, "switchModeLoadOfflineFile devId: $devId, channel: $channel")
        updateProgressCallback(callback)

        if (devId.isNullOrEmpty()) {
            onError("10001","devId isNullOrEmpty")
            return
        }


        // Validate channel (must be BLE or AP)
        if (!NoteTransferChannel.isValid(channel)) {
            Logger.e(TAG, "switchModeLoadOfflineFile - Invalid channel: $channel")
            onError("10001","Invalid channel. Must be BLE(1) or AP(2)")
            return
        }

        // Get session
        val session = sessionManager.getSession(devId)
        if (session == null) {
            Logger.w(TAG, "switchModeLoadOfflineFile - Session not found for device: $devId, fetching file list first")
            onError("10001","Session not found for device: $devId")
            return
        }else{
            // onSuccess is sent with the session id before the switch or the start is attempted.
            onSuccess(session.sessionId)
        }

        // A download counts as active when the session id is non-zero and downloadStatus is
        // neither 0 nor 2. Example: status 1 on BLE with AP requested stops the BLE download with
        // SWITCH_TO_AP and leaves session.channel unchanged here.
        if (session.sessionId != 0L &&
            session.downloadStatus.get() != 0 &&
            session.downloadStatus.get() != 2) {
            Logger.i(TAG, "switchModeLoadOfflineFile - Active download detected, switching from channel ${session.channel} to $channel")

            val strategy = if (NoteTransferChannel.isApMode(channel)){
                StopStrategy.SWITCH_TO_AP
            }else{
                StopStrategy.SWITCH_TO_BLE
            }
            stopDownload(devId, session.sessionId, session.channel, strategy)
        } else {
            Logger.i(TAG, "switchModeLoadOfflineFile - No active download, creating new download worker with channel: $channel")
            // With no active download, the requested channel is written to the session first, so
            // later status reports show the new channel.
            session.channel = channel
            // No active download - create new download worker with requested channel
            createDownloadWorker(devId, channel)
        }
    }

    override fun registerFileProgressCallback(callback: IOfflineFilesProgress) {
        updateProgressCallback(callback)
    }

    override fun unRegisterFileProgressCallback(callback: IOfflineFilesProgress) {
        // Clears the listener only when the given callback equals the current one, so
        // unregistering a stale callback leaves the current one in place.
        if (progressCallback == callback) {
            progressCallback = null
        }
    }

    /**
     * Does nothing when no session is active.
     */
    override fun stopFileTransfer() {
        // Find any active downloading session
        val activeSession = sessionManager.currActiveSession()

        activeSession?.let {
            // Stop download using the session's channel
            stopDownload(
                devId = it.devId,
                sessionId = it.sessionId,
                channel = it.channel,
                strategy = StopStrategy.COMPLETE_STOP
            )
        }
    }

    private fun updateProgressCallback(callback: IOfflineFilesProgress?) {
        // A null argument leaves the previous listener registered.
        if (callback!=null){
            progressCallback = callback
        }
    }

    /**
     * Unified method to notify progress for a session
     *
     * @param devId Device ID
     * @param session Session to notify
     * @param channel Current transfer channel
     * @param errorCode Optional error code
     */
    private fun notifySessionProgress(
        devId: String,
        session: DownloadSessionManager.DownloadSession,
        channel: Int,
        errorCode: Int? = null
    ) {
        // transformProgressData may return null. In that case no progress event is sent.
        val status = notifier.transformProgressData(
            devId = devId,
            session = session,
            channel = channel,
            errorCode = errorCode
        )

        status?.let {

            progressCallback?.onProgress(it)
        }
    }

    /**
     * Unified method to handle download status and manage record listener
     *
     * @param session Session to handle status for
     */
    private fun handleDownloadStatus(session: DownloadSessionManager.DownloadSession) {
        when (session.downloadStatus.get()) {
            1 -> {
                recordObserver.register()
            }
            2 -> {
                if (!sessionManager.hasAnyActiveSession()){
                    recordObserver.unRegister()
                }
            }
            else -> {
                // Other states - do nothing
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////
    //                                                                    //
    //                            TransferObserver                             //
    //                                                                    //
    ////////////////////////////////////////////////////////////////////////
    /**
     * Implementation of TransferObserver interface
     * Handles all callbacks from transfer components
     */

    // ==================== Business Operation Callbacks ====================

    override fun onSuccess(sessionId: Long) {
        // Events are dropped silently when no progress callback is registered.
        progressCallback?.onSuccess(sessionId)
    }

    override fun onError(code: String?, error: String?) {
        progressCallback?.onError(code,error)
    }

    // ==================== Download Component Callbacks ====================

    override fun onProgressUpdated(devId: String, channel: Int, errorCode: Int?) {
        // Progress for a device with no session, for example after clearCache, is ignored.
        val session = sessionManager.getSession(devId) ?: return
        notifySessionProgress(devId, session, channel, errorCode)
    }

    override fun onApError(
        devId: String,
        code: String,
        msg: String
    ) {
        val session = sessionManager.getSession(devId) ?: return
        // The AP error code is parsed as an integer, and a non-numeric code such as "abc" becomes
        // 10096. The stop uses COMPLETE_STOP_NOT_FINISH, which onStopCompleted ignores, so the
        // session is not cleared.
        notifySessionProgress(devId, session, session.channel,errorCode = code.toIntOrNull() ?: 10096)
        stopDownload(devId, session.sessionId, session.channel, StopStrategy.COMPLETE_STOP_NOT_FINISH)
    }

    // ==================== Transfer Speed Monitor Callbacks ====================

    override fun onApConnectStateChanged(devId: String, channel: Int, state: Int) {
        val session = sessionManager.getSession(devId) ?: return
        // The new AP connection state is stored on the session before the progress notification is
        // built.
        session.apConnectState = state

        notifySessionProgress(
            devId = devId,
            session = session,
            channel = channel
        )
    }

    override fun onSpeedException(devId: String) {
        Logger.e(TAG, "NoteTransferSpeedMonitor - NOTE_AP_SPEED_EXCEPTION")

        val session = sessionManager.getSession(devId) ?: return

        // A slow transfer is reported with error 10095 before the download is stopped without
        // finishing. As with AP errors, the session survives.
        notifySessionProgress(
            devId = devId,
            session = session,
            channel = session.channel,
            errorCode = 10095
        )
        stopDownload(devId, session.sessionId, session.channel, StopStrategy.COMPLETE_STOP_NOT_FINISH)
    }

    // ==================== Stop Handler Callbacks ====================

    override fun onStopCompleted(devId: String, channel: Int, strategy: StopStrategy) {
        // Only COMPLETE_STOP marks the end of conversion, sends a final progress event and clears
        // the cache. The event is sent before the session is removed, so the listener still sees
        // the final state, and any later load needs a fresh status fetch.
        when (strategy) {
            StopStrategy.COMPLETE_STOP -> {
                // Mark transfer end
                transformProcessor.fileConvertManager.setTransferEnd()

                val session = sessionManager.getSession(devId)
                if (session!=null) {
                    notifySessionProgress(devId, session, channel)
                }

                // Clear cache
                clearCache(devId)
            }
            else -> {
                // Other strategies - do nothing
            }
        }
    }

    /**
     * Reports 10097 through the progress callback and returns false while recordObserver reports
     * recording. It returns true in every other case.
     */
    private fun ensureTransform():Boolean{
        if (recordObserver.isRecording){
            onError("10097","is recording unable transform")
            L.e(TAG, "is recording unable transform")
            return false;
        }
        return true
    }

    companion object {
        /**
         * Log tag shared by every Logger and L call in this class.
         */
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_"
    }
}
