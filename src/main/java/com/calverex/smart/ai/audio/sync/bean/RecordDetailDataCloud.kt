/*
 * Bundles a recording's required base info with its optional file and encryption info.
 */
package com.calverex.smart.ai.audio.sync.bean

data class RecordDetailDataCloud(
    // 录音基本信息
    val baseInfo: RecordBaseInfo,
    // 录音文件信息
    val fileInfo: RecordFileInfo?,
    // 录音加密信息
    val encryptionInfo: RecordEncryptionInfo?
)
