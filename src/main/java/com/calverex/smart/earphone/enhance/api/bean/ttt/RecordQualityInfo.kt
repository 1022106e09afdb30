/*
 * Pairs a Double snrValue with a needShow flag, both read-only.
 */
package com.calverex.smart.earphone.enhance.api.bean.ttt

data class RecordQualityInfo(val needShow: Boolean, val snrValue: Double)
