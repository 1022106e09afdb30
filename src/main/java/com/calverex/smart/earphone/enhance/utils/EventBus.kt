/*
 * Routes each posted event to lambdas subscribed under its exact runtime class, holding each
 * lambda only weakly so it can be collected once nothing else references it.
 */
package com.calverex.smart.earphone.enhance.utils

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object EventBus {
    private val subscribers = ConcurrentHashMap<Class<*>, MutableList<WeakReference<((Any) -> Unit)>>>()

    fun <T : Any> subscribe(eventClass: Class<T>, subscriber: (T) -> Unit) {
        val weakSubscriber = WeakReference(subscriber as ((Any) -> Unit))
        subscribers.getOrPut(eventClass) { CopyOnWriteArrayList() }.add(weakSubscriber)
    }

    fun post(event: Any) {
        val eventClass = event::class.java
        // Exact class lookup: a subscriber registered for a supertype or interface is never called
        // for this event.
        subscribers[eventClass]?.forEach { it.get()?.invoke(event) }

        // 清理已被回收的订阅者
        subscribers[eventClass]?.run {
            removeIf { it.get() == null }
        }
    }
}
