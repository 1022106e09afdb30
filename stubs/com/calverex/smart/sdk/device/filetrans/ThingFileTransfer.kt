// Stand-in for the vendor device SDK's file transfer of a note device (reached through
// IThingDevicePlugin.fileTransferInstance). It plays a note device that is online and keeps its
// recordings as the files of a folder: the folder named by the system property
// "standin.notedevice.dir" (or set in [folder]). Listing, pulling (copy with progress), stopping,
// deleting, the device AP and the phone's file server act on that folder. A recording that is an
// Ogg Opus file is listed with its time (s), kind (stereo Telephone, mono TelephoneMono) and
// length (ms), and is sent as the device sends it: 16 kHz Opus in packets of constant size
// (mono 20 ms in 40 bytes, stereo 10 ms in 80 bytes); any other file is listed and sent as it is.
package com.calverex.smart.sdk.device.filetrans

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusDecoder
import io.github.jaredmdobson.concentus.OpusEncoder
import java.io.ByteArrayOutputStream
import java.io.File

class ThingFileTransfer {

    /** The device's storage. */
    var folder: File? = System.getProperty("standin.notedevice.dir")?.let { File(it) }

    @Volatile
    private var stopped = false

    private var bleChannelOpen = false

    private var fileServer: ApModeConfig? = null

    fun initBLEChannel() {
        bleChannelOpen = true
    }

    fun destroyBLEChannel() {
        bleChannelOpen = false
    }

    private fun deviceFiles(): List<File> =
        folder?.listFiles()?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()

    /** An Ogg Opus recording: its channels, length (ms) and Opus packets. */
    private class Recording(val channels: Int, val durationMs: Long, val preSkip: Int, val packets: List<ByteArray>)

    private fun le(b: ByteArray, at: Int, n: Int): Long = (0 until n).fold(0L) { v, i -> v or ((b[at + i].toLong() and 0xff) shl (8 * i)) }

    /** The packets of an Ogg Opus file (RFC 7845); null for any other file. */
    private fun readOgg(file: File): Recording? {
        val b = file.readBytes()
        val packets = ArrayList<ByteArray>()
        var packet = ByteArrayOutputStream()
        var granule = 0L
        var pos = 0
        while (pos + 27 <= b.size && b[pos] == 'O'.code.toByte() && b[pos + 1] == 'g'.code.toByte() && b[pos + 2] == 'g'.code.toByte()) {
            val segments = b[pos + 26].toInt() and 0xff
            granule = maxOf(granule, le(b, pos + 6, 8))
            var at = pos + 27 + segments
            for (i in 0 until segments) {
                val len = b[pos + 27 + i].toInt() and 0xff
                packet.write(b, at, minOf(len, b.size - at))
                at += len
                if (len < 255) {
                    packets.add(packet.toByteArray())
                    packet = ByteArrayOutputStream()
                }
            }
            pos = at
        }
        val head = packets.firstOrNull() ?: return null
        if (head.size < 19 || String(head, 0, 8, Charsets.US_ASCII) != "OpusHead") return null
        val preSkip = le(head, 10, 2).toInt()
        return Recording(head[9].toInt(), (granule - preSkip).coerceAtLeast(0) / 48, preSkip, packets.drop(2).filter { it.isNotEmpty() })
    }

    /** Samples per channel and bytes of one packet the device sends. */
    private fun frame(channels: Int) = if (channels == 1) 320 to 40 else 160 to 80

    /** The recording as the device sends it: decoded, then encoded at 16 kHz in constant-size packets. */
    private fun deviceData(rec: Recording): ByteArray {
        val decoder = OpusDecoder(16000, rec.channels)
        val samples = ShortArray((rec.packets.size * 1920 + 1920) * rec.channels)
        var n = 0
        for (p in rec.packets) {
            n += decoder.decode(p, 0, p.size, samples, n, 1920, false) * rec.channels
        }
        // the pre-skip counts at 48 kHz; what is left lasts durationMs
        val start = rec.preSkip / 3 * rec.channels
        val end = minOf(n, start + (rec.durationMs * 16).toInt() * rec.channels)
        val (frameSamples, packetBytes) = frame(rec.channels)
        val encoder = OpusEncoder(16000, rec.channels, OpusApplication.OPUS_APPLICATION_VOIP)
        encoder.bitrate = packetBytes * 8 * 16000 / frameSamples
        encoder.useVBR = false
        val out = ByteArrayOutputStream()
        val pcm = ShortArray(frameSamples * rec.channels)
        val packet = ByteArray(packetBytes)
        var at = start
        while (at < end) {
            pcm.fill(0)
            System.arraycopy(samples, at, pcm, 0, minOf(pcm.size, end - at))
            out.write(packet, 0, encoder.encode(pcm, 0, frameSamples, packet, 0, packetBytes))
            at += pcm.size
        }
        return out.toByteArray()
    }

