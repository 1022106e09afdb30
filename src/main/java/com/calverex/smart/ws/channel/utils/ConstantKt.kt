/*
 * Constants for the wschannel code: the log-tag prefix, a web socket URL key, and the ASR
 * send-failure code and message.
 */
@file:JvmName("ConstantKt")

package com.calverex.smart.ws.channel.utils

internal const val WSCHANNEL_TAG_SPLICE = "speech_wschannel_"

internal const val WSCHANNEL_KEY_WEB_SOCKET_URL = "wschannel_key_web_socket_url"

const val ASR_SEND_FAILURE_CODE = "6770001"

const val ASR_SEND_FAILURE_MSG = "send failure"
