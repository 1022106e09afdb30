/*
 * Defines the integer codes for a file's upload state: 0 not uploaded, 1 uploading, 2 done, and 3
 * failed.
 */
package com.calverex.smart.ai.db.def

@Retention(AnnotationRetention.SOURCE)
annotation class FileUploadStatusDef {
    companion object {
        const val NO = 0//未上传
        const val ING = 1//上传中
        const val DONE = 2//上传完成
        const val FAILURE = 3//上传失败
    }
}
