/*
 * Locates the note mini app's earphone storage directory and copies MP3 files into it.
 * getMiniAppDataPath builds that directory path. getMiniAppFileDataPath maps a file name into it
 * without touching disk. mp3FileCopyCheck returns the path inside it and copies the source with
 * copyFileWithFileChannel when the file is not there yet.
 */
package com.calverex.smart.earphone.enhance.utils

import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

/**
 * 随口记小程序ID
 */
const val NOTE_MINI_APP_ID = "YOUR_NOTE_MINI_APP_ID"

/**
 * 获取小程序的数据存储目录
 *
 * @param appId 小程序ID
 * @return 小程序数据存储目录路径（绝对路径）
 */
fun getMiniAppDataPath(appId: String = NOTE_MINI_APP_ID): String {
    return GZLSandboxMiniApp.getInstance().getUserDataPath(appId) + "${File.separator}earphone"
}

/**
 * 获取小程序文件的数据存储目录
 *
 * @param inputPath 文件
 * @return 小程序数据存储目录路径（绝对路径）
 */
fun getMiniAppFileDataPath(inputPath: String): String {
    val targetDirectory = getMiniAppDataPath()
    // Only the file name is kept, so /a/b/x.mp3 maps to <dataDir>/x.mp3, and same-named files from
    // different folders share one target.
    return File(targetDirectory, File(inputPath).name).absolutePath
}


/**
 * 拷贝检查文件，当传入mp3真实文件位置在可用外部目录时，无需移动；当不在可用外部目录时会通过文件流拷贝到可用外部目录
 *
 * @param inputPath
 * @return 最终可用路径
 */
fun mp3FileCopyCheck(inputPath: String): String {
    var resultPath = ""
    try {
        if (inputPath.isEmpty()) {
            return ""
        }
        val targetDirectory = getMiniAppDataPath()
        // This is a plain string prefix check on the path.
        if (inputPath.startsWith(targetDirectory)) { //判断文件是否在目标目录下，是的话就不拷贝直接返回
            return inputPath
        }
        val sourceFile = File(inputPath)
        val targetFile = File(targetDirectory, sourceFile.name)
        resultPath = targetFile.absolutePath
        // A missing source still returns the target path, not an empty string.
        if (!sourceFile.exists()) {
            return resultPath
        }
        targetFile.parentFile?.mkdirs()  // 确保目标目录存在
        // An existing target with the same name is reused without comparing contents.
        if (targetFile.exists()) {  //文件已经存在不需要重新拷贝
            return resultPath
        }
        try {
            copyFileWithFileChannel(sourceFile, targetFile)  // 实际拷贝文件
        } catch (e: Exception) {
            targetFile.delete()  // 删除未拷贝完整的文件
            throw e
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure gives "", the same as empty input.
        resultPath = ""
    }
    return resultPath
}

/**
 * 使用FileChannel拷贝文件
 */
private fun copyFileWithFileChannel(sourceFile: File, targetFile: File) {
    var inputChannel: FileChannel? = null
    var outputChannel: FileChannel? = null
    try {
        inputChannel = FileInputStream(sourceFile).channel
        outputChannel = FileOutputStream(targetFile).channel
        val size = inputChannel.size()
        var pos = 0L
        // transferTo may move fewer bytes than requested, so pos advances until the whole size is
        // copied.
        while (pos < size) {
            pos += inputChannel.transferTo(pos, size - pos, outputChannel)
        }
        // force(false) flushes the file contents but not its metadata.
        outputChannel.force(false) // 确保数据写入文件
    } finally {
        inputChannel?.close()
        outputChannel?.close()
    }
}
