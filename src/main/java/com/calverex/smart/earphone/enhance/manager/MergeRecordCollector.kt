/*
 * Collects the boolean save result of a merged recording: false reports MERGE_REPORT_FAILED, while
 * true adds the file to the current user's records and marks the merge done at 100 percent.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.api.enums.MergeError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class MergeRecordCollector(
    private val saveRecordSuccess: Ref.BooleanRef,
    private val mergedRecordFile: RecordFile
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // The value goes into the shared ref so the caller can read the outcome once collection
        // ends.
        this.saveRecordSuccess.element = value

        if (this.saveRecordSuccess.element.not()) {
            RecordMergeManager.notifyError(MergeError.MERGE_REPORT_FAILED)
            return
        }

        // 添加合并录音文件到会话录音列表，并更新该列表至数据库
        RecordMergeManager.dbManger.currentUidDao.addRecordFile(this.mergedRecordFile)
        // 更新录音合并进度并回调前端录音列表
        RecordMergeManager.updateMergeStateAndNotify(2, progress = 100, recordId = this.mergedRecordFile.recordId)
    }

}
