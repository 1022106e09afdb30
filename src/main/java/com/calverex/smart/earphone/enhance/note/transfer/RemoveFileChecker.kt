/*
 * When the auto-delete switch is on, it compares a device's file list with the current user's
 * local note records. Device files whose fileId matches a record's deviceUniqueId get a BLE delete
 * command, and the device list comes back without them. filterDeletedFiles runs the steps in
 * order: load records, match, delete, exclude. The only state held is the injected transfer
 * helper.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import android.text.TextUtils
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.note.autoDeleteNoteFile
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.FileInfoModel

/**
 * 设备文件删除确认器
 *
 * 负责：
 * 1. 查询本地笔记记录文件
 * 2. 找出本地已有记录但设备上仍存在的文件，并向设备发送删除命令
 * 3. 过滤设备文件列表，排除已删除的文件
 */
class RemoveFileChecker(private val transferHelper: DeviceFileTransferHelper) {

    companion object {
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_DeviceFileDeletionHandler"
    }

    /**
     * 删除本地已有记录的设备文件，并返回剩余的设备文件
     *
     * 流程：
     * 1. 查询本地笔记文件列表
     * 2. 找出在设备文件列表中存在且本地已有记录的文件
     * 3. 向设备发送删除命令
     * 4. 返回过滤后的设备文件列表
     *
     * @param devId 设备ID
     * @param deviceFiles 设备文件列表
     * @return 过滤后的设备文件列表
     */
    suspend fun filterDeletedFiles(
        devId: String,
        deviceFiles: List<FileInfoModel>
    ): List<FileInfoModel> {
        // 检查开关是否启用
        if (!autoDeleteNoteFile) return deviceFiles

        // An empty device list returns a fresh empty list before any database query.
        if (deviceFiles.isEmpty()) return emptyList()

        // 步骤1: 查询本地笔记文件
        val localNoteFiles = loadLocalNoteFiles()
        // With no local note records nothing can match, so the device list is returned unchanged.
        if (localNoteFiles.isEmpty()) return deviceFiles

        // 步骤2: 找出需要删除的设备文件
        val filesToDelete = findUndeletedFiles(deviceFiles, localNoteFiles)
        if (filesToDelete.isEmpty()) return deviceFiles

        // 步骤3: 发送删除命令
        Logger.i(TAG,"filterDeletedFiles find undelete file: $filesToDelete, size: ${filesToDelete.size}")
        // The delete call's result is not inspected, so the matched files are excluded from the
        // returned list either way.
        transferHelper.deleteDeviceFile(
            devId = devId,
            cmdChannel = CmdChannel.BLE,
            filesToDelete = filesToDelete
        )

        // 步骤4: 返回排除已删除文件后的列表
        return excludeDeletedFiles(deviceFiles, filesToDelete)
    }

    /**
     * 加载当前用户的本地笔记记录文件（路径以 note_ 开头）
     */
    private suspend fun loadLocalNoteFiles(): List<RecordFile> {
        // The !! throws if getUserId returns null, while an empty id yields no records.
        val userId = EarphoneUtils.getUserId()!!
        if (userId.isEmpty()) return emptyList()

        // Keeps only records whose uid equals the user id and whose filePath starts with "note_".
        // A null filePath is dropped because the safe call gives null, which is not true.
        return DaoFactory.getRecordDao()
            .queryAllRecordFiles()
            .filter { TextUtils.equals(it.uid, userId) }
            .filter { it.filePath?.startsWith("note_") == true }
    }

    /**
     * 找出本地已有记录但设备中仍存在的文件
     */
    private fun findUndeletedFiles(
        deviceFiles: List<FileInfoModel>,
        localNoteFiles: List<RecordFile>
    ): List<FileInfoModel> {
        // Matches on deviceUniqueId == fileId. For example, device ids A, B, C and record ids A, C
        // give [A, C]. The work grows with device files times records.
        return deviceFiles.filter { device ->
            localNoteFiles.any { it.deviceUniqueId == device.fileId }
        }
    }

    /**
     * 排除需要删除的文件
     */
    private fun excludeDeletedFiles(
        deviceFiles: List<FileInfoModel>,
        filesToDelete: List<FileInfoModel>
    ): List<FileInfoModel> {
        // Drops every device entry whose fileId appears in filesToDelete, so repeated entries with
        // one id all go. For example, [A, B, C] minus [A, C] gives [B].
        return deviceFiles.filter { device ->
            filesToDelete.none { deleted ->
                deleted.fileId == device.fileId
            }
        }
    }
}
