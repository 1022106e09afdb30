/*
 * Gathers the cloud-storage screen's dialogs and toasts around one Activity: a one-time AI cloud
 * dialog, download and delete progress dialogs, confirmation prompts, a delete-mode chooser and a
 * prompt about stopping a recording. Three dialog references are kept in fields, so repeated show
 * calls reuse one instance and the dismiss methods can close and drop them; onPause runs all three
 * dismiss methods. A download usually goes through showDownLoadCheckDialog, showDownloadStart,
 * repeated showDownloadProgress updates and then showDownLoadFinish, which closes the progress
 * dialog before showing the completion prompt. Results go back to callers through the nested
 * listener interfaces, RecordCallback and CloudDeleteStatus.DeleteCheckListener.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import com.calverex.smart.camera.base.callback.RecordCallback
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.base.utils.UrlRouterUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.uiview.view.CloudProgressView
import com.calverex.smart.camera.utils.CameraTimeUtil
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.AICloudDialog
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.dialog.IDialog
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog
import java.util.TimeZone

/**
 * The held Activity owns every dialog created here and supplies all string resources, except the
 * two showConfirmDialog overloads and showTipToast, which use the Context they are given.
 */
class CloudDialogAssist(private val mContext: Activity) {
    /**
     * Created lazily by showDownloadStart; while it is null, showDownloadProgress has no effect.
     */
    private var downloadProgressDialog: IProgressDialog? = null
    /**
     * Created lazily by showDeleteProgress and set back to null by dismissDeleteProgress, so the
     * next show builds a new one.
     */
    private var deleteProgressDialog: IProgressDialog? = null
    private var aiCloudDialog: Dialog? = null

    companion object {
        /**
         * Fixed progress value that showDeleteProgress passes on every call; the delete dialog
         * never receives any other progress number.
         */
        private const val PROGRESS_LOADING = 99
    }

    /**
     * Closes and releases all three cached dialogs, so none stays attached to the Activity once it
     * pauses.
     */
    fun onPause() {
        dismissDownloadProgress()
        dismissDeleteProgress()
        dismissAiCloudDialog()
    }

    /**
     * The flag in the preferences file is written right after show(), so the dialog counts as seen
     * even if the user closes it at once. Every later call returns early.
     */
    fun showAiCloudDialogIfNeeded(devId: String) {
        val sharedPreferencesUtil =
            SharedPreferencesUtil(mContext, "camera_ai_cloud_custom")
        if (sharedPreferencesUtil.getBooleanValue("camera_ai_cloud_custom_key", false)) {
            return
        }
        // Reuses an instance that has not been dismissed yet instead of stacking a second dialog.
        if (aiCloudDialog == null) {
            aiCloudDialog = AICloudDialog(mContext, devId)
        }
        aiCloudDialog?.show()
        sharedPreferencesUtil.putBooleanValue("camera_ai_cloud_custom_key", true)
    }

    fun dismissAiCloudDialog() {
        aiCloudDialog?.dismiss()
        aiCloudDialog = null
    }

    /**
     * The dialog is built once and reused, but the text is set again on every call. The caller can
     * therefore change the message without closing the dialog.
     */
    fun showDeleteProgress(text: String?) {
        if (deleteProgressDialog == null) {
            deleteProgressDialog = CameraDialogUtil.getInstance().getProgressDialog(
                mContext, null, true, false, true, null
            )
        }
        deleteProgressDialog?.show()
        deleteProgressDialog?.setProgress(
            PROGRESS_LOADING,
            text,
            0
        )
    }

    fun dismissDownloadProgress() {
        downloadProgressDialog?.dismiss()
        downloadProgressDialog = null
    }

    fun dismissDeleteProgress() {
        deleteProgressDialog?.dismiss()
        deleteProgressDialog = null
    }

