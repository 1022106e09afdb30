/*
 * Declares the one callback through which a limiter hands out emitted data.
 */
package com.calverex.smart.earphone.enhance.common.limiter

interface OnEventLimiterCallback {

    fun onDataEmit(data: Any)

}
