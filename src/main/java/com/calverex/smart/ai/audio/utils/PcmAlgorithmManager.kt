/*
 * Converts 16-bit little-endian PCM through the RDX algorithm service in fixed chunks, and falls
 * back to a plain stereo-to-mono downmix when the service, its key or a call is not available.
 * init passes a 16-byte key to the service, registers a device listener and publishes the key as a
 * hex data point. The listener stores the reported value of that same data point as cipherText,
 * which processWithChunking needs before it uses the service. Samples that do not fill a chunk
 * carry over between calls in remainingBuffer until onDestroy clears it.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.standardproduct.DpConverter
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsRDXAlgorithmService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingDeviceListManager
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PcmAlgorithmManager {
    /**
     * Resolved on first use. It is null when no implementation is registered, and then check fails
     * and processWithChunking only downmixes.
     */
    private val algorithmService: AbsRDXAlgorithmService? by lazy {
        MicroContext.findServiceByInterface(AbsRDXAlgorithmService::class.java.name)
    }

    /**
     * Supplies the dp code schema used to map between dp codes and dp ids, both when publishing
     * and when receiving updates.
     */
    private val iThingDeviceListManager: IThingDeviceListManager? by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)?.thingSmartDeviceInstance
    }

    private var iThingDevice: IThingDevice? = null

    /**
     * The device whose dp updates iDevListener accepts; set by init.
     */
    private var mDevId: String? = null

    /**
     * 算法密钥缓存
     */
    private var cipherText: ByteArray? = null

    /**
     * 尚未凑满一个分块的音频采样缓存
     */
    private val remainingBuffer = mutableListOf<Short>()
    /**
     * The listener is registered before the key is published, so any dp update that follows the
     * publish can reach onDpUpdate. The same array given to the service is sent hex-encoded. If
     * the device is offline, nothing is published and cipherText stays unset.
     */
    fun init(devId: String) {
        L.i(TAG, "init devId: $devId")
        mDevId = devId
        val key = ByteArray(ALGORITHM_LENGTH)
        algorithmService?.let {
            it.init(key)
        }
        val mThingDeviceWifi = ThingOSDevice.newDeviceInstance(devId)
        iThingDevice = mThingDeviceWifi
        mThingDeviceWifi?.registerDevListener(iDevListener)
        val deviceBean = ThingOSDevice.getDeviceBean(devId)
        if (deviceBean.isOnline) {
            val dps: MutableMap<String?, Any?> =
                HashMap()
            dps[ALGORITHM_DP_CODE] = HexUtil.bytesToHexString(key)
            // Turns the code-keyed map into the id-keyed string that publishDps takes.
            val dataSend = DpConverter.convertCodeToIdString(
                dps,
                iThingDeviceListManager?.getDpCodeSchemaMap(devId)
            )
            L.i(TAG, "publishDps: $dataSend")
            mThingDeviceWifi?.publishDps(dataSend, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(TAG, "publishDps onError code:$code, error:$error")
                }

                override fun onSuccess() {
                    L.i(TAG, "publishDps onSuccess")
                }
            })
        } else {
            L.e(TAG, "devId is offline")
        }
    }

    /**
     * True only when the algorithm service resolved and the device's scene dp currently reads
     * meeting.
     */
    fun check(): Boolean {
        if (algorithmService == null) {
            L.e(TAG, "algorithmService is null")
            return false
        }
        return isMeetingModel()
    }

    /**
     * Reads the cached device bean for mDevId. A missing bean, missing dps or an absent scene dp
     * all count as not meeting. The value is compared through toString, so any dp type whose
     * string form is meeting matches.
     */
    fun isMeetingModel(): Boolean {
        val device = ThingOSDevice.getDeviceBean(mDevId)
        return if (device == null || device.dps == null) {
            false
        } else {
            if (!device.dps.containsKey(ALGORITHM_SCENE_ID)) {
                return false
            }
            device.dps[ALGORITHM_SCENE_ID].toString() == DP_VALUE_MODEL_MEETING
        }
    }

    /**
     * 分块处理PCM音频数据
     */
    fun processWithChunking(inData: ByteArray): ByteArray {
        // Each 512-sample chunk yields one 256-sample tempBuffer, so the output holds half as many
        // samples as were consumed. For example, 300 carried-over samples plus a 1024-byte input
        // (512 samples) make 812; one chunk runs, 300 remain, and 512 bytes are returned. The
        // output is empty when too few samples have gathered.
        L.i(TAG, "processWithChunking inData size: " + inData.size)
        if (algorithmService == null) {
            L.e(TAG, "algorithmService is null")
            return mergePcmChannelsToMono(inData)
        }
        // cipherText arrives only through onDpUpdate, so until then every call returns the input
        // downmixed to mono and buffers nothing.
        if (cipherText == null) {
            L.e(TAG, "processWithChunking cipherText is null return inData")
            return mergePcmChannelsToMono(inData)
        }
        val tempOutput = mutableListOf<Short>()
        // Reused across chunks; its whole contents are appended after each successful call.
        val tempBuffer = ShortArray(RETURN_SIZE)
        try {
            remainingBuffer.addAll(byteArrayToShortArray(inData).toTypedArray())
            while (remainingBuffer.size >= CHUNK_SIZE) {
                val currentChunk = remainingBuffer.subList(0, CHUNK_SIZE).toShortArray()
                // Any return value other than 0 is treated as success.
                val result = algorithmService!!.process(currentChunk, tempBuffer, cipherText!!)
                if (result == 0) {
                    L.w(TAG, "process returned 0, exiting")
                    // Output from chunks already processed in this call is returned and the
                    // failing chunk stays buffered. With no output yet, this call's samples are
                    // taken back out of the buffer and the whole input is returned as mono.
                    if (tempOutput.isNotEmpty()) break
                    // This call added exactly inData.size / 2 samples at the buffer's tail, so
                    // removing that many restores the buffer to its state before the call.
                    val inSamples = inData.size / 2
                    remainingBuffer.subList(remainingBuffer.size - inSamples, remainingBuffer.size).clear()
                    return mergePcmChannelsToMono(inData)
                }
                tempOutput.addAll(tempBuffer.toTypedArray())
                // Clearing the consumed head through the subList view shifts the carried-over
                // samples to the front of remainingBuffer.
                remainingBuffer.subList(0, CHUNK_SIZE).clear()
            }
            L.i(TAG, "processWithChunking outData size: " + tempOutput.size)
            return shortToByte(tempOutput.toShortArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception was thrown during conversion or processing.
        return mergePcmChannelsToMono(inData)
    }

    private val iDevListener: IDevListener = object : IDevListener {
        override fun onDpUpdate(devId: String?, dpIdStr: String?) {
            L.i(TAG, "onDpUpdate dpIdStr: $dpIdStr")
            // Updates for any other device are ignored.
            if (devId != mDevId) return
            val dpCodes = DpConverter.convertIdToCodeMap(
                dpIdStr,
                iThingDeviceListManager?.getDpCodeSchemaMap(devId)
            )
            L.i(TAG, "onDpUpdate dpCodes: $dpCodes")
            if (dpCodes != null && !dpCodes.isEmpty()) {
                if (dpCodes.containsKey(ALGORITHM_DP_CODE)) {
                    val encryptedInteraction = dpCodes[ALGORITHM_DP_CODE]
                    // The reported value replaces any earlier key, and later processWithChunking
                    // calls use it.
                    cipherText = HexUtil.hexStringToBytes(encryptedInteraction.toString())
                    L.i(TAG, "cipherText:  ${cipherText?.contentToString()}")
                }
            }
        }

        override fun onRemoved(devId: String?) {
        }

        override fun onStatusChanged(devId: String?, online: Boolean) {
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
        }

        override fun onDevInfoUpdate(devId: String?) {
        }
    }

    /**
     * Clearing remainingBuffer drops any partial chunk; cipherText is left as it was.
     */
    fun onDestroy() {
        L.i(TAG, "onDestroy")
        iThingDevice?.unRegisterDevListener()
        iThingDevice?.onDestroy()
        remainingBuffer.clear()
    }

    /**
     * Treats input as interleaved 16-bit little-endian stereo frames, left then right, and
     * averages each pair into one sample, so the output has half the bytes. For an 8-byte input,
     * inputLength is 4: i = 0 reads bytes 0–3 into output 0–1, and i = 2 reads bytes 4–7 into
     * output 2–3.
     */
    fun mergePcmChannelsToMono(input: ByteArray): ByteArray {
        val inputLength = input.size / 2  // short数量
        val output: ByteArray = ByteArrayPool.getInstance().obtainBuffer(inputLength)

        for (i in 0 until inputLength step 2) {
            // The high byte is left unmasked so its sign extends and the result is a signed 16-bit
            // value; the low byte is masked to stop its sign from spreading.
            val left = ((input[2 * i + 1].toInt() shl 8) or (input[2 * i].toInt() and 0xFF))
            val right =
                ((input[2 * i + 3].toInt() shl 8) or (input[2 * i + 2].toInt() and 0xFF))
            // Summing as Int before halving keeps two full-scale samples from overflowing 16 bits.
            val mixed = ((left + right) / 2).toShort()
            output[i] = (mixed.toInt() and 0xFF).toByte()
            output[i + 1] = ((mixed.toInt() shr 8) and 0xFF).toByte()
        }

        return output
    }

    /**
     * Little-endian, matching the byte order byteArrayToShortArray reads.
     */
    private fun shortToByte(decodeArray: ShortArray): ByteArray {
        val byteBuffer = ByteBuffer.allocate(decodeArray.size * 2)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN) // 小端字节序
        byteBuffer.asShortBuffer().put(decodeArray)
        return byteBuffer.array()
    }

    /**
     * An odd trailing byte is dropped by the size / 2 count. For example, the bytes 0x34, 0x12
     * become 0x1234.
     */
    fun byteArrayToShortArray(byteArray: ByteArray): ShortArray {
        val shortArray = ShortArray(byteArray.size / 2)

        for (i in shortArray.indices) {
            // 将每两个字节合并为一个short值（小端序）
            val low = byteArray[i * 2].toInt() and 0xFF
            val high = byteArray[i * 2 + 1].toInt() and 0xFF
            shortArray[i] = ((high shl 8) or low).toShort()
        }
        return shortArray
    }

    companion object {
        const val TAG = "PcmAlgorithmManager"

        /**
         * 算法密钥长度
         */
        const val ALGORITHM_LENGTH = 16

        /**
         * 场景模式dp id
         */
        private const val ALGORITHM_SCENE_ID = "67"

        /**
         * 算法密钥dp_code
         */
        const val ALGORITHM_DP_CODE = "encrypted_interaction"

        /**
         * 会议模式dp值
         */
        private const val DP_VALUE_MODEL_MEETING = "meeting"

        /**
         * Number of samples handed to the service in each process call.
         */
        const val CHUNK_SIZE = 512
        /**
         * Size of the output buffer given to each process call; all of it is appended to the
         * result.
         */
        const val RETURN_SIZE = 256
    }
}
