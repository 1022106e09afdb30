/*
 * Base lifecycle for file imports: start only raises the running flag once a subclass has set
 * initialized, and stop clears that flag and cancels the IO coroutine scope. Because the scope is
 * cancelled, an instance cannot run coroutines again after stop.
 */
package com.calverex.smart.audio.file.input.impl

import com.calverex.smart.earphone.enhance.api.IAudioFileImport
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class AbsFileInput(receiver: IAudioFileImporterReceiver) : IAudioFileImport {
    protected var receiver: IAudioFileImporterReceiver? = receiver
    protected val isRunning: AtomicBoolean = AtomicBoolean(false)
    protected open val inputScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    protected var initialized = false

    override fun start() {
        if (!initialized) {
            return
        }
        isRunning.set(true)
    }

    override fun stop() {
        isRunning.set(false)
        inputScope.cancel()
    }
}
