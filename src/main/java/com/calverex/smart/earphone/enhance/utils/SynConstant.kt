/*
 * Four Int state constants, NOT_SYN to SYN_FAIL, numbered 0 through 3 in order.
 */
package com.calverex.smart.earphone.enhance.utils

class SynConstant {
    companion object{
        const val NOT_SYN = 0
        const val SYNCHRONIZING = 1
        const val SYN_FINISH = 2
        const val SYN_FAIL = 3
    }
}
