/*
 * Declares an abstract MicroService for storing recordings. It covers files, directories,
 * transcription and summary results, and share links. Writes report back through IResultCallback.
 * Reads deliver typed data through the listener-package IRecordCallBack. Update listeners receive
 * lists of RecordUpdateInfo.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.CountFilesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoriesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryCreateParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryResult
import com.calverex.smart.earphone.enhance.api.bean.DirectoryUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FileTransferItem
import com.calverex.smart.earphone.enhance.api.bean.FileUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferRealTimeResult
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.bean.RemoveParam
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordUpdateInfo
import com.calverex.smart.earphone.enhance.api.listener.IOperateRecordShareLinkResult
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.api.listener.IRecordFileUpdateCallback
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Every operation is asynchronous and returns Unit, so results and errors arrive only through the
 * callback passed in.
 */
abstract class AbsRecordDbManagerService : MicroService() {

    //新增文件
    abstract fun addFile(fileCreateParam: FileCreateParam, callback: IResultCallback)

    //批量更新转写信息
    abstract fun batchUpdateTransfer(fileTransferItems: List<FileTransferItem>, callback: IResultCallback)

    //获取文件数量
    abstract fun countFiles(params: CountFilesParam, callback: IRecordCallBack<Int>)

    //修改文件
    abstract fun updateFile(param: FileUpdateParam, callback: IResultCallback)

    //获取文件列表
    abstract fun files(param: FilesParam, callback: IRecordCallBack<List<RecordTransferResultBean>>)

    //删除文件
    abstract fun removeFile(param: RemoveParam, callback: IResultCallback)

    //删除文件
    abstract fun removeFileList(params: List<RemoveParam>, callback: IResultCallback)

    /**
     * Looks a file up by its numeric id. getFileByRecordId does the same by string recordId, and
     * both take a samplePointNumber.
     */
    abstract fun getFile(id: Long, samplePointNumber: Int,callback: IRecordCallBack<RecordTransferResultBean>)

    //新增文件夹
    abstract fun addDirectory(params: DirectoryCreateParam, callback: IResultCallback)

    //修改文件夹
    abstract fun updateDirectory(params: DirectoryUpdateParam, callback: IResultCallback)

    //删除文件夹
    abstract fun removeDirectory(id: Long, callback: IResultCallback)

    //获取文件夹
    abstract fun directories(params: DirectoriesParam, callback: IRecordCallBack<List<DirectoryResult>>)

    //获取离线转写结果数据库
    abstract fun getTransferRealTimeResult(fileId: String?, recordId: String?, asrId: String?, callBack: IRecordCallBack<List<RecordTransferRealTimeResult>>)

    //更新离线转写结果
    abstract fun updateTransferRealTimeResult(id: Long, text: String?, asr: String?, translate: String?, callBack: IResultCallback)

    // 根据 recordId 获取录音信息
    abstract fun getFileByRecordId(recordId: String, samplePointNumber: Int,callback: IRecordCallBack<RecordTransferResultBean>)

    /**
     * Stores the result text against the numeric fileId, with the same shape as saveSummaryResult.
     */
    abstract fun saveTransferResult(fileId: Long, result: String, callBack: IResultCallback)

    /**
     * Same parameters as saveTransferResult, but for the summary text.
     */
    abstract fun saveSummaryResult(fileId: Long, result: String, callBack: IResultCallback)

    //添加录音更新监听
    abstract fun addFileRecordUpdateListener(callBack: IRecordFileUpdateCallback<List<RecordUpdateInfo>>)

    //移除录音更新监听
    abstract fun removeFileRecordUpdateListener(callBack: IRecordFileUpdateCallback<List<RecordUpdateInfo>>)


    /**
     * pwd defaults to null and is followed by a required callback, so a Kotlin caller leaves pwd
     * unset by passing callback as a named argument. Overrides inherit this default and cannot
     * declare their own.
     */
    abstract fun operateShareLink(
        fileKey: String,
        actions: List<String>,
        expireTime: Long,
        status: Int,
        pwd: String? = null,
        callback: IOperateRecordShareLinkResult
    )
}
