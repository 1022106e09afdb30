/*
 * A MicroService whose subclasses supply the GoogleBillingPlugin that callers use for billing.
 */
package com.calverex.smart.iap.google.api

import com.calverex.smart.api.service.MicroService

/**
 * Micro-service that hands out the Google Play billing plug-in.
 */
abstract class AbsGoogleIapService : MicroService() {

    abstract fun obtainBillingPlugin(): GoogleBillingPlugin
}
