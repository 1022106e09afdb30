/*
 * Notifies about record file changes, list sync completion, and named operations applied to a T
 * item.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface IRecordFileUpdateCallback<T> {
    
    fun onUpdate(info: T)

    fun onRecordListSyncSuccess()

    fun onRecordOperate(operate: String,info: T)

}
