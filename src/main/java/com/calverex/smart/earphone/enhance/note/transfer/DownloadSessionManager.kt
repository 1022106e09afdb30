/*
 * Keeps one DownloadSession per device id in an insertion-ordered map and answers which device is
 * idle, downloading or finished, with statuses 0, 1 and 2 held in each session's AtomicInteger.
 * Callers create entries through getOrCreateSession; getSession later assigns the session id on
 * first lookup. getSessionOrNoData hands out an unstored finished placeholder when no entry
 * exists. The companion functions read a session's four file lists and its current FileStatusInfo
 * to derive overall percent progress and estimated seconds left.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 会话管理实现类
 */
class DownloadSessionManager() : SessionState {

    // 按设备 ID 保存下载会话
    private val deviceSessionMap = mutableMapOf<String, DownloadSession>()

    // 定义状态常量
    companion object {
        const val DOWNLOAD_STATUS_IDLE = 0
        const val DOWNLOAD_STATUS_IN_PROGRESS = 1
        const val DOWNLOAD_STATUS_FINISHED = 2

        // Sentinel returned by computeRemainingDownloadTime when speed is under 1 KB/s, no status
        // is known, or the calculation throws; callers must tell it apart from a real count of
        // seconds.
        const val REMAINING_TIME_RATE_TOO_LOW = -10000

        private const val BYTES_PER_KB = 1024L
        private const val RANDOM_OFFSET_MAX = 1000

        /**
         * 计算预计下载完成还剩余时间 单位秒
         */
        fun computeRemainingDownloadTime(session: DownloadSession): Int {
            return kotlin.runCatching {
                val currentFileProgress =
                    session.currentFileStatusInfo ?: return REMAINING_TIME_RATE_TOO_LOW
                val speed = session.currentFileStatusInfo?.speed ?: 0
                // 当前下载的网速过低，不做计算直接丢弃；不够1KB/s代表没有实际意义，忽略不计
                if (speed < BYTES_PER_KB) {
                    // With a slow rate and progress still at 0, the last accepted estimate is
                    // reused so a stalled start does not blank the display; a stored value of 0
                    // falls through to the sentinel.
                    if (currentFileProgress.progress == 0 && session.remainingDownloadTime != 0) {
                        // progress为0时返回上一次的值
                        return session.remainingDownloadTime
                    }
                    return REMAINING_TIME_RATE_TOO_LOW
                }
                // 待下载文件总大小
                var totalSize = 0L

                // 待下载文件
                session.toBeDownloaded.forEach {
                    // Sums all pending files, including the one in flight, and then removes its
                    // finished share. Example: pending files of 10,000 and 20,000 bytes, with the
                    // current 10,000-byte file at 40%, give 30,000 - 4,000 = 26,000 bytes; at
                    // 2,048 B/s that is 12 seconds after integer division.
                    totalSize += it.fileSize
                }
                // 减去当前文件的已下载大小
                totalSize -= currentFileProgress.fileSize * currentFileProgress.progress / 100
                // 防止负值
                totalSize = totalSize.coerceAtLeast(0)
                val fileDownloadTime = (totalSize / speed).toInt()
                fileDownloadTime
            }.getOrDefault(REMAINING_TIME_RATE_TOO_LOW)
        }

        /**
         * 计算当前下载进度
         */
        fun computeDownloadProgress(session: DownloadSession): Int =
            runCatching {
                //总共文件大小
                var totalFileSize = 0L

                // 已经下载成功+失败+转换中的文件大小
                var downloadedFileSize = 0L

                // 当前正在下载的文件已下载的大小
                var currentDownloadFileSize = 0L


                // 待下载里面没有文件，说明已经下载完成
                if (session.toBeDownloaded.isEmpty()) {
                    // An empty pending list reports 100 before the current status is read, so a
                    // stale currentFileStatusInfo cannot lower a finished session.
                    return 100
                }
                // The denominator is the combined size of the pending, failed, successful and
                // transforming lists.
                session.toBeDownloaded.forEach {
                    totalFileSize += it.fileSize
                }
                session.failedDownloads.forEach {
                    totalFileSize += it.fileSize
                }

                session.successfulDownloads.forEach {
                    totalFileSize += it.fileSize
                }

                session.transformingFiles.forEach {
                    totalFileSize += it.fileSize
                }

                // Without a status the result is 0. The current file's partial bytes are counted
                // separately, so entries with its id are skipped in the finished lists to avoid
                // counting it twice. Example: 30,000 pending bytes plus 10,000 successful bytes
                // make 40,000; the current 20,000-byte file at 50% adds 10,000, so (10,000 +
                // 10,000) / 40,000 gives 50.
                val currentFileStatusInfo = session.currentFileStatusInfo ?: return 0

                // 当前文件已下载的大小
                currentDownloadFileSize += currentFileStatusInfo.fileSize * currentFileStatusInfo.progress / 100


                // 排除当前正在下载的文件
                session.failedDownloads.filter {
                    it.fileId != currentFileStatusInfo.fileId
                }.forEach {
                    downloadedFileSize += it.fileSize
                }
                session.successfulDownloads.filter {
                    it.fileId != currentFileStatusInfo.fileId
                }.forEach {
                    downloadedFileSize += it.fileSize
                }
                session.transformingFiles.filter {
                    it.fileId != currentFileStatusInfo.fileId
                }.forEach {
                    downloadedFileSize += it.fileSize
                }
                (((downloadedFileSize + currentDownloadFileSize).toDouble() / totalFileSize) * 100).toInt()
            }.getOrDefault(0)
    }

