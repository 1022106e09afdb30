/*
 * Declares an abstract MicroService for importing audio files. Starting, cancelling, retrying and
 * abandoning a retry each take an IAudioImportCallBack. Progress can be read on demand or pushed
 * to a registered status listener.
 */
package com.calverex.smart.earphone.enhance.api

import android.content.Intent
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp
import com.calverex.smart.earphone.enhance.api.listener.IAudioImportCallBack
import com.calverex.smart.earphone.enhance.api.listener.IFileImportStatusListener

/**
 * Removing the status listener takes no argument, so it cannot target one listener among several.
 */
abstract class AbsAudioImportService : MicroService() {


    abstract fun addImportStatusListener(listener: IFileImportStatusListener)

    abstract fun removeImportStatusListener()

    /**
     * Returns null when the implementation has no import status to report.
     */
    abstract fun getCurrentImportStatus():FileImportStatusEventApp?

    abstract fun importFile(callback: IAudioImportCallBack)

    abstract fun cancelImport(callback: IAudioImportCallBack)

    abstract fun reimportFile(callback: IAudioImportCallBack)

    abstract fun cancelRetry(callback: IAudioImportCallBack)

    /**
     * Takes the same three values as an Android activity result, and the Intent may be null.
     */
    abstract fun dealFileSelectedCallback(requestCode: Int, resultCode: Int,data: Intent?)
}
