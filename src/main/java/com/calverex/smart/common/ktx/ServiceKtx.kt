/*
 * Looks up a registered micro-service by the fully qualified name of its API class. It comes in a
 * reified form and in a KClass form for callers that have no reified type.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.api.MicroContext
import kotlin.reflect.KClass

/**
 * The micro-service registered for the API class [T], or null when none is.
 */
inline fun <reified T : Any> serviceOf(): T? =
    MicroContext.findServiceByInterface<T>(T::class.java.name)

fun <T : Any> serviceOf(clazz: KClass<T>): T? =
    MicroContext.findServiceByInterface<T>(clazz.java.name)