    /**
     * 下载会话数据类
     * @param devId 设备 ID
     * @param sessionId 会话 ID
     * @param channel 传输通道
     * @param apConnectState AP 连接状态
     * @param toBeDownloaded 待下载文件列表
     * @param successfulDownloads 已下载文件列表
     * @param transformingFiles 正在转换文件列表
     * @param failedDownloads 下载失败的文件列表
     * @param currentDownloadFile 当前正在下载的文件
     * @param currentFileStatusInfo 当前下载文件状态信息
     * @param downloadStatus 下载状态（0--空闲 1--下载中 2--下载完成）
     */
    data class DownloadSession(
        var devId: String,
        var sessionId: Long = 0,
        var channel: Int = 0,
        var apConnectState: Int = 0,
        val toBeDownloaded: MutableList<FileInfoModel> = CopyOnWriteArrayList(),
        val successfulDownloads: MutableList<FileInfoModel> = CopyOnWriteArrayList(),
        val transformingFiles: MutableList<FileInfoModel> = CopyOnWriteArrayList(),
        val failedDownloads: MutableList<FileInfoModel> = CopyOnWriteArrayList(),
        var currentDownloadFile: FileInfoModel? = null,
        var currentFileStatusInfo: FileStatusInfo? = null,
        val downloadStatus: AtomicInteger = AtomicInteger(DOWNLOAD_STATUS_IDLE),
        val remainingFiles: AtomicInteger = AtomicInteger(0),
        var switchBarrier: Boolean = false
    )  {
        /**
         * Writes within 1000 ms of the last accepted write are silently dropped. Because
         * lastUpdateTime starts at 0, the first write always lands; a second write 400 ms later is
         * ignored.
         */
        var remainingDownloadTime = 0
            set(newValue) {
                val now = System.currentTimeMillis()
                if (now - lastUpdateTime >= 1000) {
                    field = newValue
                    lastUpdateTime = now
                }
            }
        private var lastUpdateTime: Long = 0
        var downloadedFileProgress: Int = 0
            set(value) {
                field = value
            }
    }

    /**
     * 获取指定设备的当前会话
     * @param devId 设备 ID
     * @return 下载会话，若不存在则返回 null
     */
    override fun getSession(devId: String): DownloadSession? {
        val session =  deviceSessionMap[devId]
        if (session != null) {
            // Only stored sessions whose id is still 0 get a new id here; getOrCreateSession
            // leaves it at 0 until this lookup.
            if (session.sessionId == 0L) {
                session.sessionId = createSessionId()
                Logger.w("earphone_enhance_AIFileDownloadServiceImpl_", "createDownloadWorker newSession: ${session.sessionId}")
            }
        }
        return session
    }

    /**
     * 获取或创建指定设备的会话
     * @param devId 设备 ID
     * @return 下载会话
     */
    override fun getOrCreateSession(devId: String): DownloadSession {
        // An existing session is returned as it is, with its lists and status untouched.
        return deviceSessionMap.getOrPut(devId) {
            DownloadSession(devId)
        }
    }

    override fun getSessionOrNoData(devId: String): DownloadSession {
        return  deviceSessionMap[devId]?: getNoDataSession(devId)
    }

    /**
     * The placeholder is never put in the map, so later lookups or removals do not see it; it
     * reads as finished with empty lists.
     */
    private fun getNoDataSession(devId: String):DownloadSession {
          val session = DownloadSession(devId=devId)
        session.downloadStatus.set(DOWNLOAD_STATUS_FINISHED)
        return session
    }

    override fun removeSession(devId: String) {
        deviceSessionMap.remove(devId)
    }

    override fun clearAllSessions() {
        deviceSessionMap.clear()
    }


    /**
     * Any status other than idle counts here, so a finished session returns true, unlike
     * hasAnyActiveSession and currActiveSession, which match only in-progress sessions.
     */
    override fun hasActiveSession(devId: String?): Boolean {
        if(devId==null) return false
        return  deviceSessionMap[devId]?.let { session ->
            val status =  session.downloadStatus.get()
            status!=DOWNLOAD_STATUS_IDLE
        }?: false
    }

    override fun hasAnyActiveSession(): Boolean {
        if(deviceSessionMap.values.isNotEmpty()){
            return deviceSessionMap.values.any{it.downloadStatus.get()==DOWNLOAD_STATUS_IN_PROGRESS }
        }else{
            return false
        }
    }

    /**
     * When several sessions are in progress, the one whose device was inserted first wins.
     */
    override fun currActiveSession(): DownloadSession? {
        return  deviceSessionMap.values.firstOrNull { session ->
            val status =  session.downloadStatus.get()
            status==DOWNLOAD_STATUS_IN_PROGRESS
        }
    }


    /**
     * The id is the current time in milliseconds plus a 0–999 offset from a Random seeded with the
     * time.
     */
    private fun createSessionId(): Long {
        return System.currentTimeMillis() + Random(System.currentTimeMillis()).nextInt(
            RANDOM_OFFSET_MAX
        )
    }

}
