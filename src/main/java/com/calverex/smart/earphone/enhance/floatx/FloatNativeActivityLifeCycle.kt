/*
 * Ties the recording float to activity visibility. Constructing an instance registers the float
 * ability's observer, and each resume may ask the ability to auto-operate the float for the
 * resumed activity. Each pause passes false to operateRecordingFloat with no condition, and the
 * remaining callbacks do nothing.
 */
package com.calverex.smart.earphone.enhance.floatx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService
import com.calverex.smart.earphone.enhance.api.enums.RecordBusinessType
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager

class FloatNativeActivityLifeCycle : Application.ActivityLifecycleCallbacks {

    init {
        // If the service or its float ability is missing, the safe-call chain yields null and
        // nothing is registered.
        serviceOf<AbsAiRecordNativeAbilityService>()?.getRecordingFloatXAbility()?.registerObserver()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        val miniAppRunning = serviceOf<AbsMiniAppInterfaceService>()?.isMiniAppRunning(
            null, null, RecordBusinessType.NOTE.uniqueCode
        )

        // 记录信息
        val recordParams = RecordExecutorManager.recordParams
        val businessType = RecordBusinessType.fromBusinessType(recordParams?.businessType)
        // Comparing with false rejects null, so nothing happens without a mini-app service; only
        // an explicit false together with NOTE record parameters reaches the float.
        if (miniAppRunning == false && businessType == RecordBusinessType.NOTE) {
            serviceOf<AbsAiRecordNativeAbilityService>()?.getRecordingFloatXAbility()?.autoOperateRecordingFloat(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        serviceOf<AbsAiRecordNativeAbilityService>()?.getRecordingFloatXAbility()?.operateRecordingFloat(false, null)
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
