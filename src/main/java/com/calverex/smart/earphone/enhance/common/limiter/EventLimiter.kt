/*
 * Throttles items to at most one emission per intervalMs. It emits at once when the window has
 * passed, and otherwise schedules a single delayed job that sends whatever item is newest when it
 * fires. latestData holds the newest unsent item and is cleared on every emission. pendingJob
 * holds at most one scheduled emission. While paused, submissions are ignored and the scheduled
 * job is cancelled. activate re-sends an item kept during the pause.
 */
package com.calverex.smart.earphone.enhance.common.limiter

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 事件限流器
 *
 * @property isActive       状态标记：true-活跃，false-暂停
 * @property intervalMs     限流间隔时间（毫秒）
 * @property pendingJob     延迟发射任务的可取消协程句柄
 * @property latestData     暂存的最新数据（比较后的最新数据）
 */
open class EventLimiter(
    private val callback: OnEventLimiterCallback
) {
    /**
     * Must be set through inject before any submit falls inside the window, because scheduling a
     * delayed job reads this lateinit property.
     */
    internal lateinit var scope: CoroutineScope

    internal var intervalMs = 200L

    private var forceClearWhenBack: Boolean = true

    internal val isActive = AtomicBoolean(true)

    internal val latestData = AtomicReference<Any?>(null)

    internal val pendingJob = AtomicReference<Job?>(null)

    /**
     * Starts at 0, so the first submit always finds the window passed and emits at once.
     */
    private val lastEmitTimestamp = AtomicLong(0)

    /**
     * 初始化事件限流器
     *
     * @param intervalMs         限流间隔时间（毫秒）
     * @param forceClearWhenBack 暂停推送时是否清除暂存的最新数据
     */
    fun inject(
        scope: CoroutineScope,                      // 协程作用域注入
        intervalMs: Long = 200L,                    // 限流间隔时间
        forceClearWhenBack: Boolean = true,         // 暂停时是否清除暂存数据
    ) {
        this.scope = scope
        this.intervalMs = intervalMs
        this.forceClearWhenBack = forceClearWhenBack
    }

    /**
     * 恢复事件推送（通常应在界面onResume恢复数据推送）
     *
     */
    fun activate() {
        isActive.set(true)
        // An item is only left here after a pause when forceClearWhenBack is false. It goes
        // through tryEmitData, so the throttle still applies.
        latestData.get()?.let { data ->
            tryEmitData(data)
        }
    }


    /**
     * 停止事件推送（通常应在界面onPause时触发）
     *
     */
    open fun deactivate() {
        isActive.set(false)
        // Cancelling the scheduled job keeps anything from reaching the callback while paused.
        pendingJob.getAndSet(null)?.cancel()
        if (forceClearWhenBack) latestData.set(null)
    }


    /**
     * 提交数据触发更新操作
     */
    open fun submitData(data: Any) {
        if (isActive.get().not()) return
        latestData.set(data)
        tryEmitData(data)
    }


    /**
     * 数据处理核心逻辑（基于时间窗口的节流控制）
     */
    open fun tryEmitData(data: Any) {
        // 计算当前时间窗口状态
        val now = System.currentTimeMillis()
        // Example: interval 200 and last emit at 1000. A submit at 1150 gives elapsed 150, so a
        // job is scheduled 50 ms later. A submit at 1180 only replaces latestData. At 1200 the job
        // emits the 1180 item.
        val elapsed = now - lastEmitTimestamp.get()

        // 限流策略分支（时间窗口控制）
        when {
            // 【时间窗口已过】立即发射数据（无需等待）
            elapsed >= intervalMs -> {
                emitData(data)
            }

            // 【处于限流期】启动/复用延迟任务
            pendingJob.get() == null -> {
                // 创建延迟发射任务（仅当不存在待处理任务时）
                val remaining = intervalMs - elapsed

                // 开启协程延迟处理任务
                val delayJob = scope.launch(Dispatchers.Default) {
                    delay(remaining)
                    // Reads latestData when the job fires, so the newest item is sent rather than
                    // the one that scheduled the job. Nothing is sent if a direct emission already
                    // cleared it.
                    latestData.get()
                        ?.takeIf { isActive.get() }
                        ?.let(::emitData)
                    // Clearing the handle lets the next submit that lands inside the window
                    // schedule a new job.
                    pendingJob.getAndSet(null)
                }

                // 原子操作可能存在冲突，设置失败时取消新建的job
                if (pendingJob.compareAndSet(null, delayJob).not())
                    // Losing the race is harmless, because the job already stored will emit the
                    // newest item.
                    delayJob.cancel()
            }

            // 【已有待处理任务】不做操作（依靠原有任务完成更新）
            else -> { /* 无操作 */
            }

        }
    }

    /**
     * 通过执行回调，向外发射数据
     *
     * @param data 待发射的数据
     */
    fun emitData(data: Any) {
        callback.onDataEmit(data)
        // The timestamp is taken after the callback returns, so the next window starts when
        // delivery ends.
        lastEmitTimestamp.set(System.currentTimeMillis())
        // Clearing the item keeps activate or a pending job from sending it a second time.
        latestData.set(null)
    }

    /**
     * 不经过限流逻辑，直接发射数据并终止延迟发射任务
     *
     * @param data 待发射的数据
     */
    fun emitDataDirectly(data: Any) {
        latestData.set(data)
        // Cancelling stops a throttled trailing emission from following the direct one. emitData
        // also restarts the window from this moment.
        pendingJob.getAndSet(null)?.cancel()
        emitData(data)
    }
}
