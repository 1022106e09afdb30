// Stand-in for the device P2P file-transfer SDK's beans (com.calverex.filetransfersession, vendor SDK
// served by no registry): the request configs the app fills and the progress/status reports it gets.
package com.calverex.filetransfersession.bean

class ThingInitConfig {
    var userId: String? = null
}

class ThingConnConfig {
    var mode: Int = 0
    var timeout: Int = 0
}

class ThingUploadFile {
    var albumName: String? = null
    var filePath: String? = null
    var extData: String? = null
}

/** jsonfiles: a JSON array of file names on the device, e.g. ["a.jpg","b.mp4"]. */
class ThingDownload {
    var albumName: String? = null
    var jsonfiles: String? = null
}

class ThingDownloadFile {
    var albumName: String? = null
    var jsonfiles: String? = null
    var filePath: String? = null
}

class ThingSessionStatus(val deviceId: String, val status: Int)

class ThingUploadProgress(val deviceId: String, val filePath: String?, val progress: Int)

class ThingFileIndex(
    val idx: Int,
    val channel: Int,
    val type: Int,
    val dir: Int,
    val filename: String,
    val createTime: Long,
    val duration: Int
)

class ThingDownloadProgress(val deviceId: String, val fileName: String, val progress: Int)

class ThingDownloadTotalProgress(val deviceId: String, val progress: Int)

class ThingDownloadComplete(val deviceId: String, val fileName: String, val index: Int)

/** One packet of a streamed file; packetData is the packet's bytes in Base64. */
class ThingStreamPacket(
    val deviceId: String,
    val fileName: String,
    val totalFiles: Int,
    val fileIndex: Int,
    val fileLength: Long,
    val packetLength: Int,
    val packetType: Int,
    val packetData: String,
    val fileSerialNumber: Int,
    val packetIndex: Int
)