    /**
     * The progress dialog is closed first so the completion prompt does not appear on top of it.
     */
    fun showDownLoadFinish(devId: String?) {
        this.dismissDownloadProgress()
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
            mContext,
            mContext.resources.getString(R.string.ipc_cloud_download_complete),
            mContext.resources.getString(R.string.ipc_cloud_download_complete_body),
            mContext.resources.getString(R.string.ipc_cloud_download_check_now),
            mContext.resources.getString(R.string.cancel),
            false,
            true
        ) { _, click ->
            if (click == DialogBuilder.CLICK.TYPE_CONFIRM) {
                // Uses the application context and the current theme id to open the local video
                // and photo screen for the given device.
                UrlRouterUtils.gotoLocalVideoPhoto(
                    mContext.applicationContext,
                    devId,
                    CameraUIThemeUtils.getCurrentThemeId()
                )
            }
            true
        }?.show()
    }

    /**
     * The listener is captured only when the dialog is first built. On later calls with a
     * different listener, the cancel button still reports to the first one until the dialog is
     * dismissed.
     */
    fun showDownloadStart(
        listener: CloudProgressView.OnCancelListener?
    ) {
        if (downloadProgressDialog == null) {
            downloadProgressDialog = CameraDialogUtil.getInstance().getProgressDialog(
                mContext,
                mContext.getString(R.string.thing_cancel),
                true,
                false,
                true
            ) { _, _ ->
                listener?.onCancel()
                true
            }
        }
        // Sets the initial progress to 1 before show(), so the dialog opens with its first
        // percentage text already in place.
        this.showDownloadProgress(1)
        downloadProgressDialog?.show()
    }

    /**
     * For example, 42 becomes the formatted percent string with 42. A value of 100 or more shows
     * the completion text instead. If formatting throws, the fallback text is "42%".
     */
    fun showDownloadProgress(progress: Int) {
        downloadProgressDialog?.let { dialog ->
            val message = try {
                if (progress < 100) String.format(
                    mContext.getString(R.string.ipc_cloud_download_precent),
                    progress
                ) else mContext.getString(R.string.ipc_cloud_download_complete)
            } catch (e: Exception) {
                "$progress%"
            }
            dialog.setProgress(progress, message, 0)
        }
    }

    /**
     * This overload has no click handler, so button presses report nothing back to the caller.
     */
    fun showConfirmDialog(context: Context, title: String?, message: String?, confirm: String?) {
        CameraDialogUtil.getInstance().getConfirmDialog(
            context,
            title,
            message,
            confirm,
            false,
            true,
            null
        )?.show()
    }

    /**
     * Any click type other than confirm, including cancel or dismiss, is reported as onDismiss.
     */
    fun showConfirmDialog(
        context: Context,
        title: String?,
        message: String?,
        confirm: String?,
        listener: DialogClickListener?
    ) {
        CameraDialogUtil.getInstance().getConfirmDialog(
            context,
            title,
            message,
            confirm,
            false,
            false
        ) { _, click ->
            if (click == DialogBuilder.CLICK.TYPE_CONFIRM) {
                listener?.onConfirm()
            } else {
                listener?.onDismiss()
            }
            true
        }?.show()
    }

    /**
     * Only DELETE_TIME_RANGE_ERROR and DELETE_TIME_RECHECK show a dialog; every other status
     * returns without any UI.
     */
    fun showDeleteDialog(
        status: CloudDeleteStatus.DeleteStatus,
        mSelectStartTime: Long,
        mSelectEndTime: Long,
        isAllDay: Boolean,
        belongSelectDay: Boolean,
        listener: CloudDeleteStatus.DeleteCheckListener?
    ) {
        if (status == CloudDeleteStatus.DeleteStatus.DELETE_TIME_RANGE_ERROR) {
            val selectErrorDialog =
                CameraDialogUtil.getInstance().getConfirmDialog(
                    mContext,
                    "",
                    mContext.getString(R.string.ipc_cloud_storage_delete_choose),
                    mContext.getString(R.string.ipc_confirm_sure),
                    false,
                    true,
                    null
                )
            selectErrorDialog?.show()
        } else if (status == CloudDeleteStatus.DeleteStatus.DELETE_TIME_RECHECK) {
            // Deleting the whole day and deleting a selected span use different title resources.
            @StringRes val titleInt = if (isAllDay) {
                R.string.ipc_cloud_storage_delete_all_determine
            } else {
                R.string.ipc_cloud_storage_delete_snippet_determine
            }
            val title = mContext.getString(titleInt)
            // The times arrive in seconds and are multiplied by 1000 before formatting in the
            // default time zone, so a start of 3600 becomes 3,600,000 ms. When the span does not
            // belong to the selected day, the next-day label is placed before the end time.
            val message = if (isAllDay) mContext.getString(R.string.ipc_cloud_storage_delete_all_determine_tip)
            else (mContext.getString(R.string.ipc_cloud_storage_delete_snippet_determine_tip) + "\n"
                    + CameraTimeUtil.timeHMSFormat(
                mSelectStartTime * 1000, true, TimeZone.getDefault()
            ) + " - " + (if (!belongSelectDay) mContext.getString(R.string.ipc_cloud_storage_delete_select_next_day) else "")
                    + CameraTimeUtil.timeHMSFormat(
                mSelectEndTime * 1000, true, TimeZone.getDefault()
            ))
            val deleteCheckDialog =
                CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
                    mContext,
                    title,
                    message,
                    mContext.getString(R.string.ipc_cloud_delete),
                    mContext.getString(R.string.cancel),
                    false,
                    true
                ) { _, click ->
                    when (click) {
                        // A confirm click reports true and a dismiss click reports false; other
                        // click types do not call the listener.
                        DialogBuilder.CLICK.TYPE_CONFIRM -> listener?.onDeleteCheck(true)
                        DialogBuilder.CLICK.TYPE_DISMISS -> listener?.onDeleteCheck(false)
                        else -> {}
                    }
                    true
                }
            deleteCheckDialog?.show()
        }
    }

    /**
     * The download is confirmed to the listener only after the storage permission check passes.
     */
    fun showDownLoadCheckDialog(listener: DialogClickListener?) {
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
            mContext,
            mContext.getString(R.string.ipc_cloud_download_start),
            mContext.getString(R.string.ipc_cloud_download_start_body),
            mContext.getString(R.string.Confirm),
            mContext.getString(R.string.cancel),
            false,
            true
        ) { _, click ->
            when (click) {
                // PermissionUtils.requestPermission is called with request code 10. When it
                // returns false, neither the progress reset nor onConfirm runs.
                DialogBuilder.CLICK.TYPE_CONFIRM -> if (PermissionUtils.requestPermission(
                        mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10
                    )
                ) {
                    // Resets an existing download progress dialog to 0; if none has been built
                    // yet, this call does nothing.
                    showDownloadProgress(0)
                    listener?.onConfirm()
                }

                DialogBuilder.CLICK.TYPE_CANCEL -> listener?.onDismiss()
                else -> {}
            }
            true
        }?.show()

    }

    /**
     * Item positions follow the array order: 0 is the snippet delete and 1 is the whole-day
     * delete.
     */
    fun showDeleteSelectPopWindow(listener: SingleChooseListener?) {//删除时选择
        val items = arrayOf(
            mContext.getString(R.string.ipc_cloud_storage_delete_snippet),
            mContext.getString(R.string.ipc_cloud_storage_delete_all)
        )
        CameraDialogUtil.getInstance().getSingleChooseDialog(
            mContext,
            "",
            mContext.getString(R.string.ipc_cloud_storage_delete_choose),
            items,
            false,
            true,
            object : DialogBuilder.DialogItemClick<String> {
                override fun onClick(
                    builder: DialogBuilder<*>?,
                    clickType: DialogBuilder.CLICK?
                ): Boolean {
                    // Only the cancel button is reported; other button click types are ignored.
                    if (clickType == DialogBuilder.CLICK.TYPE_CANCEL) {
                        listener?.onCancelClick()
                    }
                    return true
                }

                override fun onItemClick(
                    builder: DialogBuilder<String>?,
                    clickType: DialogBuilder.CLICK?,
                    position: Int,
                    item: String?
                ): Boolean {
                    // The position passed on is the index into the items array above.
                    listener?.onChoose(position)
                    return true
                }
            }
        )?.apply {
            // Lets a tap outside the list close the chooser.
            this.setCanceledOnTouchOutside(true)
        }?.show()
    }

    /**
     * When nothing is recording, onStop runs right away without a prompt.
     */
    fun checkRecordingAction(isRecording: Boolean, callback: RecordCallback?) {
        if (isRecording) {
            CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
                mContext,
                mContext.getString(R.string.point_out),
                mContext.getString(R.string.pps_video_shift_tip),
                mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel),
                false,
                true
            ) { _, click ->
                when (click) {
                    // Confirming stops the recording, while a dismiss or cancel keeps it running
                    // through onContinue.
                    DialogBuilder.CLICK.TYPE_CONFIRM -> callback?.onStop()
                    DialogBuilder.CLICK.TYPE_DISMISS,
                    DialogBuilder.CLICK.TYPE_CANCEL -> callback?.onContinue()

                    else -> {}
                }
                true
            }?.show()
        } else {
            callback?.onStop()
        }
    }

    fun showTipToast(
        context: Context,
        tips: String?,
        drawableId: Int,
        duration: Int,
        gravity: Int,
        offX: Int,
        offY: Int
    ) {
        // The drawable is looked up through the given context's resources, so drawableId must be a
        // valid drawable resource id.
        CameraToastUtil.showToast(
            context,
            tips,
            context.resources.getDrawable(drawableId),
            duration,
            gravity,
            offX,
            offY
        )
    }

    /**
     * Used by showConfirmDialog and showDownLoadCheckDialog to report confirm or dismiss.
     */
    interface DialogClickListener {
        fun onConfirm()
        fun onDismiss()
    }

    /**
     * Used by showDeleteSelectPopWindow to report the chosen item position or a cancel click.
     */
    interface SingleChooseListener {
        fun onChoose(position: Int)
        fun onCancelClick()
    }

}
