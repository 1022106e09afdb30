/*
 * Supplies the billing plugin to the abstract IAP service from
 * GoogleBillingPluginImpl.getInstance, given the application, a repository over remote purchase
 * verification and GlobalScope.
 */
package com.calverex.smart.iap.google

import com.calverex.smart.api.MicroContext
import com.calverex.smart.iap.google.api.AbsGoogleIapService
import com.calverex.smart.iap.google.api.GoogleBillingPlugin
import com.calverex.smart.iap.google.data.RemotePurchaseVerifyDataSource
import com.calverex.smart.iap.google.plugin.GoogleBillingPluginImpl
import com.calverex.smart.iap.google.repository.GoogleBillingRepository
import kotlinx.coroutines.GlobalScope

class GoogleBillingService : AbsGoogleIapService() {

    override fun obtainBillingPlugin(): GoogleBillingPlugin {
        // A new repository is constructed on every call, and coroutines in GlobalScope are bound
        // to no lifecycle.
        return GoogleBillingPluginImpl.getInstance(
            MicroContext.getApplication(),
            GoogleBillingRepository(RemotePurchaseVerifyDataSource()),
            GlobalScope
        )
    }

}
