/*
 * Routes device offline file status updates: other types are dropped, and statuses that are
 * absent, not 1, or carry an error code are emitted at once instead of going through the limiter.
 */
package com.calverex.smart.earphone.enhance.common.limiter

import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus

class NoteFileTransEventLimiter(
    callback: OnEventLimiterCallback
) : EventLimiter(callback) {

    override fun submitData(data: Any) {
        if (!isActive.get()) return
        val noteFileStatus = data as? DeviceOfflineFileStatus ?: return
        if (noteFileStatus.status == null || noteFileStatus.status != 1 || noteFileStatus.errorCode != null) {
            emitDataDirectly(data)
        } else {
            super.submitData(data)
        }
    }

}
