/*
 * Collects a Boolean flow into a shared ref, so once collection ends ok holds the last value
 * emitted.
 */
package com.calverex.smart.earphone.enhance.manager

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class RecordMergeManagerSyncOneRecordAndUpdate3(
    private val ok: Ref.BooleanRef
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        ok.element = value
    }
}
