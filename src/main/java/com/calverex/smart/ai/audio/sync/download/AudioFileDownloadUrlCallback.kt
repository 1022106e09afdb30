/*
 * Turns a callback-style network result for a download URL lookup into a suspended coroutine
 * result. The caller suspends on a CancellableContinuation, and whichever of onSuccess or
 * onFailure runs resumes it with a Result that holds either the file info list or a
 * CommErrorException.
 */
package com.calverex.smart.ai.audio.sync.download

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.sync.bean.AudioFileInfo
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.bean.CommErrorException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 获取录音文件下载url的回调类
 *
 * @param recordIds 录音记录id列表
 * @param cont 获取录音文件下载url的协程体
 */
internal class AudioFileDownloadUrlCallback(
    private val recordIds: List<String>,
    private val cont: CancellableContinuation<Result<ArrayList<AudioFileInfo>?>>
) : Business.ResultListener<ArrayList<AudioFileInfo>> {

    override fun onSuccess(
        businessResponse: BusinessResponse?,
        bizResult: ArrayList<AudioFileInfo>?,
        apiName: String?
    ) {
        // A null list is still resumed as a success; the suspended caller has to tell null or
        // empty apart from real data.
        cont.resume(Result.success(bizResult))
    }

    override fun onFailure(
        businessResponse: BusinessResponse?,
        bizResult: ArrayList<AudioFileInfo>?,
        apiName: String?
    ) {

        L.e(AudioDownloadManager.TAG, "getAudioFileDownloadUrl failed,recordIds: ${JSON.toJSONString(recordIds)}")
        // A missing response gives an empty-string code and message instead of null.
        cont.resume(
            Result.failure(
                CommErrorException(
                    errorCode = businessResponse?.errorCode ?: "",
                    errorMsg = businessResponse?.errorMsg ?: ""
                )
            )
        )
    }


}
