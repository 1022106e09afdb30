/*
 * Tagged MP3 blocks passed to play are queued, decoded to PCM on a background coroutine, and
 * handed with their tag to the subclass's pcmStream. The ttsStart flag controls intake: play
 * enqueues only while it is true, and pause also empties the queue. Every decode call and the
 * decoder release in destroy run under decoderLock, so the decoder is not freed mid-decode. The
 * pcmToOpus, byteArrayToShortArray and byteMerger helpers build their outputs in buffers from
 * ByteArrayPool.
 */
package com.calverex.smart.ai.audio.impl.output.tts

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.mp3codec.ThingMP3CodecManager
import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface
import com.calverex.smart.mp3codec.entity.AudioParameter
import com.calverex.smart.opus.utils.OpusUtils
import java.io.ByteArrayOutputStream
import java.util.HashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Mp3数据集 处理 Pcm=>opus
 */
abstract class BaseMp3TtsPlayer : ITtsPlayer {

    /**
     * Created on the first non-empty setRecordParams call; later calls merge into it, so a
     * repeated key takes the newest value.
     */
    protected var extraParams: HashMap<Any, Any>? = null
    /**
     * [tag][mp3数据]
     */
    var mp3Queue: LinkedBlockingDeque<Pair<Int, ByteArray>> = LinkedBlockingDeque()

    @Volatile
    var ttsStart: Boolean = true

    val scope = CoroutineScope(Dispatchers.Default)


    private var createMP3Decoder: ThingMP3DecoderInterface?
    @Volatile
    private var initializeMp3 = -1
    private val decoderLock = Any()

    init {
        createMP3Decoder = ThingMP3CodecManager.createMP3Decoder()
        // Stays -1 if no decoder was created or initialize returned -1, and mp3transformPcm then
        // returns an empty array for every block.
        initializeMp3 = createMP3Decoder?.initialize() ?: -1
        scope.launch {
            while (isActive) { // 检查协程是否被取消
                // The 100 ms timeout lets the loop recheck isActive, so cancelling the scope ends
                // the loop even when the queue is empty.
                mp3Queue.poll(100, TimeUnit.MILLISECONDS)?.let {
                    val mp3transformPcm = mp3transformPcm(it.second)
                    pcmStream(it.first, mp3transformPcm)
                }
            }
        }
    }

    override fun setRecordParams(params: HashMap<Any, Any>) {
        if (params.isNullOrEmpty()) {
            L.i("TTSPlayer", "setRecordParams: params is null or empty, $this")
            return
        }
        if (extraParams == null) {
            extraParams = HashMap()
        }
        params.forEach { (key, value) ->
            extraParams?.put(key, value)
        }
        L.i("TTSPlayer", "setRecordParams updated: ${JSON.toJSONString(extraParams)} $this")
    }

    override fun play(tag: Int, bytes: ByteArray) {
        if (ttsStart) {
            // The deque is unbounded, so this does not block the caller.
            mp3Queue.putLast(Pair(tag, bytes))
        }
    }

    override fun start() {
        ttsStart = true
    }

    override fun pause() {
        mp3Queue.clear()
        ttsStart = false
    }

    override fun resume() {
        ttsStart = true
    }

    override fun stop() {
        // Ends the decode loop only; ttsStart and the decoder are left as they are.
        scope.cancel()
    }

    override fun destroy() {
        scope.cancel()
        ttsStart = false
        // Waits for any decodeData call holding the lock, so the decoder is not released while it
        // is decoding.
        synchronized(decoderLock) {
            createMP3Decoder?.destroy()
            createMP3Decoder = null
            initializeMp3 = -1
        }
    }

    @Throws(InterruptedException::class)
    abstract fun pcmStream(tag: Int, pcm: ByteArray)


    fun pcmToOpus(pcmData: ByteArray, encoderHandler: Long): ByteArray {
        // 使用对象池，减少每次创建新的字节数组
        val encodedData = ByteArrayPool.getInstance().obtainBuffer(40)
        // 通过编码器得到一小段pcm数据转成的opus数据
        OpusUtils.getInstant().encode(
            encoderHandler,
            byteArrayToShortArray(pcmData), 0, encodedData
        )
        return encodedData
    }

    fun byteArrayToShortArray(byteArray: ByteArray): ShortArray {
        val len = byteArray.size
        val out = ShortArray(len / 2)
        for (i in out.indices) {
            // Reads little-endian 16-bit samples: bytes 0x34, 0x12 give 0x1234. For an odd input
            // length, the last byte is dropped by len / 2.
            out[i] = ((byteArray[2 * i].toInt() and 0xff)
                    or (byteArray[2 * i + 1].toInt() and 0xff shl 8)).toShort()
        }
        return out
    }

    fun byteMerger(byte_1: ByteArray, byte_2: ByteArray): ByteArray {
        // 使用对象池，减少每次创建新的字节数组
        val byte_3 = ByteArrayPool.getInstance().obtainBuffer(byte_1.size + byte_2.size)
        // 源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.size)
        System.arraycopy(byte_2, 0, byte_3, byte_1.size, byte_2.size)
        return byte_3
    }

    private fun mp3transformPcm(data: ByteArray): ByteArray {
        val result = ByteArrayOutputStream()  // 用来收集每段解码后的数据
        var startIndex = 0  // 设置起始索引为0
        // Feeds the decoder in 64-byte slices: a 150-byte block goes in as 64, 64 and 22 bytes.
        // The loop also stops early if destroy resets initializeMp3.
        while (startIndex < data.size && initializeMp3 != -1) {
            // 每次处理最多64字节
            val endIndex = min(startIndex + 64, data.size)  // 确保不越界
            val chunk = data.copyOfRange(startIndex, endIndex)  // 获取当前64字节的数据块

            try {
                val parameter: AudioParameter? = synchronized(decoderLock) {
                    createMP3Decoder?.decodeData(chunk, chunk.size)
                }
                val it = parameter?.packetData
                if (it != null && it.isNotEmpty()) {
                    result.write(it)  // 将解码后的数据写入结果流
                }
            } catch (e: Exception) {
                // A failing slice adds nothing to the output, and decoding continues with the next
                // slice.
                e.printStackTrace()
            }
            // 更新startIndex以处理下一段数据
            startIndex = endIndex
        }
        return result.toByteArray()
    }

}
