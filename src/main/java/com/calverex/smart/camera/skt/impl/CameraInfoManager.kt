/*
 * Routes camera event messages to their handlers and hands task results to every registered
 * observer. getOffice keeps one Office per device and mode, so all callers for a device share it.
 * An async office gets a single-thread executor when it is first asked for, so that device's
 * queued events run one at a time in submission order. Office.deliver picks the handler from the
 * event and runs it inline or on an executor.
 */
package com.calverex.smart.camera.skt.impl

import com.calverex.smart.camera.skt.api.ThingCameraEvent
import com.calverex.smart.camera.skt.api.ThingCameraTaskObserver
import com.calverex.smart.camera.skt.api.msg.EventMsg
import com.calverex.smart.camera.skt.impl.handle.BasePostMan
import com.calverex.smart.camera.skt.impl.handle.CommonEvent
import com.calverex.smart.camera.skt.impl.handle.ConnectEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Keeps, per device, the offices that deliver camera events to their handlers, and the observers
 * that hear every task result.
 */
object CameraInfoManager {

    private val syncOffices = ConcurrentHashMap<String, Office>()
    private val asyncOffices = ConcurrentHashMap<String, Office>()
    private val observers = CopyOnWriteArrayList<ThingCameraTaskObserver>()

    /**
     * A sync office handles an event on the caller's thread; an async one queues it on the
     * message's executor or, without one, on the device's own worker thread, in order.
     */
    @JvmStatic
    fun getOffice(devId: String, isAsync: Boolean): Office =
        if (isAsync) {
            asyncOffices.getOrPut(devId) { Office(Executors.newSingleThreadExecutor()) }
        } else {
            syncOffices.getOrPut(devId) { Office(null) }
        }

    @JvmStatic
    fun addTaskObserver(observer: ThingCameraTaskObserver) {
        // addIfAbsent keeps a second registration of the same observer from making it hear each
        // result twice.
        observers.addIfAbsent(observer)
    }

    @JvmStatic
    fun removeTaskObserver(observer: ThingCameraTaskObserver) {
        observers.remove(observer)
    }

    @JvmStatic
    fun notifyTaskResult(devId: String, event: ThingCameraEvent, code: Int, data: String?) {
        // The copy-on-write list is walked as a snapshot, so an observer may remove itself inside
        // onTaskResult.
        for (observer in observers) {
            observer.onTaskResult(devId, event, code, data)
        }
    }

    class Office(private val worker: Executor?) {

        fun deliver(msg: EventMsg) {
            val postMan: BasePostMan =
                if (msg.event == ThingCameraEvent.CONNECT) ConnectEvent() else CommonEvent()
            val run = Runnable { postMan.onHandle(msg, msg.callback) }
            // Only async messages use an executor: their own first, else the office's worker. A
            // sync message runs on the caller's thread. So does an async message in a sync office
            // that has no executor of its own.
            val executor = if (msg.isAsync) msg.executor ?: worker else null
            if (executor == null) run.run() else executor.execute(run)
        }
    }
}
