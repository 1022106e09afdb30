package com.calverex.smart.earphone.enhance.manager.processor

import android.net.Uri
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * insertToDatabase 方法的 flow 核心逻辑：逐个处理 Uri，丢弃处理结果为空的项
 * 提取自 FileImportProcessor.insertToDatabase
 */
internal fun insertToDatabaseFlow(
    flowFiles: Flow<Uri>,
    timestamp: Long
): Flow<InjectedAudioFile> = flowFiles.mapNotNull { uri ->
    FileImportProcessor.processSingleUri(uri, timestamp)
}
