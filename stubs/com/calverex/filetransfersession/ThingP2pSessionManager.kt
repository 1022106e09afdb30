// Stand-in for the device P2P file-transfer SDK (com.calverex.filetransfersession, vendor SDK served by
// no registry). Behind it is a plain stand-in device: each device keeps its albums as folders under
// a storage root (system property "p2p.device.root", else <tmp>/p2p-devices/<deviceId>/<album>),
// keeps the files it is sent, lists them as file indexes and returns them whole or as packets.
package com.calverex.filetransfersession

import android.util.Base64
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownload
import com.calverex.filetransfersession.bean.ThingDownloadComplete
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingDownloadProgress
import com.calverex.filetransfersession.bean.ThingDownloadTotalProgress
import com.calverex.filetransfersession.bean.ThingFileIndex
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.filetransfersession.bean.ThingSessionStatus
import com.calverex.filetransfersession.bean.ThingStreamPacket
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.filetransfersession.bean.ThingUploadProgress
import org.json.JSONArray
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object ThingP2pSessionManager {
    const val ERROR_NOT_INIT = -1
    const val ERROR_NOT_CONNECTED = -2
    const val ERROR_IO = -3
    const val ERROR_NOT_FOUND = -4
    const val ERROR_CANCELLED = -5

    const val STATUS_CONNECTED = 1
    const val STATUS_DISCONNECTED = 0

    private const val PACKET_SIZE = 16 * 1024

    @Volatile
    internal var userId: String? = null
    private val sessions = ConcurrentHashMap<String, Session>()

    fun storageRoot(): File =
        File(System.getProperty("p2p.device.root") ?: File(System.getProperty("java.io.tmpdir"), "p2p-devices").path)

    fun initSDK(config: ThingInitConfig, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) {
        if (config.userId.isNullOrEmpty()) {
            onFailure(ERROR_NOT_INIT, "userId is empty")
            return
        }
        userId = config.userId
        onSuccess()
    }

    fun createP2PSession(deviceId: String?): IThingP2PSession? {
        if (userId == null || deviceId.isNullOrEmpty()) {
            return null
        }
        return sessions.getOrPut(deviceId) { Session(deviceId) }
    }

    fun destroyP2PSession(deviceId: String?) {
        deviceId?.let { sessions.remove(it)?.connected = false }
    }

    fun deInitSDK(onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) {
        if (userId == null) {
            onFailure(ERROR_NOT_INIT, "sdk not initialised")
            return
        }
        sessions.values.forEach { it.connected = false }
        sessions.clear()
        userId = null
        onSuccess()
    }

    private class Session(val deviceId: String) : IThingP2PSession {
        @Volatile
        var connected = false
        @Volatile
        var cancelled = false
        var statusListener: ((ThingSessionStatus) -> Unit)? = null

        fun album(name: String?): File = File(File(storageRoot(), deviceId), name ?: "")

        override fun connect(
            config: ThingConnConfig,
            statusListener: (ThingSessionStatus) -> Unit,
            onSuccess: () -> Unit,
            onFailure: (Int, String) -> Unit
        ) {
            if (userId == null) {
                onFailure(ERROR_NOT_INIT, "sdk not initialised")
                return
            }
            this.statusListener = statusListener
            connected = true
            statusListener(ThingSessionStatus(deviceId, STATUS_CONNECTED))
            onSuccess()
        }

        override fun isP2PActive(success: (Boolean) -> Unit, failure: (Int, String) -> Unit) {
            success(connected)
        }

        override fun isP2PActiveSync(): Boolean = connected

        private fun checkConnected(onFailure: (Int, String) -> Unit): Boolean {
            if (!connected) {
                onFailure(ERROR_NOT_CONNECTED, "device $deviceId not connected")
            }
            return connected
        }

        override fun uploadFile(
            file: ThingUploadFile,
            onSuccess: () -> Unit,
            onFailure: (Int, String) -> Unit,
            onProgress: (ThingUploadProgress) -> Unit
        ) {
            if (!checkConnected(onFailure)) return
            val source = File(file.filePath ?: "")
            if (!source.isFile) {
                onFailure(ERROR_NOT_FOUND, "no such file: ${file.filePath}")
                return
            }
            cancelled = false
            val target = File(album(file.albumName), source.name)
            target.parentFile?.mkdirs()
            val total = source.length()
            try {
                source.inputStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(PACKET_SIZE)
                        var sent = 0L
                        while (true) {
                            if (cancelled) {
                                output.close()
                                target.delete()
                                onFailure(ERROR_CANCELLED, "upload cancelled")
                                return
                            }
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            sent += n
                            onProgress(ThingUploadProgress(deviceId, file.filePath, percent(sent, total)))
                        }
                    }
                }
            } catch (e: java.io.IOException) {
                onFailure(ERROR_IO, e.message ?: "io error")
                return
            }
            if (total == 0L) onProgress(ThingUploadProgress(deviceId, file.filePath, 100))
            onSuccess()
        }

        override fun queryAlbumFileIndexes(
            albumName: String?,
            onSuccess: (List<ThingFileIndex?>?) -> Unit,
            onFailure: (Int, String) -> Unit
        ) {
            if (!checkConnected(onFailure)) return
            val files = album(albumName).listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()
            onSuccess(files.mapIndexed { i, f ->
                ThingFileIndex(i, 0, fileType(f.name), 0, f.name, f.lastModified() / 1000, 0)
            })
        }

        override fun downloadFile(
            download: ThingDownloadFile,
            onSuccess: () -> Unit,
            onFailure: (Int, String) -> Unit,
            onProgress: (ThingDownloadProgress) -> Unit,
            onTotalProgress: (ThingDownloadTotalProgress) -> Unit,
            onComplete: (ThingDownloadComplete) -> Unit
        ) {
            if (!checkConnected(onFailure)) return
            val names = fileNames(download.jsonfiles, onFailure) ?: return
            val sources = names.map { File(album(download.albumName), it) }
            sources.firstOrNull { !it.isFile }?.let {
                onFailure(ERROR_NOT_FOUND, "no such file on device: ${it.name}")
                return
            }
            cancelled = false
            val folder = File(download.filePath ?: "")
            val total = sources.sumOf { it.length() }
            var done = 0L
            try {
                sources.forEachIndexed { index, source ->
                    val length = source.length()
                    var copied = 0L
                    source.inputStream().use { input ->
                        File(folder, source.name).outputStream().use { output ->
                            val buffer = ByteArray(PACKET_SIZE)
                            while (true) {
                                if (cancelled) {
                                    onFailure(ERROR_CANCELLED, "download cancelled")
                                    return
                                }
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                copied += n
                                done += n
                                onProgress(ThingDownloadProgress(deviceId, source.name, percent(copied, length)))
                                onTotalProgress(ThingDownloadTotalProgress(deviceId, percent(done, total)))
                            }
                        }
                    }
                    onComplete(ThingDownloadComplete(deviceId, source.name, index))
                }
            } catch (e: java.io.IOException) {
                onFailure(ERROR_IO, e.message ?: "io error")
                return
            }
            onSuccess()
        }

        override fun downloadStream(
            download: ThingDownload,
            onSuccess: () -> Unit,
            onFailure: (Int, String) -> Unit,
            onPacketReceived: (ThingStreamPacket) -> Unit
        ) {
            if (!checkConnected(onFailure)) return
            val names = fileNames(download.jsonfiles, onFailure) ?: return
            val sources = names.map { File(album(download.albumName), it) }
            sources.firstOrNull { !it.isFile }?.let {
                onFailure(ERROR_NOT_FOUND, "no such file on device: ${it.name}")
                return
            }
            cancelled = false
            onSuccess()
            sources.forEachIndexed { fileIndex, source ->
                val bytes = source.readBytes()
                var packetIndex = 0
                var offset = 0
                do {
                    if (cancelled) return
                    val n = minOf(PACKET_SIZE, bytes.size - offset)
                    val last = offset + n >= bytes.size
                    onPacketReceived(
                        ThingStreamPacket(
                            deviceId, source.name, sources.size, fileIndex, bytes.size.toLong(), n,
                            if (last) 1 else 0,
                            Base64.encodeToString(bytes, offset, n, Base64.NO_WRAP),
                            fileIndex, packetIndex++
                        )
                    )
                    offset += n
                } while (!last)
            }
        }

        override fun appendDownload(download: ThingDownload, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) {
            if (!checkConnected(onFailure)) return
            val names = fileNames(download.jsonfiles, onFailure) ?: return
            names.firstOrNull { !File(album(download.albumName), it).isFile }?.let {
                onFailure(ERROR_NOT_FOUND, "no such file on device: $it")
                return
            }
            onSuccess()
        }

        override fun cancelUpDownloadFile(onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) {
            if (!checkConnected(onFailure)) return
            cancelled = true
            onSuccess()
        }

        override fun disconnect(onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) {
            if (!checkConnected(onFailure)) return
            connected = false
            statusListener?.invoke(ThingSessionStatus(deviceId, STATUS_DISCONNECTED))
            onSuccess()
        }
    }

    private fun percent(part: Long, total: Long): Int = if (total <= 0) 100 else (part * 100 / total).toInt()

    /** 0 picture, 1 video, 2 other, by file extension. */
    private fun fileType(name: String): Int = when (name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg", "png", "bmp", "gif" -> 0
        "mp4", "mov", "avi", "3gp" -> 1
        else -> 2
    }

    private fun fileNames(jsonfiles: String?, onFailure: (Int, String) -> Unit): List<String>? =
        try {
            val array = JSONArray(jsonfiles ?: "")
            (0 until array.length()).map { array.getString(it) }
        } catch (e: org.json.JSONException) {
            onFailure(ERROR_NOT_FOUND, "jsonfiles is not a JSON array of file names")
            null
        }
}
