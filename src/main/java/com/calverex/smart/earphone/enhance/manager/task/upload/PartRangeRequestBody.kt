/*
 * Streams one byte range of a file as an OkHttp request body, so a large file can be sent in
 * parts, each with its own offset and length. While writing, it adds the bytes sent in this part
 * to the bytes of earlier parts and reports an overall percent, so progress runs on across parts.
 */
package com.calverex.smart.earphone.enhance.manager.task.upload

import java.io.File
import java.io.RandomAccessFile
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * 基于文件范围读取的 RequestBody。
 * @param progressListener 可选：写入字节时回调 [UploadProgressListener.onProgress]（按 [totalFileLen] 与 [baseUploaded] 累计折算为 0~100 进度）
 * @param totalFileLen 大于 0 时回调进度；传 0 则不回调
 * @param baseUploaded 本段之前已成功传完整段的字节和（分段上传时使用）
 * @param isLastPart 为 true 时在本段写满后以 isComplete=true 回调（[onProgress] 的 isComplete）
 */
class PartRangeRequestBody(
    private val file: File,
    private val startOffset: Long,
    private val partLength: Long,
    private val contentType: String = "audio/ogg",
    private val progressListener: UploadProgressListener? = null,
    /** <=0 表示本段不发进度 */
    private val totalFileLen: Long = 0L,
    private val baseUploaded: Long = 0L,
    /** 为 true 时在本段写满后强制发出一次 isComplete 回调 */
    private val isLastPart: Boolean = false
) : RequestBody() {

    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = partLength

    override fun writeTo(sink: BufferedSink) {
        if (partLength <= 0L) return
        val bufferSize = 8192
        val buf = ByteArray(bufferSize)
        var bytesRemaining = partLength
        var sentInPart = 0L
        var lastPct = -1
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(startOffset)
            while (bytesRemaining > 0L) {
                val toRead = minOf(bytesRemaining, bufferSize.toLong()).toInt()
                val n = raf.read(buf, 0, toRead)
                // Reaching the end of the file ends the write early, so fewer than partLength
                // bytes may be sent.
                if (n <= 0) break
                sink.write(buf, 0, n)
                bytesRemaining -= n
                sentInPart += n
                if (progressListener != null && totalFileLen > 0L) {
                    val overallSentEnd = baseUploaded + sentInPart
                    // Example: base 1000, 500 sent here and total 3000 give 1500*100/3000 = 50.
                    var pct = ((overallSentEnd * 100L) / totalFileLen).toInt()
                    pct = pct.coerceIn(0, 100)
                    val forceComplete = isLastPart && sentInPart >= partLength
                    // Fires only when the whole percent changes, plus once when the last part is
                    // fully written, so isComplete is sent even if 100 was already reported.
                    if (pct != lastPct || forceComplete) {
                        lastPct = pct
                        progressListener.onProgress(overallSentEnd, totalFileLen, pct, forceComplete)
                    }
                }
            }
        }
    }
}
