/*
 * Pairs an audioPath with the isGetPath flag; both fields are immutable.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

data class OperateAudioFileSafePathParams(val isGetPath: Boolean, val audioPath: String)
