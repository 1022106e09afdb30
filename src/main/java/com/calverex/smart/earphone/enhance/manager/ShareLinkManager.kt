/*
 * Opens or closes a share link for a recording and reports the result to a listener supplied by
 * the caller. operateShareLink checks the record id and passes the request to EarphoneBusiness. On
 * success it answers the callback at once and starts an IO coroutine. That coroutine looks up the
 * file id and records the new share state in the record's extended attributes. Network failures
 * are turned into mini-app error codes before they reach the callback. The database write is not
 * awaited, so the callback can fire before the local state changes.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.listener.IOperateRecordShareLinkResult
import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.business.enums.AudioShareError
import com.calverex.smart.earphone.enhance.business.enums.ShareOperationStatus
import com.calverex.smart.earphone.enhance.business.enums.ShareState
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareLinkManager {

    companion object {
        private const val TAG = "earphone_enhance_ShareLinkManager"
    }

    /**
     * The database manager is created on first use from the application context.
     */
    private val dbManger: RecordDbManger by lazy {
        RecordDbManger.getInstance(MicroContext.getApplication())
    }

    private val earphoneBusiness: EarphoneBusiness by lazy {
        EarphoneBusiness()
    }

    /**
     * shareStatus should match a ShareOperationStatus value. Any other value still goes to the
     * server, but updateShareStateAfterSuccess then skips the local update.
     */
    fun operateShareLink(
        recordId: String, shareType: List<String>,
        expireTime: Long, shareStatus: Int, password: String?=null, callback: IOperateRecordShareLinkResult
    ) {
        Logger.d(TAG, "getShareLink: recordId=$recordId, shareType=$shareType, expireTime=$expireTime, shareStatus=$shareStatus")
        // An empty id is rejected before any network call, with the fixed code "10001".
        if(recordId.isEmpty()){
            callback.onError("10001", "recordId not found")
            return
        }
        earphoneBusiness.operateShareLink(
            recordId,
            shareType,
            expireTime,
            shareStatus,
            password,
            object : Business.ResultListener<String> {
                override fun onSuccess(bizResponse: BusinessResponse?, result: String?, msg: String?) {
                    Logger.d(TAG, "shareStatus $shareStatus success:    result=$result ")
                    // A close reports success with an empty link and returns before the
                    // empty-result check, so an empty server reply is not an error here; the
                    // local share state is still set to not shared.
                    if (shareStatus == ShareOperationStatus.CLOSING.value) {
                        // The lookup and the update run on a separate coroutine, so
                        // callback.onSuccess below does not wait for them.
                        CoroutineScope(Dispatchers.IO).launch {
                            val fileId = dbManger.getFileIdByRecordId(recordId)
                            updateShareStateAfterSuccess(fileId, shareStatus)
                        }
                        callback.onSuccess("")
                        return
                    }
                    // An open only counts as successful if it returns a link. An empty reply
                    // becomes SHARE_COMMON_ERROR and leaves the stored state unchanged.
                    if (result != null && result.isNotEmpty()) {
                        CoroutineScope(Dispatchers.IO).launch {
                            val fileId = dbManger.getFileIdByRecordId(recordId)
                            updateShareStateAfterSuccess(fileId, shareStatus)
                        }
                        callback.onSuccess(result)
                    } else {
                        Logger.e(TAG, "getShareLink: result is null or empty")
                        callback.onError(AudioShareError.SHARE_COMMON_ERROR.codeToMiniApp, "share link is empty")
                    }
                }

                override fun onFailure(bizResponse: BusinessResponse?, result: String?, msg: String?) {
                    // Both values are null when bizResponse is null. In that case the message sent
                    // to the callback is an empty string.
                    val errorCode = bizResponse?.errorCode
                    val errorMsg = bizResponse?.errorMsg
                    Logger.e(TAG, "getShareLink failed: code=$errorCode, msg=$errorMsg")
                    callback.onError(AudioShareError.fromErrorCodeNet(errorCode), errorMsg ?: "")
                }
            }
        )
    }

    /**
     * Maps the requested operation to the stored state: SHARING becomes SHARED and CLOSING becomes
     * NOT_SHARED. The when has no else branch, so a new ShareOperationStatus value will not
     * compile until it gets a branch here.
     */
    private fun updateShareStateAfterSuccess(fileId: Long, shareStatus: Int){
        val statusEnum = ShareOperationStatus.fromValue(shareStatus)
        if (statusEnum == null) {
            Logger.w(TAG, "updateShareStateAfterSuccess: unknown shareStatus=$shareStatus, skip update")
            return
        }
        val shareState = when (statusEnum) {
            ShareOperationStatus.SHARING -> ShareState.SHARED
            ShareOperationStatus.CLOSING -> ShareState.NOT_SHARED
        }
        // This launches yet another coroutine, even though callers already run on IO. Errors in it
        // are caught and only logged, because the caller has already been answered.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The lambda gets the record's attribute bitmap and sets the share-state value on
                // it.
                dbManger.updateExtAttribute(fileId) { attributeBitmap ->
                    attributeBitmap.setShareState(shareState.value)
                }
                Logger.d(TAG, "updateShareStateAfterSuccess: updated share state to ${shareState.name} (${shareState.value}) for fileId=$fileId")
            } catch (e: Exception) {
                Logger.e(TAG, "updateShareStateAfterSuccess: failed to update share state, error=${e.message}")
                e.printStackTrace()
            }
        }
    }
}
