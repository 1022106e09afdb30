package com.calverex.smart.plugin.tunip2pfilemanager.bean

/**
 * Event onStreamPacketReceive: one packet of a streamed file (packetData in Base64).
 */
class StreamDownloadPacketReceivedEvent {
    var deviceId: String? = null
    var fileName: String? = null
    var totalFiles: Int = 0
    var fileIndex: Int = 0
    var fileLength: Long = 0
    var packetLength: Int = 0
    var packetType: Int = 0
    var packetData: String? = null
    var fileSerialNumber: Int = 0
    var packetIndex: Int = 0
}
