/*
 * Stops a device's note file download and then either ends the transfer or restarts it on another
 * channel, depending on the stop strategy. stopDownload sets the session flags right away, then
 * launches a coroutine on the service scope. That coroutine first cancels the in-flight files
 * through the download worker, then runs the follow-up for the chosen strategy. The session is
 * found by device ID in the shared session state. It supplies the files to cancel and receives the
 * status, switch barrier and AP connect state. Every stop ends with onStopCompleted, and channel
 * switches also report onSuccess beforehand.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.note.transfer.ap.ApConnectionManager
import com.calverex.smart.earphone.enhance.note.transfer.ap.NoteTransferSpeedMonitor
import com.calverex.smart.earphone.enhance.note.transfer.data.NoteTransferChannel
import com.calverex.smart.earphone.enhance.note.transfer.data.StopStrategy
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 文件下载停止处理器
 *
 * 负责处理文件下载的停止和取消操作。
 * 核心职责：
 * 1. 处理用户主动停止下载
 * 2. 处理渠道切换导致的停止
 * 3. 协调清理资源
 */
class DownloadStopHandler(
    private val sessionState: SessionState,
    private val downloadWorker: DownloadWorker,
    private val apConnectionManager: ApConnectionManager,
    private val transferSpeedMonitor: NoteTransferSpeedMonitor,
    private val serviceScope: CoroutineScope,
    private val transferObserver: TransferObserver
) {

    /**
     * 直接停止下载（使用当前活动会话）
     */
    fun stopDirectly() {
        // With no active session this returns without doing anything; otherwise it fully stops
        // that session using the session's own device, session ID and channel.
        val activeSession = sessionState.currActiveSession() ?: return
        stopDownload(
            activeSession.devId,
            activeSession.sessionId,
            activeSession.channel,
            StopStrategy.COMPLETE_STOP,
        )
    }

    /**
     * 停止下载
     * @param devId 设备ID
     * @param sessionId 会话ID
     * @param channel 传输渠道
     * @param strategy 停止策略
     */
    fun stopDownload(devId: String, sessionId: Long, channel: Int, strategy: StopStrategy) {
        Logger.i(
            "earphone_enhance_AIFileDownloadServiceImpl_",
            "stopDownload - sessionId: $sessionId, devId: $devId, channel: $channel, strategy: $strategy",
        )

        // The lookup uses only devId, and sessionId appears only in the log. When the device has
        // no session, no flags are set and no stop coroutine is launched.
        val transferSession = sessionState.getSession(devId) ?: return

        // 根据停止策略设置下载状态
        when (strategy) {
            // COMPLETE_STOP sets status 2, while COMPLETE_STOP_NOT_FINISH and both switch
            // strategies set status 1.
            StopStrategy.COMPLETE_STOP -> {
                // 完全停止
                transferSession.downloadStatus.set(2)
            }

            StopStrategy.COMPLETE_STOP_NOT_FINISH -> {
                // 停止但未完成
                transferSession.downloadStatus.set(1)
            }

            // The switch flags are set on the calling thread before the coroutine launches, so
            // they are already in place while the old channel is being torn down.
            StopStrategy.SWITCH_TO_AP,
            StopStrategy.SWITCH_TO_BLE,
                -> {
                transferSession.let { session ->
                    session.switchBarrier = true
                    session.apConnectState = 0
                    session.downloadStatus.set(1)
                }
            }
        }

        // 异步执行停止传输
        serviceScope.launch {
            // The worker is told to stop before any AP is closed or a new channel is started; the
            // list of cancelled files returned here is ignored.
            performStopDownload(devId, channel)
            onStopTransportFinished(devId, channel, strategy)
        }
    }

    /**
     * 执行停止下载
     *
     * 1. 重置速度监听器
     * 2. 收集当前下载和下载失败的文件
     * 3. 通知下载控制器停止传输
     *
     * @param devId 设备ID
     * @param channel 传输渠道
     * @return 被取消的文件列表
     */
    private suspend fun performStopDownload(
        devId: String,
        channel: Int,
    ): List<FileInfoModel> {
        // 重置传输速度监听器
        transferSpeedMonitor.reset()

        // The command channel is resolved before the session check, so this conversion runs even
        // when no session exists.
        val cmdChannel = NoteTransferChannel.fromChannel(channel).cmdChannel

        //获取当前会话
        val session = sessionState.getSession(devId) ?: return emptyList()

        // 收集当前下载和下载失败的文件
        val allNeedCancelFile = mutableListOf<FileInfoModel>()
        // The list holds the current file first, followed by every failed download; when both are
        // absent the worker still receives an empty list.
        session.currentDownloadFile?.run {
            allNeedCancelFile.add(this)
        }
        if (session.failedDownloads.isNotEmpty()) {
            allNeedCancelFile.addAll(session.failedDownloads)
        }

        Logger.i(
            "earphone_enhance_AIFileDownloadServiceImpl_",
            "performStopDownload cancelDownload size:${allNeedCancelFile.size}, cmdChannel:${cmdChannel.name}",
        )

        //通知传输任务立即结束
        downloadWorker.stopDownload(devId, cmdChannel, allNeedCancelFile)

        return allNeedCancelFile
    }

    /**
     * 传输停止完成后的处理
     *
     * @param devId 设备ID
     * @param prevChannel 之前的传输渠道
     * @param strategy 停止策略
     */
    private fun onStopTransportFinished(
        devId: String,
        prevChannel: Int,
        strategy: StopStrategy,
    ) {
        // All four strategies are covered, and the observer call after this block runs for each of
        // them.
        when (strategy) {
            StopStrategy.COMPLETE_STOP,
            StopStrategy.COMPLETE_STOP_NOT_FINISH,
                -> {
                handleCompleteStop(devId, prevChannel)
            }

            StopStrategy.SWITCH_TO_AP -> {
                handleChannelSwitch(devId, prevChannel, NoteTransferChannel.AP.channel)
            }

            StopStrategy.SWITCH_TO_BLE -> {
                handleChannelSwitch(devId, prevChannel, NoteTransferChannel.BLE.channel)
            }
        }
        transferObserver.onStopCompleted(
            devId,
            prevChannel,
            strategy,
        )
    }

    /**
     * 处理完全停止
     */
    private fun handleCompleteStop(devId: String, prevChannel: Int) {
        // Only a previous AP channel has an AP to close; for BLE this path just logs.
        if (NoteTransferChannel.isApMode(prevChannel)) {
            apConnectionManager.closeDeviceAP(devId)
        }

        Logger.w(
            "earphone_enhance_AIFileDownloadServiceImpl_",
            "handleCompleteStop - Transformation complete, clearing cache",
        )
    }

    /**
     * 处理渠道切换
     */
    private fun handleChannelSwitch(devId: String, prevChannel: Int, targetChannel: Int) {
        Logger.i(
            "earphone_enhance_AIFileDownloadServiceImpl_",
            "handleChannelSwitch - devId: $devId, fromChannel: $prevChannel, toChannel: $targetChannel",
        )

        // A missing session is reported to the observer as session ID 0L.
        val session = sessionState.getSession(devId)
        // 通知观察者当前会话
        transferObserver.onSuccess(session?.sessionId ?: 0L)

        // This coroutine runs on its own, so onStopCompleted can fire before the old AP is closed
        // and the new download has started.
        serviceScope.launch {
            // 关闭当前渠道
            if (NoteTransferChannel.isApMode(prevChannel)) {
                // The close is synchronous so the 300 ms pause and the reopen start only after the
                // AP is down; switching from AP to AP therefore closes and reopens the AP.
                apConnectionManager.closeDeviceAPSync(devId)
            }

            // 短暂延迟
            delay(300)

            // 根据方向切换渠道
            if (NoteTransferChannel.isApMode(targetChannel)) {
                // 切换到AP
                apConnectionManager.openDeviceAp(
                    devId,
                    NoteTransferChannel.AP.channel,
                    object :
                        ApConnectionManager
                        .ApConnectionCallback {
                        // On AP, the download restarts only once the server reports it has
                        // started; if that callback never fires, nothing restarts.
                        override fun onServerStarted(deviceId: String) {
                            //启动下载
                            downloadWorker.startDownload(
                                deviceId,
                                NoteTransferChannel.AP.channel,
                                reStart = true,
                            )
                        }

                        // A stopped server is ignored here, whereas the BLE branch below restarts
                        // the download right after the delay without any callback.
                        override fun onServerStopped(deviceId: String) {}
                    })
            } else {
                // 切换到BLE
                downloadWorker.startDownload(
                    devId,
                    NoteTransferChannel.BLE.channel,
                    reStart = true,
                )
            }
        }
    }
}
