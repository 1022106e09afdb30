/*
 * Runs at startup, and only in the main process it starts the audio device data-point observer and
 * the callback monitor observer and asks the record database to preload its files; in other
 * processes it does nothing.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.api.start.LauncherApplicationAgent
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.observer.AudioDeviceDpChangObserver
import com.calverex.smart.earphone.enhance.observer.CallbackMonitorObserver

/**
 * 启动阶段初始化逻辑
 */
class RecordStartPipeLine : AbstractPipeLineRunnable() {

    override fun run() {
        val launcherApplication = LauncherApplicationAgent.getInstance()

        if (launcherApplication.isMainProcess) {
            AudioDeviceDpChangObserver.init()
            CallbackMonitorObserver.init()

            RecordDbManger.getInstance(MicroContext.getApplication()).preloadFiles()
        }
    }
}
