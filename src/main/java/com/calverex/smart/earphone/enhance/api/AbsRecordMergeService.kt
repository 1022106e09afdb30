/*
 * Declares an abstract MicroService that merges several recordings into one. A merge is started
 * from a list of string ids and can be cancelled. Progress is polled through getMergeStatusEvent
 * or pushed to one status listener.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent
import com.calverex.smart.earphone.enhance.api.listener.IMergeStatusListener
import com.calverex.smart.sdk.api.IResultCallback

abstract class AbsRecordMergeService : MicroService() {

    /**
     * Both merging and cancelling report their outcome through IResultCallback, not a return
     * value.
     */
    abstract fun mergeRecordList(idList: List<String>, callback: IResultCallback)

    abstract fun cancelMergeRecordList(callback: IResultCallback)

    /**
     * Returns null when there is no merge status event to report.
     */
    abstract fun getMergeStatusEvent():MergeStatusEvent?

    abstract fun addMergeStatusListener(listener: IMergeStatusListener)
    /**
     * Takes no listener argument, matching the single-listener shape of addMergeStatusListener.
     */
    abstract fun removeMergeStatusListener()



}
