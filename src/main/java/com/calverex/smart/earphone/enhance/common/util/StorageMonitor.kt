/*
 * Publishes free internal storage in MB through a StateFlow. initialize, guarded by a flag, seeds
 * the flow and the last reading, then listens for storage low/OK broadcasts. Each broadcast
 * recomputes free space and publishes it only when it moved at least 20 MB from the previous
 * reading. getAvailableSpaceMB reads and publishes on demand. clear unregisters and resets the
 * value to 0.
 */
package com.calverex.smart.earphone.enhance.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.StatFs
import com.calverex.smart.api.MicroContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object StorageMonitor {

    private const val CHANGE_THRESHOLD_MB = 20L

    private val _storageInfo = MutableStateFlow(0L)
    val storageInfo = _storageInfo.asStateFlow()

    private var storageReceiver: BroadcastReceiver? = null
    private var lastAvailableMB: Long? = null
    private val isInitialized = AtomicBoolean(false)

    /**
     * 手动获取当前可用存储空间（单位：MB）
     */
    fun getAvailableSpaceMB(): Long {
        val app = MicroContext.getApplication()
        val available = getAvailableSpaceMBInternal(app)
        // This publishes regardless of the threshold and leaves lastAvailableMB untouched, so the
        // receiver still compares against its own last reading.
        _storageInfo.value = available
        return available
    }

    /**
     * 初始化存储监听
     */
    fun initialize() {
        if (isInitialized.compareAndSet(false, true)) {
            val app = MicroContext.getApplication()
            val initialSpace = getAvailableSpaceMBInternal(app)
            _storageInfo.value = initialSpace
            lastAvailableMB = initialSpace

            registerStorageReceiver()
        }
    }

    /**
     * 清理存储资源
     */
    fun clear() {
        // Calling clear before initialize, or twice, does nothing.
        if (isInitialized.compareAndSet(true, false)) {
            unregisterStorageReceiver()
            _storageInfo.value = 0L
            lastAvailableMB = null
        }
    }

    private fun registerStorageReceiver() {
        if (storageReceiver != null) return

        storageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null context counts as 0 MB.
                val currentAvailable = context?.let { getAvailableSpaceMBInternal(it) } ?: 0L
                val last = lastAvailableMB

                if (last != null) {
                    val diff = kotlin.math.abs(currentAvailable - last)
                    if (diff >= CHANGE_THRESHOLD_MB) {
                        _storageInfo.value = currentAvailable
                    }
                } else {
                    _storageInfo.value = currentAvailable
                }

                // The last reading advances even when nothing was published. Example: 500 to 515
                // is a diff of 15, so nothing is published, and the next comparison is against
                // 515. Steps below 20 MB are therefore never published here.
                lastAvailableMB = currentAvailable
            }
        }

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_DEVICE_STORAGE_LOW)
            addAction(Intent.ACTION_DEVICE_STORAGE_OK)
        }
        MicroContext.getApplication().registerReceiver(storageReceiver, filter)
    }

    private fun unregisterStorageReceiver() {
        storageReceiver?.let { r ->
            runCatching { MicroContext.getApplication().unregisterReceiver(r) }
            storageReceiver = null
        }
    }

    private fun getAvailableSpaceMBInternal(context: Context): Long = try {
        // Integer division floors the value, so 1,572,864 bytes reports 1 MB. Any exception
        // reports 0.
        StatFs(context.filesDir.absolutePath).availableBytes / (1024L * 1024L)
    } catch (e: Exception) {
        0L
    }
}
