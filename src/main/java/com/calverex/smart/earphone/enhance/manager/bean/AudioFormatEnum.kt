/*
 * Each audio format carries a fixed integer index from 0 to 2.
 */
package com.calverex.smart.earphone.enhance.manager.bean

/**
 *  单声道32kbps：index0，单声道16kbps：index1，立体声16kbps：index2
 */
enum class AudioFormatEnum(val index : Int) {
    SINGLE_32KBPS(0),
    SINGLE_16KBPS(1),
    DOUBLE_16KBPS(2)
}
