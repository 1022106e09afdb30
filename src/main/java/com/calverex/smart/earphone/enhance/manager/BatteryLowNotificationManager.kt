/*
 * Watches the phone battery level and tells the web side through NativeAbilityManager when it is
 * at or below 20 percent, at most once per 24 hours. startMonitoring checks the current level
 * once, then initializes BatteryMonitor and collects its batteryLevel flow on the IO scope. Each
 * value is fed to checkAndNotify. The time of the last notice is kept in preferences, so the
 * 24-hour limit holds across restarts. stopMonitoring cancels only the collecting job.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.ability.NativeAbilityManager
import com.calverex.smart.earphone.enhance.api.bean.ttt.PhoneBatteryInfo
import com.calverex.smart.earphone.enhance.common.util.BatteryMonitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 手机低电量通知管理器
 * 
 * 功能：
 * 1. 监控手机电量
 * 2. 当电量 <= 20% 时，向web侧发送通知
 * 3. 每24小时最多通知一次
 */
object BatteryLowNotificationManager {

    private const val TAG = "BatteryLowNotificationManager"
    
    // 低电量阈值
    private const val LOW_BATTERY_THRESHOLD = 20.0
    
    // 通知间隔（毫秒）- 24小时
    private const val NOTIFICATION_INTERVAL_MS = 24 * 60 * 60 * 1000L
    
    // SharedPreferences key
    private const val KEY_LAST_BATTERY_NOTIFICATION_TIME = "last_battery_low_notification_time"
    
    // 协程作用域
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // 监控任务
    @Volatile
    private var monitoringJob: Job? = null

    /**
     * 开始监控电量变化
     */
    fun startMonitoring() {
        // Runs on the IO scope; the SupervisorJob keeps one failed child from cancelling the whole
        // scope.
        scope.launch {
            try {
                // The level is checked once before collecting starts, so a battery that is already
                // low is reported without waiting for a change.
                val currentLevel = BatteryMonitor.getCurrentBatteryLevel()
                checkAndNotify(currentLevel)

                BatteryMonitor.initialize()

                // 取消旧任务（如果有）
                monitoringJob?.cancel()

                // 启动新的监控任务
                monitoringJob = scope.launch {
                    // Every emitted level goes through the same check, and only the 24-hour gate
                    // limits repeats.
                    BatteryMonitor.batteryLevel.collect { level ->
                        checkAndNotify(level)
                    }
                }

            } catch (e: Exception) {
                L.e(TAG, "startMonitoring: error starting battery monitoring", e)
            }
        }
    }

    /**
     * 停止监控
     */
    fun stopMonitoring() {
        // The scope itself stays alive, so startMonitoring can be called again later.
        monitoringJob?.cancel()
        monitoringJob = null
    }

    /**
     * 检查电量并决定是否发送通知
     */
    private fun checkAndNotify(level: Double) {
        // 当电量 <= 20% 时
        if (level <= LOW_BATTERY_THRESHOLD) {
            val now = System.currentTimeMillis()
            // With no stored time the default of 0 makes the gap huge, so the first low reading
            // notifies.
            val lastNotificationTime = PreferencesUtil.getLong(KEY_LAST_BATTERY_NOTIFICATION_TIME, 0L)
            
            // 检查是否在24小时内已经通知过
            if ((now - lastNotificationTime) >= NOTIFICATION_INTERVAL_MS) {
                // 超过24小时，可以发送通知
                L.i(TAG, "checkAndNotify: battery level is ${level}%, sending notification to web")
                // The time is stored only after notifyToWeb returns, so a call that throws stores
                // nothing.
                notifyToWeb(level)
                
                // 更新最后通知时间
                PreferencesUtil.set(KEY_LAST_BATTERY_NOTIFICATION_TIME, now)
            } else {
                // The gap in milliseconds is divided by 3,600,000. For example, 86,000,000 ms
                // gives about 23.9, which toInt truncates to 23 in the log.
                val hoursSinceLastNotification = (now - lastNotificationTime) / (60 * 60 * 1000.0)
                L.d(TAG, "checkAndNotify: battery level is ${level}%, but notification was sent ${hoursSinceLastNotification.toInt()} hours ago, skipping")
            }
        }
    }

    /**
     * 向web侧发送通知
     */
    private fun notifyToWeb(batteryLevel: Double) {
        // needShow is always true, and the level is passed on unchanged as a percentage.
        NativeAbilityManager.getInstance().notifyPhoneBattery(
            PhoneBatteryInfo(
                needShow = true,
                batteryValue = batteryLevel
            )
        )

    }

}
