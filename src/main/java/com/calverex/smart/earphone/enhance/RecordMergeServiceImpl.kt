/*
 * Implements the record merge service by passing merging, cancelling, status listening and status
 * queries to RecordMergeManager, which also answers the status query.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.earphone.enhance.api.AbsRecordMergeService
import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent
import com.calverex.smart.earphone.enhance.api.listener.IMergeStatusListener
import com.calverex.smart.earphone.enhance.manager.RecordMergeManager
import com.calverex.smart.sdk.api.IResultCallback

class RecordMergeServiceImpl : AbsRecordMergeService() {
    override fun mergeRecordList(recordIds: List<String>, callback: IResultCallback) {
        RecordMergeManager.mergeRecordList(recordIds, callback)
    }

    override fun addMergeStatusListener(listener: IMergeStatusListener) {
        // Passes the listener to setMergeStatusListener. Removal below takes no listener argument,
        // so it does not depend on which listener was passed here.
        RecordMergeManager.setMergeStatusListener(listener)
    }

    override fun removeMergeStatusListener() {
        RecordMergeManager.removeMergeStatusListener()
    }

    override fun getMergeStatusEvent(): MergeStatusEvent {
        return RecordMergeManager.getMergeStatus()
    }

    override fun cancelMergeRecordList(callback: IResultCallback) {
        RecordMergeManager.cancelMergeRecordList(callback)
    }

}
