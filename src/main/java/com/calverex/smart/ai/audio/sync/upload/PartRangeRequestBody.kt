/*
 * Streams one byte range of a file as an OkHttp request body. It seeks to startOffset and copies
 * at most partLength bytes in chunks. With a listener and a positive total length, progress is
 * reported as a whole-file percentage by adding the bytes sent in earlier parts.
 */
package com.calverex.smart.ai.audio.sync.upload

import java.io.File
import java.io.RandomAccessFile

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

/**
 * @desc : 文件的分 part 区间上传的请求 Body
 */
class PartRangeRequestBody(
    private val file: File,
    private val startOffset: Long,
    private val partLength: Long,
    private val progressListener: UploadProgressListener? = null,
    private val totalFileLen: Long = 0,
    private val baseUploaded: Long = 0,
    private val isLastPart: Boolean = false
) : RequestBody() {
    override fun contentType(): MediaType? = null

    override fun contentLength() = partLength

    override fun writeTo(sink: BufferedSink) {
        if (partLength <= 0) {
            return
        }

        val buffer = ByteArray(8192)
        var remaining = partLength
        var uploaded = 0L
        var lastReportedPercent = -1

        RandomAccessFile(file, "r").use { raf ->
            raf.seek(startOffset)
            while (remaining > 0) {
                // Each read is capped at the bytes still owed, so the range is never overrun; with
                // 20000 remaining, reads are 8192, 8192, then 3616.
                val read = raf.read(buffer, 0, minOf(remaining, buffer.size.toLong()).toInt())
                if (read <= 0) break
                sink.write(buffer, 0, read)
                remaining -= read
                uploaded += read

                progressListener?.let {
                    val totalAllUploaded = baseUploaded + uploaded
                    if (totalFileLen > 0) {
                        // Example: baseUploaded 5000000 plus uploaded 8192 over totalFileLen
                        // 10000000 gives 50.
                        val currentPercent = ((totalAllUploaded * 100 / totalFileLen).toInt()).coerceIn(0, 100)

                        val isPartComplete = isLastPart && uploaded >= partLength
                        // Reports only when the whole percent changes, plus once when the last
                        // part is fully written, so that call carries the completion flag.
                        if (currentPercent != lastReportedPercent || isPartComplete) {
                            it.onProgress(totalAllUploaded, totalFileLen, currentPercent, isPartComplete)
                            lastReportedPercent = currentPercent
                        }
                    }
                }
            }
        }
    }
}
