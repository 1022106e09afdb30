/*
 * Turns a download session's state into a DeviceOfflineFileStatus snapshot for the UI layer. The
 * snapshot holds counters, the speed and one FileDigest for each file in each of the session's
 * lists. transformData reads the current file status once and passes it to transformItem for every
 * file, so only the file whose ID matches shows progress. transformItem also records, per device,
 * the second each file ID is first seen. getFileTimestamp reads those values until clearFileIdMap
 * or clearAllFileIdMaps drops them.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.ai.audio.utils.toTwoDecimals
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.bean.FileDigest
import com.calverex.smart.earphone.enhance.api.bean.OfflineFilesResponse
import com.calverex.smart.earphone.enhance.note.makeFileName
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo

class DataTransformer {

    /**
     * Outer key is devId; inner key is the file ID plus the "timeStamp" suffix, and the value is
     * the first-seen time in seconds.
     */
    private val fileIdMapByDevId: MutableMap<String, MutableMap<String, Long>> = mutableMapOf()

    /**
     * 把下载的状态转换成返回给UI层的数据
     */
    fun transformData(
        devId: String,
        session: DownloadSessionManager.DownloadSession,
        channel: Int,
        errorCode: Int? = null
    ): DeviceOfflineFileStatus {
        return DeviceOfflineFileStatus().apply {
            this.status = session.downloadStatus.get()
            this.sessionId = session.sessionId
            this.errorCode = errorCode
            // Read once so the current file and all list items are compared against the same
            // status object.
            val curStatusInfo = session.currentFileStatusInfo
            this.response = OfflineFilesResponse().apply {
                this.deviceId = devId
                this.channel = channel
                this.apConnectState = session.apConnectState
                // Raw speed is divided by 1024 and rounded to two decimals, e.g. 2048 becomes 2.0;
                // a missing status gives 0.0.
                this.speed = (curStatusInfo?.speed?.div(1024.0))?.toTwoDecimals() ?: 0.0
                this.remainingDownloadTime = session.remainingDownloadTime
                this.downloadedFileProgress = session.downloadedFileProgress
                // Counts all four lists, e.g. 3 waiting, 1 failed, 0 transforming and 2 successful
                // gives 6.
                this.total = session.toBeDownloaded.size +
                        session.failedDownloads.size +
                        session.transformingFiles.size +
                        session.successfulDownloads.size
                // Excludes the waiting list, so with the numbers above this is 3.
                this.size = session.transformingFiles.size +
                        session.failedDownloads.size +
                        session.successfulDownloads.size
                // currentDownloadFile may be null; transformItem then fills the digest with the
                // current time, zero progress and an empty or generated name.
                this.curFile = session.currentDownloadFile.let { transformItem(devId, curStatusInfo, it) }
                this.files_waiting = session.toBeDownloaded.let { transformItems(devId, curStatusInfo, it) }
                this.files_failed = session.failedDownloads.let { transformItems(devId, curStatusInfo, it) }
                this.files_transform = session.transformingFiles.let { transformItems(devId, curStatusInfo, it) }
                this.files_successed = session.successfulDownloads.let { transformItems(devId, curStatusInfo, it) }
            }
        }
    }

    /**
     * 把单个文件转换成返回给UI层的数据格式
     * @param devId 设备ID
     * @param currentFileStatusInfo 当前正在下载的文件的状态，可为空
     * @param curFile 单个文件
     */
    private fun transformItem(
        devId: String,
        currentFileStatusInfo: FileStatusInfo? = null,
        curFile: FileInfoModel?
    ): FileDigest {
        return FileDigest().apply {
            val map = getOrCreateFileIdMap(devId)
            // 记录文件首次出现时的时间戳
            if (curFile?.fileId != null && !map.containsKey(createTimestampKey(curFile.fileId))) {
                map[createTimestampKey(curFile.fileId)] = getTimestamp()
            }
            // fileId and timeStamp both take the device's modifyTime, falling back to the current
            // second when it is absent.
            this.fileId = curFile?.modifyTime ?: getTimestamp()
            this.progress = calculateFileProgress(curFile, currentFileStatusInfo)
            this.timeStamp = curFile?.modifyTime ?: getTimestamp()
            // 优先用修改时间生成文件名，否则取去掉.dat后缀的文件ID，再没有，就给空。
            this.fileName = makeFileName(curFile?.modifyTime ?: 0L) ?: curFile?.fileId?.removeSuffix(".dat") ?: ""
            // Converting to Long drops any fractional part of the duration.
            this.fileDuring = curFile?.duration?.toLong() ?: 0L
        }
    }

    /**
     * 生成缓存的key
     * @param fileId 文件ID
     * @return 返回 fileId添加timeStamp后缀
     */
    private fun createTimestampKey(fileId: String): String {
        // For example, "rec1.dat" maps to "rec1.dattimeStamp".
        return "${fileId}timeStamp"
    }

    /**
     * 计算文件的下载进度：只有当前正在下载的文件返回其进度，其它文件为0
     * @param curFile 当前处理的文件
     * @param currentFileStatusInfo 当前正在下载的文件的状态
     * @return  进度
     */
    private fun calculateFileProgress(
        curFile: FileInfoModel?,
        currentFileStatusInfo: FileStatusInfo?
    ): Double {
        // Two null IDs compare equal here, but progress still falls back to 0.0 when the status is
        // null.
        return if (curFile?.fileId == currentFileStatusInfo?.fileId) {
            currentFileStatusInfo?.progress?.toDouble() ?: 0.0
        } else {
            0.0
        }
    }

    /**
     * 将FileInfoModel列表转换为FileDigest列表
     * @param devId 设备ID
     * @param currentFileStatusInfo 当前文件状态信息，可为空
     * @param files FileInfoModel列表
     * @return 转换后的FileDigest列表
     */
    private fun transformItems(
        devId: String,
        currentFileStatusInfo: FileStatusInfo? = null,
        files: MutableList<FileInfoModel>
    ): MutableList<FileDigest> = files.map { transformItem(devId, currentFileStatusInfo, it) }.toMutableList()

    /**
     * 根据文件ID获取文件时间戳
     * @param fileId 文件ID
     * @return 文件对应的时间戳，如果未找到则返回当前时间戳
     */
    fun getFileTimestamp(devId: String, fileId: String): Long =
        getFileIdMap(devId)?.get(createTimestampKey(fileId)) ?: getTimestamp()

    /**
     * 获取当前时间的秒级时间戳
     * @return 当前时间的秒级时间戳
     */
    private fun getTimestamp(): Long = System.currentTimeMillis() / 1000

    /**
     * 清除指定devId的文件ID映射表
     * @param devId 设备ID
     */
    fun clearFileIdMap(devId: String) {
        // After this, getFileTimestamp returns the current second for that device's files until
        // transformItem records them again.
        fileIdMapByDevId.remove(devId)
    }

    /**
     * 清除所有文件ID映射表
     */
    fun clearAllFileIdMaps() {
        // Removes the recorded times for every device at once.
        fileIdMapByDevId.clear()
    }

    /**
     * 获取指定devId的文件ID映射表
     * @param devId 设备ID
     * @return 指定设备的文件ID映射表，未找到则返回null
     */
    private fun getFileIdMap(devId: String): MutableMap<String, Long>? =
        fileIdMapByDevId[devId]

    /**
     * 获取或创建指定devId的文件ID映射表
     * @param devId 设备ID
     * @return 指定设备的文件ID映射表
     */
    private fun getOrCreateFileIdMap(devId: String): MutableMap<String, Long> =
        fileIdMapByDevId.getOrPut(devId) { mutableMapOf() }

}
