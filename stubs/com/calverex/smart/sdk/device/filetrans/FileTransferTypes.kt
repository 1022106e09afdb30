// Stand-in for the vendor device SDK's file transfer types (com.calverex.smart.sdk.device.filetrans):
// the beans, enums and listeners that the note-device offline file download uses. The vendor SDK is
// not served by any registry.
package com.calverex.smart.sdk.device.filetrans

import java.io.Serializable

/** The kinds of recording a note device stores; AnyType asks for all of them. */
enum class FileType(val value: Int) {
    AnyType(0),
    Telephone(1),
    Meeting(2),
    TelephoneMono(3),
    MeetingMono(4)
}

/** The link a file command goes over: BLE, or UDP/TCP on the device's Wi-Fi AP. */
enum class CmdChannel { BLE, UDP }

enum class ReqType(val value: Int) { GET(0), PUT(1) }

enum class Status { Begin, Working, Success, Failure }

/** One file kept on the device. */
data class FileInfoModel(
    var fileId: String = "",
    var fileName: String = "",
    var fileSize: Long = 0,
    var fileType: Int = FileType.AnyType.value,
    var modifyTime: Long = 0,
    var timeZone: String? = null,
    var duration: Long = 0,
    var extend: String? = null,
    var canDelete: Boolean = true
) : Serializable

class FileTransferError(val code: Int, val message: String?) : Serializable

/** Progress of one file being pulled from the device. */
data class FileStatusInfo(
    var fileId: String = "",
    var filePath: String? = null,
    var fileSize: Int = 0,
    var fileType: Int = FileType.AnyType.value,
    var currentSize: Long = 0,
    var progress: Int = 0,
    var speed: Int = 0,
    var reqType: ReqType? = null,
    var status: Status? = null,
    var error: FileTransferError? = null
) : Serializable

/** Which files to list: a type, an offset and a count (0 = all). */
data class FileRequest(val fileType: FileType, val offset: Int, val count: Int)

/** The device's answer for one file of a stop/delete command. */
data class FileResponse(var fileId: String = "", var success: Boolean = true)

/** The hotspot the device opens for AP mode. */
data class APInfo(var ssid: String? = null, var pwd: String? = null)

/** The file server the phone runs for the device in AP mode. */
data class ApModeConfig(
    var tcpKey: String? = null,
    var staticIp: String? = null
) {
    val remoteIpAddress: String? get() = staticIp
}

interface FileTransferListener {
    fun onFileTransfer(devId: String, statusUpdate: FileStatusInfo)

    fun onFinish(devId: String)
}

interface FileServerListener {
    fun onStart(result: Boolean, message: String?)

    fun onStopped()
}
