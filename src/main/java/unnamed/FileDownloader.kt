/*
 * Downloads a URL into a file on the IO dispatcher, with optional resume. If resume is allowed and
 * the file already exists, its length is sent as a Range start. The body is then appended, unless
 * the server sends the whole file instead of a 206. Progress is reported after each 8 KB read.
 * Returns true on success and false on an HTTP error, a missing body or any exception.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object FileDownloader {
    val TAG: String = "FileDownloader"
    private val client: OkHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .build()

    suspend fun downloadFile(
        url: String,
        destFile: File,
        onProgress: (downloadedBytes: Long, totalBytes: Long) -> Unit = { _, _ -> },
        supportResume: Boolean = true
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            destFile.parentFile?.mkdirs()

            var downloadedBytes = 0L

            // With supportResume false, an existing file is overwritten from byte 0.
            if (supportResume && destFile.exists()) {
                downloadedBytes = destFile.length()
            }

            val requestBuilder = Request.Builder().url(url)

            // resume from the bytes already on disk
            if (downloadedBytes > 0) {
                requestBuilder.addHeader("Range", "bytes=$downloadedBytes-")
            }

            val request = requestBuilder.build()

            val response = client.newCall(request).execute()
            // A non-2xx status, such as a 416 reply to an unsatisfiable Range, ends the download
            // with false.
            if (!response.isSuccessful) {
                L.e(TAG, "❌ Download failed: ${response.code}")
                response.close()
                return@withContext false
            }

            // A full response (not 206) replaces the partial file from byte 0
            if (downloadedBytes > 0 && response.code != 206) {
                downloadedBytes = 0L
            }

            val body = response.body
            if (body == null) {
                return@withContext false
            }

            val contentLength = body.contentLength()
            // With a resumed download, Content-Length covers only the remainder. Example: 400
            // bytes on disk plus 600 sent makes 1000. It is -1 when the server gives no length.
            val totalBytes = if (contentLength >= 0) contentLength + downloadedBytes else -1L

            // The file is opened in append mode only for a genuine 206 resume; otherwise it is
            // truncated.
            body.byteStream().use { input ->
                FileOutputStream(destFile, supportResume && downloadedBytes > 0).use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        downloadedBytes += bytesRead
                        onProgress(downloadedBytes, totalBytes)
                    }
                    output.flush()
                }
            }

            response.close()
            L.i(TAG, "✅ Download complete: ${destFile.absolutePath}")
            return@withContext true
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }
}
