/*
 * Null-safe Long helpers that turn null into zero, as text or as a number.
 */
@file:JvmName("SpeechEventKt")

package com.calverex.smart.earphone.enhance.common.event.bean

fun Long?.toStr(): String {
    return this?.toString() ?: "0"
}

fun Long?.orDefault(): Long {
    return this ?: 0L
}
