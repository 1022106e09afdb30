/*
 * Implements a no-argument function that writes one fixed debug line saying the
 * removeRecordsFromDatabase flow was cancelled or completed.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.earphone.enhance.utils.Logger

internal object RemoveRecordsCompletionLogger : () -> Unit {
    override fun invoke() {
        Logger.d(
            "earphone_enhance_RecordDbManger",
            "removeRecordsFromDatabase: flow cancelled or completed"
        )
    }

}
