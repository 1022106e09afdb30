/*
 * Converts chunks of audio between PCM, Opus, Ogg and MP3 for one output file, using native Opus
 * encoder and decoder handles, an Ogg Opus packer and a PCM-to-MP3 transformer. init must run
 * before convert so these exist, and onDestroy releases them. convert picks a method by input
 * format, and that method picks a path by the target FileType; some pairs return the data
 * unchanged or an empty array. Ogg output packs Opus packets, and oggHeadData and oggEndData give
 * the packer's start and end pages around them.
 */
package com.calverex.smart.earphone.enhance.common.base

import com.calverex.smart.ai.audio.impl.transform.PcmToMp3AudioTransformer
import com.calverex.smart.earphone.enhance.common.api.FileProperty
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.oggpacker.ThingOggPackerManager
import com.calverex.smart.oggpacker.api.ThingOpusPackerInterface
import com.calverex.smart.opus.utils.OpusUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * @desc : 格式转换
 */
class FormatConvert {

    private val TAG = FormatConvert::class.java.name

    /**
     * Native encoder handle set by init; 0 means none, which onDestroy checks before releasing it.
     */
    var encoderHandler: Long = 0
    var decoderHandler: Long = 0
    var pcmToMp3AudioTransformer: PcmToMp3AudioTransformer? = null
    /**
     * Frame size handed to decodeFrame on every Opus decode.
     */
    val PCM_FRAME_SIZE = 320
    var oggPacker: ThingOpusPackerInterface? = null

    fun init(property: FileProperty) {
        // The packer is set up with the file's rate, its channel count and 20. createOpusPacker
        // may return null, hence the safe call, and a null packer makes the Ogg paths give empty
        // arrays.
        oggPacker = ThingOggPackerManager.createOpusPacker().apply {
            this?.initialize(
                property.sampleRate,
                property.channels,
                20
            )
        }

        decoderHandler = OpusUtils.getInstant().createDecoderRate(
            property.sampleRate,
            property.channels,
            property.bitrate
        )

        encoderHandler = OpusUtils.getInstant()
            .createEncoder(property.sampleRate, property.channels, property.bitrate)

        pcmToMp3AudioTransformer = PcmToMp3AudioTransformer(
            property.sampleRate,
            property.channels, property.bitrate
        )
        
    }

    /**
     * Empty before init or after onDestroy, because the packer is null then.
     */
    fun oggHeadData(): ByteArray {
        return oggPacker?.startPage ?: byteArrayOf()
    }

    fun oggEndData(): ByteArray {
        return oggPacker?.endPage ?: byteArrayOf()
    }

    fun convert(
        fileType: FileType,
        format: InputFormat,
        property: FileProperty,
        data: ByteArray
    ): ByteArray {
        // Any format with no branch here falls to else and is returned unchanged.
        when (format) {
            InputFormat.PCM -> {
                return pcmConvert(fileType, data, property)
            }

            InputFormat.OPUS -> {
                return opusConvert(fileType, data,property)

            }

            InputFormat.OGG -> {
                return oggConvert(fileType, data,property)
            }

            InputFormat.MP3 -> {
                return mp3Convert(fileType, data,property)
            }

            else -> {
                return data
            }
        }

    }

    /**
     * Ogg input passes through for Opus and Ogg targets; PCM, WAV and MP3 targets get an empty
     * array, so nothing is written for them.
     */
    private fun oggConvert(type: FileType, data: ByteArray, property: FileProperty): ByteArray {
        return  when (type) {
            FileType.PCM->{
                byteArrayOf()
            }
            FileType.WAV -> {
                byteArrayOf()
            }
            FileType.OPUS->{
                data
            }
            FileType.OGG -> {
                data
            }
            FileType.MP3-> {
                byteArrayOf()
            }
        }
    }

    private fun opusConvert(type: FileType, data: ByteArray, property: FileProperty): ByteArray {

        return  when (type) {
            FileType.PCM-> {
                opusToPcm(data,property)
            }
            FileType.WAV -> {
                opusToPcm(data,property)
            }
            FileType.OPUS->{
                data
            }
            FileType.OGG -> {
                opusToOgg(data,property)
            }
            FileType.MP3-> {
                opusToMp3(data,property)
            }
        }

    }

