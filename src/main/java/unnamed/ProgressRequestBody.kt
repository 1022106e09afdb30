/*
 * OkHttp request body that streams a file from disk and reports upload progress to an
 * UploadProgressListener. It copies the file in 8 KB chunks through a pooled buffer. After each
 * chunk it computes a whole-number percentage and notifies the listener only when that value
 * changes and is even.
 */
package unnamed

import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.earphone.enhance.manager.task.upload.UploadProgressListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(private val file: File, private val contentType: String, private val listener: UploadProgressListener) : RequestBody() {

    /**
     * Last percentage reported; it is kept on the instance and is not reset between writeTo calls.
     */
    private var oldPercent = 0

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun contentLength(): Long {
        return file.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // Taken from the shared pool and returned after the copy loop.
        val buf = ByteArrayPool.getInstance().obtainBuffer(8192)
        FileInputStream(file).use {
            var uploaded = 0L
            val fileSize = contentLength()
            var read = it.read(buf)
            while (read != -1) {
                sink.write(buf!!, 0, read)
                uploaded += read
                // Integer division: for example, 8192 bytes of 1,000,000 gives 0. An empty file
                // never gets here, because the first read returns -1.
                val percent = (100 * uploaded / fileSize).toInt()
                // report only on even percent changes
                if (oldPercent != percent) {
                    // An odd value is skipped, and oldPercent stays put. Example: a jump from 4 to
                    // 7 reports nothing, and the next even value reports. 100 is even, so
                    // completion is always reported with the last flag true.
                    if (percent % 2 == 0) {
                        oldPercent = percent
                        listener.onProgress(uploaded, fileSize, percent, uploaded == fileSize)
                    }
                }
                read = it.read(buf)
            }
            ByteArrayPool.getInstance().returnBuf(buf)
        }
    }
}
