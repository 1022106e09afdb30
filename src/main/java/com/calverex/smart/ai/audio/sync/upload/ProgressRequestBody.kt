/*
 * Streams a whole file as a request body through a pooled buffer. After each chunk it reports
 * bytes sent, the total, an integer percent and a done flag to the listener.
 */
package com.calverex.smart.ai.audio.sync.upload

import com.calverex.smart.ai.audio.utils.ByteArrayPool

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

/**
 * 带上传进度的 RequestBody
 * 用于监听文件上传进度
 */
class ProgressRequestBody(
    private val file: File,
    private val contentType: MediaType?,
    private val listener: UploadProgressListener
) : RequestBody() {
    override fun contentType() = contentType

    override fun contentLength() = file.length()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // The buffer is borrowed from the shared pool and handed back only after the stream is
        // closed.
        val buffer = ByteArrayPool.getInstance().obtainBuffer(DEFAULT_BUFFER_SIZE)
        FileInputStream(file).use { inputStream ->
            val total = contentLength()
            var uploaded = 0L
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // The percent uses the file length read at write time; 3000 of 12000 bytes gives
                // 25. The done flag turns true once uploaded equals total.
                val progress = ((uploaded * 100) / total).toInt()
                listener.onProgress(uploaded, total, progress, uploaded == total)
            }
        }
        ByteArrayPool.getInstance().returnBuf(buffer)
    }
}
