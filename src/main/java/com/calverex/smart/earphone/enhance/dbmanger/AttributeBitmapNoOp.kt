/*
 * A shared function on AttributeBitmap that ignores its argument, for callers needing no change.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.ai.db.utils.AttributeBitmap

internal object AttributeBitmapNoOp : (AttributeBitmap) -> Unit {
    override fun invoke(it: AttributeBitmap) {

    }

}
