/*
 * Decodes an audio file with ThingAudioDecoderImpl and passes each PCM chunk to the receiver. init
 * must run before start: it builds the decoder around the lazy listener, marks the input
 * initialized only when initialize returns 0, and applies the requested sample rate, channels and
 * bit depth. start parses the file header and then begins decoding, reporting each failure through
 * onFatalError. The listener copies every non-empty chunk through a lazily created buffer pool
 * before forwarding it, and maps decoder errors and completion onto the receiver. stop releases
 * the debug writer, pool and decoder, detaches the receiver field, then lets the base class cancel
 * the scope.
 */
package com.calverex.smart.audio.file.input.impl

import android.util.Log

import com.calverex.smart.ai.db.entity.FileImportStatus
import com.calverex.smart.audio.file.input.debug.DebugPcmWriter
import com.calverex.smart.audio.file.input.pool.DirectByteBufferPoolNew
import com.calverex.smart.audiocodec.api.ThingAudioDecoderListener
import com.calverex.smart.audiocodec.api.ThingAudioOutputConfig
import com.calverex.smart.audiocodec.impl.ThingAudioDecoderImpl
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver
import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams

import java.nio.ByteBuffer

open class FFmpegFileInput(
    private val filepath: String,
    receiver: IAudioFileImporterReceiver,
    private val outputParams: FileOutputAudioParams
) : AbsFileInput(receiver) {

    companion object {
        private const val TAG = "FFmpegFileInput"
    }

    private var thingAudioDecoderImpl: ThingAudioDecoderImpl? = null

    private var directByteBufferPool: DirectByteBufferPoolNew? = null

    private var debugPcmWriter: DebugPcmWriter? = null
    var isDebug: Boolean = false
    /**
     * Last progress value logged; starting at -1 means the first callback is logged even when it
     * reports 0.
     */
    var curProcess = -1

    /**
     * Callbacks use the constructor parameter receiver, not the nullable field, so clearing the
     * field in stop does not change what they call.
     */
    private val thingAudioDecoderListener: ThingAudioDecoderListener by lazy {
        object : ThingAudioDecoderListener {
            override fun onPCMDataReceived(buffer: ByteBuffer?) {
                // Null or drained buffers are dropped with a warning, and the receiver sees
                // nothing for them.
                if (buffer == null || buffer.remaining() <= 0) {
                    Log.w(TAG, "onPCMDataReceived: buffer is null or empty")
                    return
                }
                if (isDebug) {
                    debugPcmWriter?.write(buffer)
                }
                // The pool is built on the first usable chunk; after stop closes and nulls it, a
                // later chunk would build a new one.
                if (directByteBufferPool == null) {
                    directByteBufferPool = DirectByteBufferPoolNew(50)
                    Log.d(TAG, "Pool initialized: initialBufferSize=${buffer.remaining()}")
                }
                // If the pool returns no copy, the chunk is skipped without calling the receiver.
                val array = directByteBufferPool?.copyFromByteBuffer(buffer)
                array?.let {
                    receiver.onReceive(it)
                }
            }

            override fun onProgress(progress: Int, currentTime: Long, totalTime: Long) {
                // Logs only when the value changes, so progress 42, 42, 43 produces two lines.
                if (isDebug && curProcess != progress) {
                    curProcess = progress
                    Log.d(
                        TAG,
                        "Decode progress: $progress%, currentTime: ${currentTime}ms, totalTime: ${totalTime}ms"
                    )
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                Log.d(TAG, "onError: $errorCode%, errorMsg: $errorMsg")
                // Every decoder error code is reported to the receiver as the same file-error
                // status.
                receiver.onFatalError(
                    FileImportStatus.DECODE_INTERRUPTED_BY_FILE_ERROR.code,
                    FileImportStatus.DECODE_INTERRUPTED_BY_FILE_ERROR.msg
                )
            }

            override fun onComplete() {
                Log.d(TAG, "Decode completed and notified receiver")
                receiver.onComplete()
            }
        }
    }


    override fun init(): Boolean {
        thingAudioDecoderImpl = ThingAudioDecoderImpl(thingAudioDecoderListener)
        // Only a return of 0 counts as success; the output config below is applied even when this
        // fails.
        initialized = thingAudioDecoderImpl?.initialize() == 0
        thingAudioDecoderImpl?.outputConfig = createOutputConfig()
        return initialized
    }

    override fun outputParams(): FileOutputAudioParams {
        return outputParams
    }

    override fun start() {
        super.start()
        // This also returns when stop has already cleared the decoder.
        if (!initialized || thingAudioDecoderImpl == null) return
        Log.d(TAG, "start: filepath=$filepath")

        if (isDebug) {
            debugPcmWriter = DebugPcmWriter(filepath, "input").also { it.init() }
        }

        // A null parse result destroys the decoder and reports a format error without trying to
        // decode.
        val parseFileInfo = thingAudioDecoderImpl!!.parseFileInfo(filepath)
        if (parseFileInfo == null) {
            thingAudioDecoderImpl!!.destroy()
            receiver?.onFatalError(
                FileImportStatus.FILE_FORMAT_ERROR_CANNOT_DECODE.code,
                FileImportStatus.FILE_FORMAT_ERROR_CANNOT_DECODE.msg
            )
            return
        }
        val onStartResult = thingAudioDecoderImpl?.decodeFromFile(filepath)
        // Only a result of exactly 0 counts as started; null or any other value clears the running
        // flag and reports a start failure.
        if (onStartResult != null && onStartResult == 0) {} else {
            isRunning.set(false)
            receiver?.onFatalError(
                FileImportStatus.DECODE_START_FAILED.code,
                FileImportStatus.DECODE_START_FAILED.msg
            )
        }
    }

    override fun stop() {
        debugPcmWriter?.close()
        debugPcmWriter = null
        directByteBufferPool?.close()
        directByteBufferPool = null
        thingAudioDecoderImpl?.stopDecode()
        thingAudioDecoderImpl?.destroy()
        thingAudioDecoderImpl = null
        receiver = null
        // Runs last, after the decoder is destroyed, to clear the flag and cancel the scope.
        super.stop()
    }

    /**
     * Turns on debug output, log reporting and file dumps in the shared logger, separately from
     * the isDebug flag.
     */
    fun enableDebugLog() {
        ThingAvLoggerManager.init()
        ThingAvLoggerManager.getInstance().enableDebug(true)
        ThingAvLoggerManager.getInstance().enableLogReport(true)
        ThingAvLoggerManager.getInstance().enableFileDump(true)
    }

    fun createOutputConfig(): ThingAudioOutputConfig {
        // Edits the decoder's own config object in place and returns that same object, so the
        // decoder must already exist.
        val outputConfig = thingAudioDecoderImpl!!.outputConfig
        outputConfig.sampleRate = outputParams.sampleRate
        outputConfig.channels = outputParams.channels
        outputConfig.bitsPerSample = outputParams.bitsPerSample
        return outputConfig
    }
}
