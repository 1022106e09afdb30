package com.calverex.smart.earphone.enhance.manager.processor

import android.net.Uri

// insertToDatabase 中 files 流的谓词: 仅当 FileImportProcessor.isImporting 为真时放行
internal suspend fun insertToDatabaseFilesFilter(uri: Uri): Boolean {
    // The uri is ignored; items pass only while importing is true.
    return FileImportProcessor.isImporting
}
