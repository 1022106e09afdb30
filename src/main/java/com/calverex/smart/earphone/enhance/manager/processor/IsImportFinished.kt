/*
 * An import counts as finished only at Success or Failed. Importing and any other status count as
 * unfinished.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import com.calverex.smart.earphone.enhance.bean.TaskStatus
import com.calverex.smart.earphone.enhance.bean.TaskStatusInfo

private suspend fun isImportFinished(info: TaskStatusInfo): Boolean = info.status == TaskStatus.Success || info.status == TaskStatus.Failed
