/*
 * A shared function on RecordFile that ignores its argument, for callers needing no change.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.ai.db.entity.RecordFile

internal object RecordFileNoOp : (RecordFile) -> Unit {
    override fun invoke(it: RecordFile) {

    }

}