    private fun toModel(file: File): FileInfoModel {
        val rec = readOgg(file)
        val (frameSamples, packetBytes) = frame(rec?.channels ?: 2)
        return FileInfoModel(
            fileId = file.name,
            fileName = file.name,
            fileSize = if (rec == null) file.length() else (rec.durationMs * 16 + frameSamples - 1) / frameSamples * packetBytes,
            fileType = if (rec?.channels == 1) FileType.TelephoneMono.value else FileType.Telephone.value,
            modifyTime = file.lastModified() / 1000,
            duration = rec?.durationMs ?: 0
        )
    }

    fun getDeviceFilesList(devId: String, request: FileRequest, callback: IThingResultCallback<List<FileInfoModel>>) {
        if (folder == null) {
            callback.onError("-1", "device $devId not online")
            return
        }
        val all = deviceFiles().map { toModel(it) }
            .filter { request.fileType == FileType.AnyType || it.fileType == request.fileType.value }
            .drop(request.offset)
        callback.onSuccess(if (request.count > 0) all.take(request.count) else all)
    }

    /** Copies each asked file into [target] (a folder), reporting Begin, Working and Success/Failure. */
    fun sendDeviceFiles(
        devId: String,
        reqType: ReqType,
        target: File,
        files: List<FileInfoModel>,
        cmdChannel: CmdChannel,
        listener: FileTransferListener
    ) {
        stopped = false
        Thread {
            for (info in files) {
                if (stopped) break
                val source = deviceFiles().firstOrNull { it.name == info.fileId }
                val out = File(if (target.isDirectory || !target.exists()) target.apply { mkdirs() } else target.parentFile, info.fileId)
                val status = FileStatusInfo(fileId = info.fileId, filePath = out.absolutePath, fileSize = info.fileSize.toInt(),
                    fileType = info.fileType, reqType = reqType, status = Status.Begin)
                listener.onFileTransfer(devId, status.copy())
                if (source == null) {
                    listener.onFileTransfer(devId, status.copy(status = Status.Failure, error = FileTransferError(-1, "file not found")))
                    continue
                }
                val start = System.currentTimeMillis()
                var done = 0L
                val data = readOgg(source)?.let { deviceData(it) } ?: source.readBytes()
                data.inputStream().use { input ->
                    out.outputStream().use { output ->
                        val buf = ByteArray(8192)
                        while (!stopped) {
                            val n = input.read(buf)
                            if (n <= 0) break
                            output.write(buf, 0, n)
                            done += n
                            val ms = (System.currentTimeMillis() - start).coerceAtLeast(1)
                            listener.onFileTransfer(devId, status.copy(status = Status.Working, currentSize = done,
                                progress = (done * 100 / data.size.coerceAtLeast(1)).toInt(), speed = (done * 1000 / ms).toInt()))
                        }
                    }
                }
                listener.onFileTransfer(devId, status.copy(status = if (stopped) Status.Failure else Status.Success,
                    currentSize = done, progress = if (stopped) status.progress else 100))
            }
            listener.onFinish(devId)
        }.start()
    }

    fun stopTransportFiles(devId: String, cmdChannel: CmdChannel, files: List<FileInfoModel>, callback: IThingResultCallback<List<FileResponse>>) {
        stopped = true
        callback.onSuccess(files.map { FileResponse(it.fileId, true) })
    }

    fun deleteDeviceFile(devId: String, cmdChannel: CmdChannel, files: List<FileInfoModel>, callback: IThingResultCallback<List<FileResponse>>) {
        callback.onSuccess(files.map { info ->
            FileResponse(info.fileId, deviceFiles().firstOrNull { it.name == info.fileId }?.delete() == true)
        })
    }

    fun openDeviceAP(devId: String, callback: IThingResultCallback<APInfo>) {
        if (folder == null) callback.onError("-1", "device $devId not online") else callback.onSuccess(APInfo("Note-$devId", devId))
    }

    fun closeDeviceAp(devId: String, cmdChannel: CmdChannel, callback: IThingResultCallback<APInfo>) {
        callback.onSuccess(null)
    }

    fun startFileServer(config: ApModeConfig, listener: FileServerListener) {
        fileServer = config
        listener.onStart(config.tcpKey != null, if (config.tcpKey != null) null else "no tcp key")
    }

    fun stopFileServer() {
        fileServer = null
    }
}
