/*
 * Lends byte arrays that hold a copy of a ByteBuffer's remaining bytes, pooled per exact length.
 * copyFromByteBuffer fetches the channel and creation counter for that length. getAvailableObject
 * then reuses a returned array, creates one while the count for that length is below
 * maxPoolSizePerLayer, or blocks until one comes back through the array's return callback. Any
 * failure yields null. close closes every channel and clears both maps.
 */
package com.calverex.smart.audio.file.input.pool

import com.calverex.smart.earphone.enhance.bean.PooledByteArray
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

class DirectByteBufferPoolNew(
    private val maxPoolSizePerLayer: Int = 50
) {
    // map<length, pool>: one pool per byte array length
    private val poolCacheMap = ConcurrentHashMap<Int, Channel<PooledByteArray>>()
    private val poolCountMap = ConcurrentHashMap<Int, AtomicInteger>()

    fun copyFromByteBuffer(byteBuffer: ByteBuffer): PooledByteArray? {
        val byteArrayLength = byteBuffer.remaining()
        if (byteArrayLength <= 0) return null

        val queue = poolCacheMap.getOrPut(byteArrayLength) { Channel(Int.MAX_VALUE) }
        val count = poolCountMap.getOrPut(byteArrayLength) { AtomicInteger(0) }
        val pooledByteArray = try {
            getAvailableObject(byteArrayLength, queue, count)
        } catch (e: Exception) {
            return null
        }
        try {
            byteBuffer.get(pooledByteArray.data, 0, byteArrayLength)
            pooledByteArray.setUsing()
            return pooledByteArray
        } catch (e: Exception) {
            pooledByteArray.release()
            return null
        }
    }

    private fun getAvailableObject(size: Int, queue: Channel<PooledByteArray>, count: AtomicInteger): PooledByteArray {
        queue.tryReceive().getOrNull()?.let {
            return it
        }

        // Create a new array while the layer is below its limit, otherwise wait for a released one
        while (true) {
            val originCount = count.get()
            if (originCount >= maxPoolSizePerLayer) {
                break
            }
            // The CAS retry keeps the count from passing the limit when threads race: with limit
            // 50 and count 49, only one of two racing callers creates the 50th array.
            if (count.compareAndSet(originCount, originCount + 1)) {
                return PooledByteArray(
                    data = ByteArray(size),
                    returnCallback = {
                        queue.trySend(it)
                    }
                )
            }
        }
        // Blocks the thread until an array of this length is sent back. If the channel is closed,
        // receive throws and copyFromByteBuffer returns null.
        return runBlocking {
            queue.receive()
        }
    }

    fun close() {
        poolCacheMap.forEach {
            it.value.close()
        }
        poolCacheMap.clear()
        poolCountMap.clear()
    }
}
