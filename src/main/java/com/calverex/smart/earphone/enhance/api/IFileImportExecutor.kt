/*
 * Creates a file import task, runs it, cancels it, and publishes its status as a flow.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.TaskStatusInfo
import kotlinx.coroutines.flow.SharedFlow

interface IFileImportExecutor {
    fun createFileImportTask(): IFileImportTask
    fun executeImport()
    fun cancel()
    /**
     * A SharedFlow never completes, so a collector runs until its coroutine is cancelled. Emitted
     * values may be null.
     */
    val statusFlow: SharedFlow<TaskStatusInfo?>
}
