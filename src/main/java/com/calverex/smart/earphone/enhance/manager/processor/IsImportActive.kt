/*
 * Reports FileImportProcessor's shared isImporting flag and does not read the status argument.
 */
package com.calverex.smart.earphone.enhance.manager.processor

import com.calverex.smart.earphone.enhance.bean.TaskStatusInfo

private suspend fun isImportActive(info: TaskStatusInfo): Boolean = FileImportProcessor.isImporting