    fun opusToMp3(data: ByteArray, property: FileProperty): ByteArray {
        return data
    }

    /**
     * Decodes the Opus chunk to PCM, then encodes it again and packs it into Ogg, so it needs the
     * decoder, the encoder and the packer from init.
     */
    fun opusToOgg(data: ByteArray, property: FileProperty): ByteArray {
        val opusToPcm =opusToPcm(data,property)
        return pcmToOgg(opusToPcm,property)
    }

    /**
     * A null result from decodeFrame becomes an empty array, so callers never get null.
     */
    fun opusToPcm(opusData: ByteArray, property: FileProperty): ByteArray {
        return OpusUtils.getInstant().decodeFrame(decoderHandler,opusData,property.channels,PCM_FRAME_SIZE)?: byteArrayOf()
    }

    private fun pcmConvert(type: FileType, data: ByteArray, property: FileProperty): ByteArray {
        return  when (type) {
            FileType.PCM->{
                data
            }
            FileType.WAV -> {
                data
            }
            FileType.OPUS->{
                pcmToOpus(data, property)
            }
            FileType.OGG -> {
                pcmToOgg(data, property)
            }
            FileType.MP3-> {
                pcmToMp3(data, property)
            }
        }

    }
    private fun mp3Convert(type: FileType, data: ByteArray, property: FileProperty): ByteArray {
        return  when (type) {
            FileType.PCM->{
                mp3ToPcm(data,property)
            }
            FileType.WAV -> {
                mp3ToPcm(data,property)
            }
            FileType.OPUS->{
                mp3ToOpus(data,property)
            }
            FileType.OGG -> {
                mp3ToOgg(data,property)
            }
            FileType.MP3-> {
                data
            }
        }

    }

    private fun mp3ToPcm(data: ByteArray, property: FileProperty): ByteArray {
        TODO("Not yet implemented")
    }

    private fun mp3ToOgg(data: ByteArray, property: FileProperty): ByteArray {
        TODO("Not yet implemented")
    }

    private fun mp3ToOpus(data: ByteArray, property: FileProperty): ByteArray {
        TODO("Not yet implemented")
    }

    /**
     * Falls back to the raw PCM when the transformer is missing or gives null.
     */
    fun pcmToMp3(data: ByteArray, property: FileProperty): ByteArray {
        return pcmToMp3AudioTransformer?.input(data) ?: data
    }

    /**
     * Example: 640 bytes of little-endian 16-bit PCM become 320 shorts and a 320-byte output
     * buffer, so the packet can fill at most half the input size. An odd byte count or a negative
     * encoder result gives an empty array.
     */
    fun pcmToOpus(pcmData: ByteArray, property: FileProperty): ByteArray {
        val sopus = byteArrayToShortArray(pcmData)?: return byteArrayOf()
        val out = ByteArray(pcmData.size/2)

        val len = OpusUtils.getInstant().encode(encoderHandler,sopus,0,out)
        if (len < 0){
            return byteArrayOf()
        }
        return out.copyOf(len)

    }

    fun pcmToOgg(data: ByteArray, property: FileProperty): ByteArray {
       val opusData = pcmToOpus(data,property)
       // A null packer or a null packed result gives an empty array.
       return oggPacker?.packageFrame(opusData,opusData.size) ?: byteArrayOf()
    }

    private fun byteArrayToShortArray(byteArray: ByteArray): ShortArray? {
        // An odd length cannot form whole 16-bit samples, so null tells the caller to stop.
        if (byteArray.size % 2 != 0) return null

        val shortArray = ShortArray(byteArray.size / 2)

        ByteBuffer.wrap(byteArray)
            .order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()
            .get(shortArray)

        return shortArray
    }

    /**
     * Each handle is zeroed and the packer nulled after release, so a second call releases nothing
     * again.
     */
    fun onDestroy(){
        oggPacker?.destroy()
        oggPacker = null
        if (decoderHandler != 0L){
            OpusUtils.getInstant().destroyDecoder(decoderHandler)
            decoderHandler = 0L
        }

        if (encoderHandler != 0L){
            OpusUtils.getInstant().destroyEncoder(encoderHandler)
            encoderHandler = 0L
        }
    }

    fun oggToMp3(data: ByteArray, property: FileProperty): ByteArray {
        return data
    }

}
