package com.calverex.smart.earphone.enhance.bean

/**
 * A wrapper class for ByteArray that supports pooling and can be returned to the pool when processing is complete.
 * @param data The underlying byte array
 * @param returnCallback Callback to return the instance to the pool
 */
class PooledByteArray(
    val data: ByteArray,
    private val returnCallback: (PooledByteArray) -> Unit
) {
    @Volatile
    var isReleased = false
        private set

    /**
     * Mark as being used.
     */
    fun setUsing() {
        // Call this when the instance is taken from the pool again, or the next release() does
        // nothing.
        isReleased = false
    }
    
    /**
     * Return this instance to the pool.
     * Safe to call multiple times.
     */
    fun release() {
        // A second release is a no-op, so the callback runs once per use cycle.
        if (isReleased) return
        isReleased = true
        returnCallback(this)
    }

    val buffer: ByteArray
        get() = data
    
    fun setBuffer(buffer: ByteArray) {
        // Copies data into the argument from index 0, which must be at least data.size long.
        data.copyInto(buffer)
    }
}
