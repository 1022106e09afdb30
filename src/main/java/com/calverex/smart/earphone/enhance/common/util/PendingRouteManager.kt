/*
 * Holds at most one route for later pickup. Setting a route stamps it with the wall-clock time.
 * Reading it clears it and returns it only if no more than 5000 ms have passed.
 */
package com.calverex.smart.earphone.enhance.common.util

import android.util.Log

object PendingRouteManager {

    private const val TAG = "PendingRouteManager"
    private const val ROUTE_TIMEOUT_MS = 5000L

    data class PendingRoute(
        val miniAppId: String,
        val recordId: String?,
        val tab: String?
    )

    private var pendingRoute: PendingRoute? = null
    private var routeTimestamp: Long = 0L

    fun setPendingRoute(route: PendingRoute) {
        pendingRoute = route
        routeTimestamp = System.currentTimeMillis()
        Log.d(TAG, "setPendingRoute: miniAppId=${route.miniAppId}, recordId=${route.recordId}, tab=${route.tab}")
    }

    fun getAndClearPendingRoute(): PendingRoute? {
        val route = pendingRoute
        if (route != null) {
            val elapsed = System.currentTimeMillis() - routeTimestamp
            // Example: set at t and read at t+6000 gives 6000 > 5000, so the result is null.
            // Exactly 5000 still returns the route.
            if (elapsed > ROUTE_TIMEOUT_MS) {
                Log.w(TAG, "getAndClearPendingRoute: route timeout, elapsed=${elapsed}ms")
                pendingRoute = null
                return null
            }
            Log.d(TAG, "getAndClearPendingRoute: route found, elapsed=${elapsed}ms")
        }
        pendingRoute = null
        return route
    }

    /**
     * The timeout is not checked here, so this can be true while getAndClearPendingRoute returns
     * null.
     */
    fun hasPendingRoute(): Boolean {
        return pendingRoute != null
    }
}
