/*
 * Wraps the login event service found through MicroContext so a caller can hook lambdas to login
 * and logout events once. register forwards each service event to the given lambdas and then sets
 * a flag. clear only resets that flag, so calling register after clear registers again.
 */
package com.calverex.smart.earphone.enhance.handler

import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService

/**
 * 登录事件处理器
 * 负责登录事件监听器的注册和注销
 */
class LoginHandler {

    /**
     * Looked up once when the handler is built; if no service is found it stays null, and register
     * then only sets the flag.
     */
    private val loginEventService: AbsLoginEventService? =
        MicroContext.findServiceByInterface<AbsLoginEventService>(
            AbsLoginEventService::class.java.name
        ) as AbsLoginEventService?
    private var isLoginListenerRegistered = false
    /**
     * 注册登录事件监听器
     */
    fun register(
        onLogin: () -> Unit,
        onLogout: () -> Unit
        ) {
        // Repeat calls are ignored until clear resets the flag, so the first pair of lambdas stays
        // in effect.
        if (isLoginListenerRegistered) {
            return
        }
        loginEventService?.registerLoginEventCallbacks(object :
            AbsLoginEventService.LoginEventCallback {
            override fun onLogin() {
                onLogin.invoke()
            }

            override fun onLogout() {
                onLogout.invoke()
            }
        })
        isLoginListenerRegistered = true
    }

    /**
     * 重置注册标记，已注册的回调不会从服务中移除
     */
    fun clear() {
        isLoginListenerRegistered = false
    }

    /**
     * 检查是否已注册
     */
    fun isRegistered(): Boolean = isLoginListenerRegistered

}
