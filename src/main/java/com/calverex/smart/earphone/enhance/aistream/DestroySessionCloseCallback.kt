/*
 * Close callback used during destroy. It only logs the outcome of closing one pooled session, with
 * its clientSessionId, so a failed close leaves teardown unaffected.
 */
package com.calverex.smart.earphone.enhance.aistream

import com.calverex.sdk.aistream.StreamResultCallback
import com.calverex.smart.earphone.enhance.utils.Logger

class DestroySessionCloseCallback(private val entry: SessionPoolEntry) : StreamResultCallback {
    override fun onSuccess() { Logger.d("earphone_enhance_ThingAiStreamManager", "Session ${entry.clientSessionId} closed during destroy.") }
    override fun onError(c: Int, m: String) { Logger.w("earphone_enhance_ThingAiStreamManager", "Error closing session ${entry.clientSessionId} during destroy: $c-$m") }
}
