// Stand-in for the device P2P file-transfer SDK's session (com.calverex.filetransfersession, vendor SDK
// served by no registry): one P2P link to a device, with the calls the app makes on it.
package com.calverex.filetransfersession

import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownload
import com.calverex.filetransfersession.bean.ThingDownloadComplete
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingDownloadProgress
import com.calverex.filetransfersession.bean.ThingDownloadTotalProgress
import com.calverex.filetransfersession.bean.ThingFileIndex
import com.calverex.filetransfersession.bean.ThingSessionStatus
import com.calverex.filetransfersession.bean.ThingStreamPacket
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.filetransfersession.bean.ThingUploadProgress

interface IThingP2PSession {
    fun connect(
        config: ThingConnConfig,
        statusListener: (ThingSessionStatus) -> Unit,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit
    )

    fun isP2PActive(success: (Boolean) -> Unit, failure: (Int, String) -> Unit)

    fun isP2PActiveSync(): Boolean

    fun uploadFile(
        file: ThingUploadFile,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
        onProgress: (ThingUploadProgress) -> Unit
    )

    fun queryAlbumFileIndexes(
        albumName: String?,
        onSuccess: (List<ThingFileIndex?>?) -> Unit,
        onFailure: (Int, String) -> Unit
    )

    fun downloadFile(
        download: ThingDownloadFile,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
        onProgress: (ThingDownloadProgress) -> Unit,
        onTotalProgress: (ThingDownloadTotalProgress) -> Unit,
        onComplete: (ThingDownloadComplete) -> Unit
    )

    fun downloadStream(
        download: ThingDownload,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
        onPacketReceived: (ThingStreamPacket) -> Unit
    )

    fun appendDownload(download: ThingDownload, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit)

    fun cancelUpDownloadFile(onSuccess: () -> Unit, onFailure: (Int, String) -> Unit)

    fun disconnect(onSuccess: () -> Unit, onFailure: (Int, String) -> Unit)
}
