/*
 * Routes to the mini app page, passing the payment code as its url and the current home id, which
 * is 0 when no family service is registered.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

/**
 * Opens the mini app in which the reminder service is paid.
 */
class PayWidgetViewModel : ViewModel() {

    fun goMiniAppPay(activity: Activity, categoryCode: String, duration: Long) {
        // The duration is only logged.
        L.i("PayWidgetViewModel", "mini app pay $categoryCode after ${duration}s")
        val familyService = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        val bundle = Bundle()
        bundle.putString("url", categoryCode)
        bundle.putLong("homeId", familyService?.currentHomeId ?: 0L)
        UrlRouter.execute(UrlBuilder(activity, "miniApp").putExtras(bundle))
    }
}
