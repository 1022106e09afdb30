package com.calverex.smart.earphone.enhance.manager.task

/**
 * Reports one upload's result: storage key, or code and message.
 */
interface UploadCallback {

    /**
     * 上传成功
     * @param objectKey 对象存储key
     */
    fun onSuccess(objectKey: String)

    /**
     * 上传/同步失败
     * @param code 错误码
     * @param error 错误的信息
     */
    fun onError(code: String?, error: String?)
}
