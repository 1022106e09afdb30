// Stand-in for the vendor device SDK's file transfer of a note device (reached through
// IThingDevicePlugin.fileTransferInstance). It plays a note device that is online and keeps its
// recordings as the files of a folder: the folder named by the system property
// "standin.notedevice.dir" (or set in [folder]). Listing, pulling (copy with progress), stopping,
// deleting, the device AP and the phone's file server act on that folder.
package com.calverex.smart.sdk.device.filetrans

import com.calverex.smart.home.sdk.callback.IThingResultCallback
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

    private fun toModel(file: File) = FileInfoModel(
        fileId = file.name,
        fileName = file.name,
        fileSize = file.length(),
        fileType = FileType.Telephone.value,
        modifyTime = file.lastModified()
    )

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
                source.inputStream().use { input ->
                    out.outputStream().use { output ->
                        val buf = ByteArray(8192)
                        while (!stopped) {
                            val n = input.read(buf)
                            if (n <= 0) break
                            output.write(buf, 0, n)
                            done += n
                            val ms = (System.currentTimeMillis() - start).coerceAtLeast(1)
                            listener.onFileTransfer(devId, status.copy(status = Status.Working, currentSize = done,
                                progress = (done * 100 / source.length().coerceAtLeast(1)).toInt(), speed = (done * 1000 / ms).toInt()))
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
