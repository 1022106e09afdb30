/*
 * Keeps one shared set of push-route listeners. Callers get the single manager from getInstance,
 * add or remove listeners, then call notify to hand a PushRouteInfo to each registered one.
 */
package com.calverex.smart.earphone.enhance.push

import com.calverex.smart.earphone.enhance.api.bean.ttt.PushRouteInfo
import com.calverex.smart.earphone.enhance.api.listener.IPushRouteInfoListener

import java.util.HashSet

class PushManager {
    /**
     * Because this is a set, adding the same listener twice keeps only one entry.
     */
    private val listenerMap by lazy {
        HashSet<IPushRouteInfoListener>()
    }

    fun addListener(listener: IPushRouteInfoListener) {
        listenerMap.add(listener)
    }

    fun removeListener(listener: IPushRouteInfoListener) {
        listenerMap.remove(listener)
    }

    fun notify(info: PushRouteInfo) {
        for (listener in listenerMap) {
            listener.onPush(info)
        }
    }

    companion object {
        private var instance: PushManager? = null
        fun getInstance(): PushManager {
            // The unlocked read returns an existing manager. The second check inside the lock
            // stops two threads that both saw null from each creating one.
            return instance ?: synchronized(this) {
                instance ?: PushManager().also {
                    instance = it
                }
            }
        }
    }
}
