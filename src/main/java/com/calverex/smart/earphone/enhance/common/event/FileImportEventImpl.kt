/*
 * Reports a finished file import as the EVENT_IMPORT_FILE statistics event, sending avgSpeed
 * unchanged and fileSize as text. Nothing is sent when StatService is unavailable.
 */
package com.calverex.smart.earphone.enhance.common.event

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.IFileImportEvent
import com.calverex.smart.statapi.StatService

object FileImportEventImpl: IFileImportEvent {

    override fun onFileImportInfo(avgSpeed: String, fileSize: Int) {
        val map = mutableMapOf<String, String>()
        map["avgSpeed"] = avgSpeed
        map["fileSize"] = fileSize.toString()
        serviceOf(StatService::class)?.event(EVENT_IMPORT_FILE, map)
    }
}
