/*
 * Gathers helpers for the earphone recording module: service lookups through MicroContext, an
 * output folder in app-specific external storage, localized default recording names, a full-read
 * loop for streams, Opus packer setup, stack logging, random IDs, a device-and-codec to audio
 * source table and a status builder. The accessors differ in caching: fileHandle is resolved once
 * and kept, while eventService and currentGid query MicroContext again on every read. Apart from
 * that lazy value the functions hold no state of their own.
 */
@file:JvmName("ExtensionsKt")

package com.calverex.smart.earphone.enhance.utils

import com.calverex.sdk.os.ThingOSUser
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.earphone.enhance.R
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParams
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import com.calverex.smart.earphone.enhance.common.api.ISpeechEvent
import com.calverex.smart.earphone.enhance.common.api.IWearFile
import com.calverex.smart.oggpacker.ThingOggPackerManager
import com.calverex.smart.oggpacker.api.ThingOpusPackerInterface
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Resolved once on first access and kept; the hard cast throws if MicroContext returns no
 * AbsWearCommonService.
 */
@get:JvmName("fileHandle")
val fileHandle: IWearFile by lazy {
    (MicroContext.findServiceByInterface(AbsWearCommonService::class.java.name) as AbsWearCommonService).fileHandler()
}

fun getFileHandle(): IWearFile = fileHandle

/**
 * Returns false when no user, domain or region code is available, since null never equals the
 * literal.
 */
fun isChina(): Boolean {
    val domainCode = ThingOSUser.getUserInstance().getUser()?.getDomain()?.getRegionCode()
    return "AY" == domainCode
}

fun fileOutputDir(): File {
    return File(
        MicroContext.getApplication().getExternalFilesDir("LocalAudioFiles"), ""
    )
}

val eventService: ISpeechEvent? @JvmName("eventService") get() = getEventService()

fun getEventService(): ISpeechEvent? {
    val absEarphoneEventService =
        MicroContext.findServiceByInterface<Any>(AbsEarphoneEventService::class.java.name)
    // The safe cast yields null when the service is absent or of another type.
    return (absEarphoneEventService as? AbsEarphoneEventService)?.speechEventManager
}

val currentGid: Long @JvmName("currentGid") get() = getCurrentGid()

fun getCurrentGid(): Long {
    // Falls back to 0L when the relation service is missing or reports no gid.
    return (MicroContext.findServiceByInterface(AbsRelationService::class.java.name) as? AbsRelationService)?.currentGid
        ?: 0L
}

fun getDefaultRecordingName(recordParams: RecordParams?): String {
    // Types 2 and 3 share one label; a null recordParams or any other type gets a name built from
    // the current time.
    return when (recordParams?.type) {
        0 -> MicroContext.getApplication().getString(R.string.earphone_phone_recording)
        1 -> MicroContext.getApplication().getString(R.string.earphone_live_recording)
        2, 3 -> MicroContext.getApplication()
            .getString(R.string.earphone_face_to_face_translation)

        else -> EarphoneUtils.getRecordFileName(System.currentTimeMillis())
    }
}

/**
 * Same type mapping as above, but each label is followed by a space and the short form of the
 * given time.
 */
fun getDefaultRecordingName(type: Int, time: Long): String {
    return when (type) {
        0 -> MicroContext.getApplication()
            .getString(R.string.earphone_phone_recording) + ' ' + EarphoneUtils.formatShortTime(time)

        1 -> MicroContext.getApplication()
            .getString(R.string.earphone_live_recording) + ' ' + EarphoneUtils.formatShortTime(time)

        2, 3 -> MicroContext.getApplication()
            .getString(R.string.earphone_face_to_face_translation) + ' ' + EarphoneUtils.formatShortTime(
            time
        )

        else -> EarphoneUtils.formatShortTime(time)
    }
}

/**
 * 从输入流读取最多 length 个字节，遇到流结束时提前停止，返回实际读取的字节数。
 */
@Throws(IOException::class)
fun InputStream.readFully(buffer: ByteArray, offset: Int, length: Int): Int {
    // A single read may return fewer bytes than asked, so this loops; e.g. a stream holding 5
    // bytes with length 8 returns 5. The range offset to offset+length must fit inside buffer, or
    // read throws IndexOutOfBoundsException.
    var n = 0
    while (n < length) {
        val count = read(buffer, offset + n, length - n)
        if (count == -1) break
        n += count
    }
    return n
}

fun newOpusPacker(sampleRate: Int, channels: Int, frameSize: Int): ThingOpusPackerInterface? {
    // Returns null when the manager creates no packer or initialize reports anything other than 0.
    return ThingOggPackerManager.createOpusPacker()?.run {
        val result = initialize(sampleRate, channels, frameSize)
        this.takeIf { result == 0 }
    }
}

fun logStack(tag: String = "StackTracer") {
    // Drops the top two frames of the captured trace, the first of which is logStack itself.
    val stackElements = Throwable().stackTrace.let { it.drop(2) }
    var stackTrace = "======== $tag: Call Stack ========\r\n"
    stackElements.forEachIndexed { index, element ->
        val indent = " ".repeat((index * 1.2).toInt())
        stackTrace += "$indent↳ ${element.className}.${element.methodName} (Line: ${element.lineNumber})\r\n"
    }
    stackTrace += "=================================\r\n"
    L.d(tag, stackTrace)
}

fun randomAlphaNumeric(): String {
    // 62 symbols and 6 picks, so 62^6 possible strings; the same string can come back on different
    // calls.
    val characterSet = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..6)
        .map { characterSet.random() }
        .joinToString("")
}

fun getAudioSource(
    deviceCategory: AudioDeviceCategory,
    audioCodec: AudioCodec
): AudioSource? {
    // Only card and pro earphone categories with the mono or stereo 16 kHz Opus codec map to a
    // source; every other pairing returns null.
    return when (deviceCategory) {
        AudioDeviceCategory.CATEGORY_CARD -> {
            when (audioCodec) {
                AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY -> {
                    AudioSource.NOTE_16K_MONO
                }

                AudioCodec.OPUS_STEREO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY -> {
                    AudioSource.NOTE_16K_STEREO
                }

                else -> null
            }
        }

        AudioDeviceCategory.CATEGORY_PRO_EARPHONE -> {
            when (audioCodec) {
                AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY -> {
                    AudioSource.EARPHONE_PRO_16K_MONO
                }

                AudioCodec.OPUS_STEREO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY -> {
                    AudioSource.EARPHONE_PRO_16K_STEREO
                }

                else -> null
            }
        }

        else -> null
    }
}

internal fun createRealTimeStatus(
    recordId: String,
    devId: String,
    status: Int = 0,
    phase: Int = 0,
    beginOffset: Long = 0L,
    endOffset: Long = 0L,
    errorMessage: String = "",
    errorCode: Int = 0
) = RealTimeTransferStatus().apply {
    // All eight fields are set explicitly, so omitted arguments take the zero defaults from the
    // parameter list.
    this.recordId = recordId
    this.deviceId = devId
    this.status = status
    this.phase = phase
    this.beginOffset = beginOffset
    this.endOffset = endOffset
    this.errorMessage = errorMessage
    this.errorCode = errorCode
}
