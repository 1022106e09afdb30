/*
 * Holds the path of the voice activity detection model that AiModelManagerService provides.
 * prepare queries the model asynchronously and stores the path on success. isReady is true only
 * once that path is non-empty and the file exists, and destroy clears the path.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.model.manager.api.AiModelManagerService
import com.calverex.smart.model.manager.api.bean.ModelCallback
import java.io.File

object SileroModelDownloader {
    val TAG: String = "SileroModelDownloader"
    var sileroModelPath: String? = ""
    val SILERO_MODEL_TYPE: String = "VoiceActivityDetectModel"

    /**
     * The service is looked up when the object is first accessed; if it is null, prepare does
     * nothing.
     */
    val service =
        MicroServiceManager.getInstance()
            .findServiceByInterface<AiModelManagerService>(AiModelManagerService::class.java.name)

    private fun init() {
        service?.queryModel(SILERO_MODEL_TYPE, object : ModelCallback {
            override fun onSuccess(modelPath: String?) {
                sileroModelPath = modelPath
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.i(
                    TAG,
                    "silero Model Error: $errorCode, $errorMessage"
                )
            }

            override fun onProgress(name: String?, progress: Int) {
            }

        })
    }

    /**
     * The path starts as an empty string and destroy sets it to null, so both states count as not
     * ready.
     */
    public fun isReady(): Boolean {
        return sileroModelPath != null && sileroModelPath!!.isNotEmpty() && File(
            sileroModelPath
        ).exists()
    }

    public fun prepare() {
        init()
    }

    public fun destroy() {
        sileroModelPath = null
    }
}
