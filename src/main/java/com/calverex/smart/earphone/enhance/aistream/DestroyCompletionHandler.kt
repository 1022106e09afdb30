/*
 * Completion handler for the destroy scope. It logs an error only for non-cancellation failures
 * and otherwise logs normal completion, then runs the optional onComplete callback.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.smart.earphone.enhance.utils.Logger
import java.util.concurrent.CancellationException

internal class DestroyCompletionHandler(private val onComplete: (() -> Unit)?) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null && e !is CancellationException) Logger.e("earphone_enhance_ThingAiStreamManager", "ThingAiStreamManager destroy scope completed with an error.$e")
        else Logger.d("earphone_enhance_ThingAiStreamManager", "ThingAiStreamManager destroy scope completed.")
        onComplete?.invoke()
    }
}
