/*
 * Looks up the user aggregation service and returns the signed-in user's uid, or "" if the
 * service, user manager or user is null.
 */
package com.calverex.smart.ai.db.utils

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin

/**
 * The uid of the signed-in user, which names the per-user database; "" when nobody is signed in.
 */
fun currentUid(): String {
    val userService = PluginManager.service(IThingUserAggregationPlugin::class.java)
    return userService?.getUserCoreManager()?.getUser()?.uid ?: ""
}
