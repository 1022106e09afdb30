/*
 * Builds byte frames with ByteBuffer in its default big-endian order. concatenateData puts a
 * 2-byte sub-command and a fixed header in front of a payload. handleASRAudioResult packs
 * recognition text items into back-to-back type-length-value records, skipping null items. It
 * returns null on null or empty input, or if any exception occurs while writing.
 */
package com.calverex.smart.earphone.enhance.tlv

import com.calverex.smart.android.common.utils.L

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

// 文件级常量
val TAG: String = "TlvUtils"

/**
 * 将子控指令（2字节）和数据（动态长度）拼接成TLV格式
 */
internal fun concatenateData(subCmd: Int, data: ByteArray): ByteArray {
    // Six header bytes plus the payload. For example, 4 data bytes give a 10-byte array laid out
    // as subCmd(2), 0x00, 0x01, length(2), data. Only the low 16 bits of subCmd and data.size are
    // kept.
    val buffer = ByteBuffer.allocate(2 + 1 + 1 + 2 + data.size)
    buffer.order(ByteOrder.BIG_ENDIAN)

    // 写入2字节子控指令
    buffer.putShort(subCmd.toShort())

    // Type:0
    buffer.put(0x00.toByte())

    // Length:1
    buffer.put(0x01.toByte())

    // Value length
    buffer.putShort(data.size.toShort())

    // 写入动态长度数据
    buffer.put(data)

    // The backing array is returned whole, and capacity equals the bytes written, so no trimming
    // is needed.
    return buffer.array()
}

/**
 * 处理ASR音频识别结果，将List<ASRResult.TlvItem>封装为符合TLV格式的byte数组
 * 每个TlvItem按照 Type-Length-Value 格式进行编码
 */
fun handleASRAudioResult(asrResult: ASRResult?): ByteArray? {
    if (asrResult == null) {
        L.e(TAG, "handleASRAudioResult error, asrResult is null.")
        return null
    }

    val items = asrResult.items
    if (items.isNullOrEmpty()) {
        L.e(TAG, "handleASRAudioResult error, items is empty.")
        return null
    }

    L.i(TAG, "handleASRAudioResult items count: ${items.size}")

    try {
        // Fixed capacity: if the records together pass 2048 bytes, put throws
        // BufferOverflowException, and the catch then returns null.
        val buffer = ByteBuffer.allocate(2048)
        L.i(TAG, "handleASRAudioResult buffer allocated, capacity: ${buffer.capacity()}")
        items.forEachIndexed { index, item ->
            if (item == null) {
                L.i(TAG, "handleASRAudioResult item[$index] is null, skip")
                return@forEachIndexed
            }

            // Null text becomes an empty value, so the record holds only the type and a zero
            // length.
            val text = item.text ?: ""
            // UTF-16LE gives 2 bytes per basic character, so "hi" makes a 4-byte value and a
            // 7-byte record. The text bytes are little-endian, but the length field is big-endian.
            val textBytes = text.toByteArray(Charset.forName("UTF-16LE"))
            val startPos = buffer.position()

            // T (Type) - 1字节
            buffer.put(item.type.toByte())

            // L (Length) - 2字节
            val length = textBytes.size.toShort()
            buffer.putShort(length)

            // V (Value) - 动态长度
            buffer.put(textBytes)

            val endPos = buffer.position()
            L.i(TAG, "handleASRAudioResult item[$index] written, bytes: ${endPos - startPos} (Tag:1 + Length:2 + Value:${textBytes.size}), buffer position: $endPos")
        }

        val finalPosition = buffer.position()
        L.i(TAG, "handleASRAudioResult all items processed, final buffer position: $finalPosition, buffer remaining: ${buffer.remaining()}")

        // 将ByteBuffer转换为byte数组
        val result = ByteArray(finalPosition)
        // flip sets the limit to the written end and the position to 0, so get copies exactly the
        // bytes written.
        buffer.flip()
        buffer.get(result)
        return result
    } catch (e: Exception) {
        L.e(TAG, "handleASRAudioResult exception: ${e.message}")
        e.printStackTrace()
        return null
    }
}
