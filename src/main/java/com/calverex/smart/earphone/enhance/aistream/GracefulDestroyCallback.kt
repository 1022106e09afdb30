package com.calverex.smart.earphone.enhance.aistream

import com.calverex.smart.earphone.enhance.utils.Logger
import java.util.concurrent.CancellationException

private const val TAG = "earphone_enhance_ThingAiStreamManager"

/**
 * Builds the completion callback used by [ThingAiStreamManager.gracefulDestroy].
 *
 * It destroys the AI stream, clears the remaining contexts and session-to-tag mappings after the
 * destroy scope finishes and then forwards completion to the caller.
 */
private fun gracefulDestroyCallback(onComplete: (() -> Unit)?): (Throwable?) -> Unit {
    return { throwable: Throwable? ->
        // Ensure all remaining resources are cleaned up
        ThingAiStreamManager.destroyAiStream()
        // Cleanup runs whether the scope failed, was cancelled or finished normally, and always
        // before onComplete is invoked.
        ThingAiStreamManager.contexts.clear()
        ThingAiStreamManager.sessionToTagMap.clear()

        // Cancellation counts as a normal finish and is logged at debug level. Only other errors
        // are logged as errors.
        if (throwable != null && throwable !is CancellationException) {
            Logger.e(TAG, "ThingAiStreamManager graceful destroy scope completed with an error.$throwable")
        } else {
            Logger.d(TAG, "ThingAiStreamManager graceful destroy scope completed.")
        }

        // Invoke the external callback to signal the highest-level completion.
        onComplete?.invoke()
    }
}
