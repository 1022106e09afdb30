/*
 * Supplies the record database manager by passing the MicroContext application to
 * RecordDbManger.getInstance on each invocation.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger

private object DbMangerProvider : () -> RecordDbManger {

    override fun invoke(): RecordDbManger {
        val application = MicroContext.getApplication()
        return RecordDbManger.getInstance(application)
    }

}
