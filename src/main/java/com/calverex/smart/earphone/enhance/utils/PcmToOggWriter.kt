/*
 * Encodes 16-bit little-endian mono PCM at 16 kHz into Opus frames and streams them as Ogg pages
 * into one file. start opens the Opus encoder, then the Ogg packer, then the file, and writes the
 * packer's start page. write turns each 640-byte PCM frame into one Opus packet, asks the packer
 * for page bytes and appends them. stop appends the end page, closes the file and frees both
 * encoder and packer. The encoder handle, packer, stream and isInitialized flag are state that
 * start sets and stop clears, so write succeeds only between them.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.oggpacker.ThingOggPackerManager
import com.calverex.smart.oggpacker.api.ThingOpusPackerInterface
import com.calverex.smart.opus.utils.OpusUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * PCM 数据流写入器，将 PCM 数据编码为 Ogg-Opus 并实时写入文件。
 */
class PcmToOggWriter {
    private val TAG = "PcmToOggWriter"

    // --- Configuration & State ---
    private val sampleRate = 16000
    private val channels = 1
    private val bitrate = 16000
    private val frameSizeMs = 20
    /**
     * 16000 samples/s × 20 ms / 1000 = 320 samples, × 2 bytes each = 640 bytes; write and
     * pcmToOpusFrame both reject any other input size.
     */
    private val pcmFrameSize = sampleRate * frameSizeMs / 1000 * 2 // Bytes per 20ms frame at 16kHz mono (16-bit)

    /**
     * Native handle where 0 means no encoder; pcmToOpusFrame and releaseOpusEncoder test for 0
     * before use.
     */
    private var opusEncoderHandler: Long = 0

    // --- Ogg Container Components ---
    private var outputStream: FileOutputStream? = null
    /**
     * Replaced by a fresh packer in initializeOggPacker on each start and set to null by stop, so
     * write sees null once stopped.
     */
    private var oggPacker: ThingOpusPackerInterface? = ThingOggPackerManager.createOpusPacker()
    /**
     * Running byte total used only in log output; stop resets it to 0.
     */
    private var writtenBytes: Long = 0

    // --- State ---
    private var isInitialized = false

    private fun initializeOpusEncoder(): Boolean {
        // A returned handle of 0 is treated as failure; otherwise the handle stays live until
        // releaseOpusEncoder.
        opusEncoderHandler = OpusUtils.getInstant().createEncoder(sampleRate, channels, bitrate);
        if (opusEncoderHandler == 0L) {
            Logger.e(TAG, "Failed to initialize Opus encoder")
            return false
        }
        return true
    }

    private fun pcmToOpusFrame(pcmData: ByteArray): ByteArray? {
        if (opusEncoderHandler == 0L || pcmData.size != pcmFrameSize) {
            Logger.e(
                TAG,
                "Opus encoder not initialized or invalid PCM frame size (${pcmData.size} != $pcmFrameSize)"
            )
            return null
        }

        val pcmShortData = byteArrayToShortArray(pcmData) ?: return null
        // Pooled output buffer of 320 bytes for a 640-byte frame; it is returned to the pool on
        // both the success and the failure branch below.
        val encodedData = ByteArrayPool.getInstance().obtainBuffer(pcmData.size / 2)

        val encodedSize = OpusUtils.getInstant().encode(opusEncoderHandler, pcmShortData, 0, encodedData)

        if (encodedSize > 0) {
            Logger.d(
                TAG,
                "Encoded PCM (${pcmData.size} bytes) to Opus ($encodedSize bytes)"
            )
            // Copies only the encodedSize valid bytes, e.g. 40 of 320, before the buffer goes back
            // to the pool, where the array may be reused.
            val ret = encodedData.copyOf(encodedSize)
            ByteArrayPool.getInstance().returnBuf(encodedData)
            return ret
        } else {
            ByteArrayPool.getInstance().returnBuf(encodedData)
            Logger.e(TAG, "Opus encoding failed or produced 0 bytes. Code: $encodedSize")
            return null
        }
    }

    private fun releaseOpusEncoder() {
        // The guard makes a second release a no-op, and resetting to 0 makes pcmToOpusFrame refuse
        // further encoding.
        if (opusEncoderHandler != 0L) {
            OpusUtils.getInstant().destroyEncoder(opusEncoderHandler)
            opusEncoderHandler = 0
        }
    }

    private fun initializeOggPacker(): Boolean {
        oggPacker = ThingOggPackerManager.createOpusPacker()
        if (oggPacker == null) {
            Logger.e(TAG, "Failed to create Ogg Packer")
            return false
        }
        // The packer is configured with the same rate, channel count and frame duration as the
        // encoder; 0 is success, and any other result drops the packer.
        val result = oggPacker?.initialize(sampleRate, channels, frameSizeMs)
        if (result != 0) { // 0 means success
            Logger.e(TAG, "Failed to initialize Ogg Packer")
            oggPacker = null
            return false
        }
        return true
    }

    private fun releaseOggPacker() {
        oggPacker?.destroy()
        oggPacker = null
    }

