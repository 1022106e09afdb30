/*
 * Tracks the device battery percentage and exposes it as a StateFlow. initialize reads the sticky
 * battery-changed broadcast once, seeds both the flow and lastBatteryLevel, and then registers a
 * receiver. clear unregisters the receiver and resets the state to 0.0 and null, which allows a
 * later initialize to run again. The receiver publishes a reading only when it moves at least
 * CHANGE_THRESHOLD away from the previous received reading. getCurrentBatteryLevel writes to the
 * flow directly, without the threshold.
 */
package com.calverex.smart.earphone.enhance.common.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.calverex.smart.api.MicroContext

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object BatteryMonitor {

    // 电池电量状态流
    private val _batteryLevel = MutableStateFlow<Double>(0.0)
    val batteryLevel: StateFlow<Double> = _batteryLevel.asStateFlow()

    // 上次电量记录（保存上次的电量值，用于判断变化是否达到阈值）
    private var lastBatteryLevel: Double? = null

    // 初始化标记
    private val isInitialized = AtomicBoolean(false)

    // 广播接收器
    private var batteryReceiver: BroadcastReceiver? = null

    // 变化阈值（只有变化>=此值才更新）
    private const val CHANGE_THRESHOLD = 1.0

    /**
     * 获取当前电池电量（立即返回）
     */
    fun getCurrentBatteryLevel(): Double {
        // Throws if no application is available. This call does not need initialize and does not
        // touch lastBatteryLevel.
        val context = MicroContext.getApplication()!!
        val level = getBatteryLevelInternal(context)
        _batteryLevel.value = level
        return level
    }

    /**
     * 初始化电池监控
     */
    fun initialize() {
        // The compare-and-set lets only the first of repeated initialize calls register a
        // receiver, until clear flips the flag back.
        if (isInitialized.compareAndSet(false, true)) {
            // 获取当前电量
            val context = MicroContext.getApplication()!!
            val level = getBatteryLevelInternal(context)
            _batteryLevel.value = level
            lastBatteryLevel = level

            // 注册广播监听
            registerBatteryReceiver()
        }
    }

    /**
     * 注销电池监控
     */
    fun clear() {
        if (isInitialized.compareAndSet(true, false)) {
            // 注销广播接收器
            unregisterBatteryReceiver()
            // 重置状态
            _batteryLevel.value = 0.0
            lastBatteryLevel = null
        }
    }

    /**
     * 注册电池广播接收器
     */
    private fun registerBatteryReceiver() {
        // Prevents a second registration, which would deliver each broadcast twice.
        if (batteryReceiver != null) return

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // BATTERY_LOW and BATTERY_OKAY are also in the filter, but they fall through this
                // when without effect.
                when (intent?.action) {
                    Intent.ACTION_BATTERY_CHANGED -> {
                        val newLevel = getBatteryLevelFromIntent(intent!!)

                        // 判断是否需要更新
                        if (lastBatteryLevel == null) {
                            // 第一次监听，直接更新
                            _batteryLevel.value = newLevel
                        } else {
                            // 计算变化幅度
                            val change = Math.abs(newLevel - lastBatteryLevel!!)
                            // The baseline is the last received reading, not the last published
                            // value. For example, after 50.0, a reading of 50.5 is skipped and a
                            // reading of 51.0 is published.
                            if (change >= CHANGE_THRESHOLD) {
                                _batteryLevel.value = newLevel
                            }
                        }

                        // 保存当前的电量值用于下次比较
                        lastBatteryLevel = newLevel
                    }
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_BATTERY_LOW)
            addAction(Intent.ACTION_BATTERY_OKAY)
        }

        MicroContext.getApplication().registerReceiver(batteryReceiver, filter)
    }

    /**
     * 注销电池广播接收器
     */
    private fun unregisterBatteryReceiver() {
        batteryReceiver?.let {
            try {
                MicroContext.getApplication().unregisterReceiver(it)
            } catch (_: Throwable) {
                // 可能已经注销过
            } finally {
                // The reference is cleared even if unregistering throws, so a later registration
                // builds a fresh receiver.
                batteryReceiver = null
            }
        }
    }

    /**
     * 从Intent中获取电量
     */
    private fun getBatteryLevelFromIntent(intent: Intent): Double {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        return if (level >= 0 && scale > 0) {
            // Multiplying by 100.0 first forces floating-point division. For example, level 45
            // with scale 200 gives 22.5.
            100.0 * level / scale.toDouble()
        } else {
            // Missing or invalid extras read as 0.0, which looks the same as an empty battery to
            // collectors.
            0.0
        }
    }

    /**
     * 内部方法：获取电池电量
     */
    private fun getBatteryLevelInternal(context: Context): Double {
        return try {
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
            // intent; nothing stays registered.
            val batteryStatus = context.registerReceiver(null, intentFilter)

            batteryStatus?.let {
                val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

                if (level >= 0 && scale > 0) {
                    100.0 * level / scale.toDouble()
                } else {
                    0.0
                }
            } ?: 0.0
        } catch (_: Exception) {
            // Any failure reports 0.0 instead of propagating.
            0.0
        }
    }

}
