/*
 * Exposes audio import to callers. Import, reimport, cancel and file-picker results go to
 * AudioImportManager, while status listeners and status queries go to FileImportProcessor. Only
 * the status query adds logic of its own: it turns a suspending lookup into a blocking call.
 */
package com.calverex.smart.earphone.enhance

import android.content.Intent

import com.calverex.smart.earphone.enhance.api.AbsAudioImportService
import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp
import com.calverex.smart.earphone.enhance.api.listener.IAudioImportCallBack
import com.calverex.smart.earphone.enhance.api.listener.IFileImportStatusListener
import com.calverex.smart.earphone.enhance.manager.AudioImportManager
import com.calverex.smart.earphone.enhance.manager.processor.FileImportProcessor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class AudioImporterImpl : AbsAudioImportService() {
    override fun importFile(callBack: IAudioImportCallBack) {
        AudioImportManager.importFile(callBack)
    }

    override fun reimportFile(callBack: IAudioImportCallBack) {
        AudioImportManager.reimportFile(callBack)
    }

    override fun cancelImport(callBack: IAudioImportCallBack) {
        AudioImportManager.cancelImport(callBack)
    }

    override fun cancelRetry(callBack: IAudioImportCallBack) {
        AudioImportManager.cancelRetry(callBack)
    }

    override fun addImportStatusListener(listener: IFileImportStatusListener) {
        FileImportProcessor.addImportStatusListener(listener)
    }

    /**
     * Takes no listener argument, so removal does not depend on which listener was added before.
     */
    override fun removeImportStatusListener() {
        FileImportProcessor.removeImportStatusListener()
    }

    override fun getCurrentImportStatus(): FileImportStatusEventApp {
        // runBlocking holds the calling thread until the lookup on the IO dispatcher returns its
        // FileImportStatusEventApp, so the caller receives the status synchronously.
        return runBlocking(Dispatchers.IO) {
            FileImportProcessor.getCurrentImportStatus()
        }
    }

    override fun dealFileSelectedCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        AudioImportManager.dealSelectedFile(requestCode, resultCode, data)
    }
}
