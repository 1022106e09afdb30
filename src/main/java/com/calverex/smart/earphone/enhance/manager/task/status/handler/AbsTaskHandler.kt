/*
 * Abstract base for a handler tied to one file id, with four status callbacks left to subclasses.
 * Its database manager, coroutine scope and optional update callback arrive through inject.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.handler

import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.manager.task.status.updater.TransferDbManager
import kotlinx.coroutines.CoroutineScope

abstract class AbsTaskHandler(val fileId: Long) {
    internal val TAG: String = this::class.java.simpleName
    internal val earphoneBusiness: EarphoneBusiness by lazy { EarphoneBusiness() }
    lateinit var scope: CoroutineScope
    lateinit var transferDbManager: TransferDbManager
    var updateBlock: ((Long) -> Unit)? = null
    /**
     * Call this before scope or transferDbManager is read, since both are lateinit. The scope is
     * taken from the manager, so handler coroutines run in the manager's scope.
     */
    fun inject(transferDbManager: TransferDbManager, updateBlock: ((Long) -> Unit)? = null) {
        this.transferDbManager = transferDbManager
        this.scope = transferDbManager.scope
        this.updateBlock = updateBlock
    }

    abstract fun onExecuting()

    abstract fun onComplete()

    abstract fun onFailure()

    abstract fun onFileUploadEnd()
}
