/*
 * Pairs an integer part number with an eTag string; neither may be null.
 */
package com.calverex.smart.earphone.enhance.business.bean

data class PartInfo(val partNumber: Int, val eTag: String)
