/*
 * Entry point of the recording and transcription module. It routes the "RecordTranscribe" target
 * to a mini-app detail page and sets up recording abilities when the host sends
 * "ai_record_prepare". Two flags share the state: hasInit guards the one-time preparation and is
 * cleared on logout, while callbacksRegistered stays set so that lifecycle and login callbacks are
 * registered only once per instance. Logout ends any running capture and clears the ability
 * caches, so the next prepare event runs the setup again.
 */
package com.calverex.smart.earphone.enhance

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.earphone.enhance.ability.NativeAbilityManager
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.floatx.FloatNativeActivityLifeCycle
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager
import com.calverex.smart.earphone.enhance.note.convert.NoteFileConvertChecker
import com.calverex.smart.floatx.imp.FxAppLifecycleProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Business中台-录音转写相关能力入口
 */
class RecordModuleApp : ModuleApp() {

    // 录音相关能力初始化标志(收到准备事件时初始化，登出时重置)
    internal val hasInit by lazy { AtomicBoolean(false) }

    // 生命周期回调与登录回调只注册一次(登出后不重置)
    private val callbacksRegistered = AtomicBoolean(false)

    private val loginEventCallback by lazy {
        object : AbsLoginEventService.LoginEventCallback {

            override fun onLogin() {
                // do nothing
            }

            /**
             * Clearing hasInit first lets the next "ai_record_prepare" event run recordPrepare
             * again after a new login.
             */
            override fun onLogout() {
                hasInit.set(false)
                // sdk主动停止当前采集，释放资源
                RecordExecutorManager.ensureEnd()
                // 清空能力请求管理及缓存
                NativeAbilityManager.getInstance().clear()

            }
        }
    }

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        if (TextUtils.equals("RecordTranscribe", target)) {
            checkMiniThenRoute(context, bundle)
        }
    }

    /**
     * 上层对sdk的能力调用
     */
    override fun invokeEvent(eventName: String?, bundle: Bundle?) {
        if (TextUtils.equals("ai_record_prepare", eventName)) {
            // compareAndSet means duplicate or concurrent prepare events set things up only once,
            // until logout resets the flag.
            if (hasInit.compareAndSet(false, true)) {
                // 首次容器底座发送的事件，进行录音相关能力初始化
                recordPrepare()

                val accountService =
                    MicroServiceManager.getInstance().findServiceByInterface<AbsLoginEventService>(
                        AbsLoginEventService::class.java.name
                    )

                // On the first prepare this flag is still false, so recordPrepare above has
                // already registered the lifecycle callbacks before the flag flips to true here;
                // after a logout and a new prepare, both registrations are skipped.
                if (callbacksRegistered.compareAndSet(false, true)) {
                    accountService.registerLoginEventCallbacks(loginEventCallback)
                }
            }
        }
    }

    private fun recordPrepare() {
        SyncStateManager.initialize()
        RecordSyncManager.initialize()
        if (!callbacksRegistered.get()) {
            MicroContext.getApplication()
                .registerActivityLifecycleCallbacks(FloatNativeActivityLifeCycle())
            MicroContext.getApplication()
                .registerActivityLifecycleCallbacks(FxAppLifecycleProvider())
        }

        // Returning false removes the idle handler after one run, so the note file check runs
        // once, when the main thread is next idle.
        Looper.getMainLooper().queue.addIdleHandler {
            NoteFileConvertChecker().run()
            false
        }
    }

    private fun checkMiniThenRoute(context: Context?, extras: Bundle?) {
        // Without extras nothing is routed; a missing miniAppId falls back to a fixed default id.
        extras ?: return
        val appId = extras.getString("miniAppId", "tyylldwlb8411tg8u2")
        val recordId = extras.getString("recordId")
        val tabType = extras.getString("tab")
        // specificId is the current time in milliseconds, so each route builds a distinct URL.
        UrlRouter.execute(
            context,
            "${UrlRouter.getScheme()}://miniApp?url=godzilla://$appId/pages/detail/index?recordId=${recordId}&tab=${tabType}&from=notification&specificId=" + System.currentTimeMillis()
        )
    }

}
