/*
 * Pairs a part number with its eTag; data equality compares both fields.
 */
package com.calverex.smart.ai.audio.sync.bean

data class PartInfo(val partNumber: Int, val eTag: String)
