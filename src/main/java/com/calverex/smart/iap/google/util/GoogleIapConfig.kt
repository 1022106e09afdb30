/*
 * Reads two boolean feature switches, Google IAP support and user choice billing. For each, the
 * value packaged in a resource file is the default, and a PackConfig entry under the same key
 * overrides it. The result is logged and returned without caching, so every call reads the
 * configuration again.
 */
package com.calverex.smart.iap.google.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.iap.google.R
import com.calverex.smart.thingpackconfig.PackConfig

object GoogleIapConfig {

    private val TAG = "GoogleIapConfig"

    private const val KEY_IAP_TYPE = "iap_type"

    private const val VALUE_GOOGLE_IAP_TYPE = 2

    /**
     * Whether Google IAP payment is enabled on NG
     */
    fun supportIapOnNg(): Boolean {
        val context = MicroContext.getApplication().applicationContext
        val isSupportGoogleIapDev = context.resources.getBoolean(R.bool.is_support_google_iap)
        // A PackConfig value for this key wins; the resource value applies only when PackConfig
        // falls back to its default.
        val isSupportGoogleIap = PackConfig.getBoolean("is_support_google_iap",isSupportGoogleIapDev)
        L.i(TAG, "is_support_google_iap: $isSupportGoogleIap")
        return isSupportGoogleIap
    }

    fun isEnableUserChoiceBilling(): Boolean {
        val context = MicroContext.getApplication().applicationContext
        val isEnable = context.resources.getBoolean(R.bool.enableUserChoiceBillingg)
        // Same override order as supportIapOnNg: the PackConfig entry under this key first, then
        // the resource value.
        val enableUserChoiceBilling = PackConfig.getBoolean("enableUserChoiceBillingg", isEnable)
        L.i(TAG, "enableUserChoiceBilling: $enableUserChoiceBilling")
        return enableUserChoiceBilling
    }

}
