/*
 * Implements a no-argument function that writes one fixed debug line saying the softDeleteRecords
 * flow was cancelled or completed.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.earphone.enhance.utils.Logger

internal object SoftDeleteRecordsCompletionLogger : () -> Unit {
    override fun invoke() {
        Logger.d(
            "earphone_enhance_RecordDbManger",
            "softDeleteRecords: flow cancelled or completed"
        )
    }

}
