/*
 * Turns one file pulled from an earphone into a stored note record and then converts it to audio.
 * processTransform derives the channel count, audio source, record id and output paths, and builds
 * a FileCreateParam. In a coroutine it then adds the record to the database, signals a sync and
 * starts a single conversion. The conversion callback, handleTransformResult, moves the file's
 * model out of the device session's transformingFiles list into its successful or failed list. It
 * then reports progress through transferObserver, so sessionState is the state both steps share.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.note.convert.NoteFileConvertManager
import com.calverex.smart.earphone.enhance.note.getAmplitudeFilePath
import com.calverex.smart.earphone.enhance.utils.FileTransformData
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getDefaultRecordingName
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import com.calverex.smart.earphone.enhance.utils.randomAlphaNumeric
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FileTransformProcessor(
    internal val sessionState: SessionState,
    private val dataTransformer: DataTransformer,
    private val coroutineScope: CoroutineScope,
    private val transferObserver: TransferObserver,
) {
    val fileConvertManager: NoteFileConvertManager = NoteFileConvertManager()

    /**
     * A null fileInfo ends the call with nothing logged or stored, while a null devId throws at
     * the !! below.
     */
    fun processTransform(fileTransformData: FileTransformData) {
        val devId = fileTransformData.devId
        val fileInfo = fileTransformData.fileInfo
        val fileStatusInfo = fileTransformData.fileStatusInfo
        if (fileInfo == null) return

        Logger.i(
            TAG,
            "processTransform file: ${fileInfo.fileName} for device: $devId.}"
        )

        // Channels decide the audio source: a Telephone file gives 2 and so NOTE_16K_STEREO, and a
        // TelephoneMono file gives 1 and so NOTE_16K_MONO.
        val channels = determineChannels(fileInfo.fileType)
        val audioSource = determineAudioSource(channels)
        // One recordId names both the amplitude file and the mp3, so the two outputs of a record
        // stay paired.
        val recordId = createRecordId(devId!!)
        val amplitudeFilePath = getAmplitudeFilePath("note", recordId)
        val file = File(mkEarphoneDir(), "note_$recordId.mp3")
        val fileTimestamp = dataTransformer.getFileTimestamp(devId, fileInfo.fileId)
        // The name is built from the timestamp times 1000, while the unscaled timestamp is passed
        // on as the record time.
        val param = buildFileCreateParam(
            devId, fileInfo, recordId, fileTimestamp, getDefaultRecordingName(1, 1000 * fileTimestamp),
            fileInfo.fileName, file, amplitudeFilePath, channels, audioSource
        )

        // The database insert must finish first, because its returned record is what the converter
        // works on.
        coroutineScope.launch {
            val recordFile = RecordDbManger.getInstance(MicroContext.getApplication()).addFileSync(param)
            CloudSyncEventDispatcher.recordUpdateManager.notifySyncSuccess()
            val session = sessionState.getSession(devId)
            // True only when a session exists and its remaining counter is exactly 0; a missing
            // session gives false.
            val isLast = session?.remainingFiles?.get() == 0
            fileConvertManager.startSingle(recordFile, isLast) { transformResult ->
                handleTransformResult(devId, fileInfo, transformResult, file)
            }
        }
    }

    /**
     * Only Telephone and Meeting give stereo; the mono types and any unknown type give 1.
     */
    private fun determineChannels(fileType: Int): Int {
        return when (fileType) {
            FileType.Telephone.value, FileType.Meeting.value -> 2
            FileType.TelephoneMono.value -> 1
            FileType.MeetingMono.value -> 1
            else -> 1
        }
    }

    private fun determineAudioSource(channels: Int): Int {
        return when (channels) {
            2 -> AudioSource.NOTE_16K_STEREO.value
            1 -> AudioSource.NOTE_16K_MONO.value
            else -> -1
        }
    }

    /**
     * For device "A1" this yields "ej_A100" plus the random part, then "_" and the current millis,
     * so two calls differ even for the same device.
     */
    private fun createRecordId(deviceId: String): String {
        return "ej_${deviceId}00${randomAlphaNumeric()}_${System.currentTimeMillis()}"
    }

    private fun buildFileCreateParam(
        currentDeviceId: String,
        fileInfo: FileInfoModel,
        recordId: String,
        recordTime: Long,
        fileNameWithoutExtension: String,
        recordFileName: String,
        outputFile: File,
        amplitudeFilePath: String,
        channels: Int,
        source: Int
    ): FileCreateParam {
        // Record type and channels are chosen separately, so a MeetingMono file is type 1 with one
        // channel.
        val determineRecordType = determineRecordType(fileInfo.fileType)
        return FileCreateParam(
            recordFileName,
            fileNameWithoutExtension,
            recordTime,
            fileInfo.duration,
            determineRecordType,
            channels,
            currentDeviceId,
            outputFile.name,
            outputFile.name,
            amplitudeFilePath,
            0,
            source,
            0,
            0,
            null,
            null,
            recordId,
            null
        )
    }

    /**
     * Telephone types map to 0; Meeting types and any other value map to 1.
     */
    private fun determineRecordType(fileType: Int): Int {
        return when (fileType) {
            FileType.Telephone.value, FileType.TelephoneMono.value -> 0
            FileType.Meeting.value, FileType.MeetingMono.value -> 1
            else-> 1
        }
    }

    /**
     * If the session is gone, or no transforming model has this fileId, the result is only logged
     * and no progress is reported.
     */
    internal fun handleTransformResult(currentDeviceId: String, fileInfo: FileInfoModel, transformResult: Boolean, outputFile: File) {
        Logger.i(TAG,
            "processTransform transformMp3File end. file:${fileInfo.fileName} result: $transformResult, outputFile:${outputFile.exists()}",
        )
        val session = sessionState.getSession(currentDeviceId) ?: return
        val model = session.transformingFiles.firstOrNull { it.fileId == fileInfo.fileId }
        if (model != null) {
            // The model is removed before it is added elsewhere, so a file sits in one list at a
            // time.
            session.transformingFiles.remove(model)

            if (transformResult) {
                session.successfulDownloads.add(model)
            } else {
                session.failedDownloads.add(model)
            }
            transferObserver.onProgressUpdated(currentDeviceId, session.channel)
        }
    }

    companion object {
        private const val TAG = "earphone_enhance_AIFileDownloadServiceImpl_FileTransformProcessor"
    }
}