    /**
     * 开始初始化写入器并准备写入指定输出文件。
     * 会初始化OPUS编码器、OggPacker，并写入Ogg header。
     *
     * @param outputFile 输出文件对象。
     * @return true表示初始化并开始成功，false表示失败。
     */
    fun start(outputFile: File): Boolean {
        if (isInitialized) {
            Logger.w(TAG, "Writer already initialized. Call stop() first.")
            return false
        }
        Logger.i(TAG, "Starting Ogg writer for file: ${outputFile.absolutePath}")

        // Encoder first, then packer, so a packer failure only has the encoder to undo; the file
        // is opened last.
        if (!initializeOpusEncoder()) {
            return false
        }
        if (!initializeOggPacker()) {
            releaseOpusEncoder() // Clean up partially initialized resources
            return false
        }

        try {
            // FileOutputStream truncates an existing file; an unopenable path throws
            // FileNotFoundException, an IOException caught below.
            outputStream = FileOutputStream(outputFile)
            var oggHeader: ByteArray? = null
            oggHeader = oggPacker?.startPage
            if (oggHeader == null || oggHeader.isEmpty()) {
                Logger.e(TAG, "Failed to get Ogg start page (header).")
                throw IOException("Failed to get Ogg header")
            }

            // The start page must precede every frame page, so isInitialized is set only after it
            // is written.
            outputStream?.write(oggHeader)
            writtenBytes += oggHeader.size
            Logger.i(TAG, "Ogg header written (${oggHeader.size} bytes).")

            isInitialized = true
            return true
        } catch (e: IOException) {
            Logger.e(TAG, "Error starting writer or writing header,$e")
            // stop closes the stream if it was opened and releases packer and encoder; it also
            // tries to write an end page when stream and packer exist.
            stop() // Attempt cleanup
            return false
        }
    }

    /**
     * 写入单帧PCM数据。
     * 将PCM数据先编码为OPUS，然后通过OggPacker打包成Ogg page，并写入文件。
     *
     * @param pcmData 待写入的PCM字节数组。
     * @return true表示写入成功，false表示失败或未初始化。
     */
    fun write(pcmData: ByteArray): Boolean {
        if (!isInitialized || outputStream == null || oggPacker == null) {
            Logger.e(TAG, "Writer not initialized or already stopped.")
            return false
        }

        // Mismatched sizes are skipped, not buffered or split, so callers must feed exactly
        // 640-byte frames.
        if (pcmData.size != pcmFrameSize) {
            Logger.w(TAG, "Received PCM data size (${pcmData.size}) does not match expected frame size ($pcmFrameSize). Skipping.")
            return false;
        }

        // --- PCM -> OPUS ---
        val opusData = pcmToOpusFrame(pcmData)
        if (opusData == null || opusData.isEmpty()) {
            Logger.e(TAG, "Failed to encode PCM to Opus.")
            return false
        }

        // --- OPUS -> OGG Page ---
        var oggPageData: ByteArray? = null
        oggPageData = oggPacker?.packageFrame(opusData, opusData.size)
        // An empty page counts as failure: the frame is dropped and nothing is written.
        if (oggPageData == null || oggPageData.isEmpty()) {
            Logger.e(TAG, "Failed to package Opus frame into Ogg page.")
            return false
        }

        // --- Write OGG Page to File ---
        try {
            // An IOException here leaves the writer running, so later calls still attempt to
            // write.
            outputStream?.write(oggPageData)
            writtenBytes += oggPageData.size
            Logger.d(TAG, "Ogg page written (${oggPageData.size} bytes). Total written: $writtenBytes")
            return true
        } catch (e: IOException) {
            Logger.e(TAG, "Error writing Ogg page to file")
            return false
        }
    }

    /**
     * 停止写入并关闭相关资源。
     * 写入Ogg文件结束标志，关闭文件流和编码器资源，重置状态。
     */
    fun stop() {
        // The end page is written only when both stream and packer exist; a failure is logged and
        // cleanup still runs.
        if (outputStream != null && oggPacker != null) {
            try {
                val eosData = oggPacker?.endPage
                if (eosData == null || eosData.isEmpty()) {
                    Logger.w(TAG, "Failed to get Ogg end page.")
                } else {
                    outputStream?.write(eosData)
                    writtenBytes += eosData.size
                }
            } catch (e: IOException) {
                Logger.e(TAG, "Error writing Ogg end page,$e")
                // Proceed with cleanup
            }
        }

        // Cleanup
        try {
            outputStream?.flush()
            outputStream?.close()
        } catch (e: IOException) {
            Logger.e(TAG, "Error closing output stream")
        } finally {
            // Nulled in finally so write rejects calls even if close threw.
            outputStream = null
        }

        // Released in reverse of start's order; a second stop finds everything null and only
        // resets the flag and counter.
        releaseOggPacker()
        releaseOpusEncoder()

        isInitialized = false
        writtenBytes = 0
    }


    private fun byteArrayToShortArray(byteArray: ByteArray): ShortArray? {
        // Odd lengths cannot form whole 16-bit samples; write's 640-byte check already keeps them
        // out.
        if (byteArray.size % 2 != 0) {
            Logger.e(TAG, "Byte array size must be even for 16-bit PCM conversion.")
            return null
        }
        val shortArray = ShortArray(byteArray.size / 2)
        // Little-endian: bytes 0x34, 0x12 become the sample 0x1234, so input PCM must use this
        // byte order.
        ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortArray)
        return shortArray
    }

    /**
     * 判断写入器是否已经初始化并运行
     *
     * @return true表示写入器初始化并运行，否则false
     */
    fun isRunning(): Boolean {
        // True only between a successful start and the next stop.
        return isInitialized
    }
}
