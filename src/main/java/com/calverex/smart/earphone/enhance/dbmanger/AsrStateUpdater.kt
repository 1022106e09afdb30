/*
 * Implements a function on AttributeBitmap that writes the asrState captured at construction into
 * its asrState property.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.ai.db.utils.AttributeBitmap

internal class AsrStateUpdater(
    private val asrState: Int
) : (AttributeBitmap) -> Unit {
    override fun invoke(it: AttributeBitmap) {
        it.asrState = asrState
    }

}
