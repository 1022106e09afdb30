/*
 * Wraps the screen's dialogs around one activity and the playback presenter. Question dialogs
 * share one slot, mConfirmDialog: showConfirm closes whatever is open before showing the next, and
 * onPause empties the slot. The download and SD-format progress dialogs have their own fields and
 * outlive a pause. Most methods return early when the activity is null or finishing. A click first
 * runs the presenter action and then lets the listener decide whether the dialog closes.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.assist;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.playback.action.DialogActionListener;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

/**
 * The dialogs of SD-card playback: stop a running recording before another action, format the SD
 * card, delete the day's recordings, download a stretch (with its progress and result), the SD
 * format progress, and short tips.
 */
public class PlayBackDialogAssist {
    private final Activity mActivity;
    private final IPlayBackPresenter mPresenter;
    /**
     * The one open question dialog; showConfirm replaces it and onPause clears it.
     */
    private IDialog mConfirmDialog;
    /**
     * Created by startDownLoad and shown only once progress arrives; dismissDownLoadProgress sets
     * it back to null.
     */
    private IProgressDialog mDownloadDialog;
    /**
     * Created on the first in-range format percentage and dropped when the percentage leaves 0 to
     * 99.
     */
    private IProgressDialog mFormatDialog;

    public PlayBackDialogAssist(Activity activity, IPlayBackPresenter presenter) {
        this.mActivity = activity;
        this.mPresenter = presenter;
    }

    private boolean gone() {
        // Both checks, because a dialog cannot be shown on a missing or finishing activity.
        return mActivity == null || mActivity.isFinishing();
    }

    private void showConfirm(IDialog dialog) {
        // Only one question dialog is open at a time: the old one closes before the new one takes
        // the slot.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /** Closes the question dialogs when the screen pauses; progress dialogs stay. */
    public void onPause() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // Dropped even when it was no longer showing, so the next showConfirm starts from an empty
        // slot.
        mConfirmDialog = null;
    }

    /**
     * While a recording runs the user confirms first: confirm stops the recording and goes on
     * (onStop), cancel keeps recording (onContinue). Without a recording onStop runs at once.
     */
    public void checkRecordingAction(RecordCallback callback) {
        // With no recording, or no activity to host a dialog, onStop runs straight away and no
        // question is asked.
        if (!mPresenter.isRecording() || gone()) {
            if (callback != null) {
                callback.onStop();
            }
            return;
        }
        showConfirm(CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.point_out),
                mActivity.getString(R.string.pps_video_shift_tip),
                mActivity.getString(R.string.Confirm),
                mActivity.getString(R.string.cancel),
                false, true, (builder, click) -> {
                    if (click == DialogBuilder.CLICK.TYPE_CONFIRM) {
                        // The recording is stopped before onStop, so the follow-up action starts
                        // with no recording running.
                        mPresenter.stopRecordVideo(true);
                        if (callback != null) {
                            callback.onStop();
                        }
                    } else if (callback != null) {
                        callback.onContinue();
                    }
                    // Either button closes the dialog.
                    return true;
                }));
    }

    /** The SD card cannot be formatted from here (a recorder's channel): a tip to confirm. */
    public void showFormatSDCardTipDialog(DialogActionListener listener) {
        if (gone()) {
            return;
        }
        // With no listener the dialog closes on confirm; otherwise the listener's onConfirm
        // decides.
        showConfirm(CameraDialogUtil.getInstance().getConfirmDialog(mActivity,
                mActivity.getString(R.string.point_out),
                mActivity.getString(R.string.ipc_status_nosdcard),
                mActivity.getString(R.string.Confirm),
                false, false, (builder, click) -> listener == null || listener.onConfirm(null)));
    }

    /** The SD card is faulty: confirm formats it. */
    public void showFormatSDCardDialog(DialogActionListener listener) {
        if (gone()) {
            return;
        }
        showConfirm(CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.point_out),
                mActivity.getString(R.string.ipc_status_nosdcard),
                mActivity.getString(R.string.ipc_sdcard_format),
                mActivity.getString(R.string.cancel),
                false, false, (builder, click) -> {
                    if (click == DialogBuilder.CLICK.TYPE_CONFIRM) {
                        // The format starts before the listener is asked, so returning false keeps
                        // the dialog open but does not undo it.
                        mPresenter.formatSDCard();
                        return listener == null || listener.onConfirm(null);
                    }
                    // Any click other than confirm counts as cancel.
                    return listener == null || listener.onCancel(null);
                }));
    }

    /** Asks before the recordings of the chosen day are deleted; any close tells onDismiss. */
    public void deleteCurrentDayData(DialogActionListener listener) {
        if (gone()) {
            return;
        }
        showConfirm(CameraDialogUtil.getInstance().getConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ipc_cloud_delete),
                mActivity.getString(R.string.ipc_cloud_delete_comfirm_today),
                mActivity.getString(R.string.ipc_confirm_sure),
                mActivity.getString(R.string.cancel),
                true, true, (builder, click) -> {
                    // Only confirm deletes, but both buttons end in onDismiss, whose answer
                    // decides the closing.
                    if (click == DialogBuilder.CLICK.TYPE_CONFIRM) {
                        mPresenter.deletePlayBackDataByDay();
                    }
                    return listener == null || listener.onDismiss(null);
                }));
    }

    public void showDeleteResultDialog(boolean success) {
        // The result is a short toast, not a dialog, so it never takes the question slot.
        showTipToast(mActivity, mActivity.getString(success ? R.string.ipc_cloud_delete_success
                : R.string.ipc_cloud_delete_failure), success);
    }

    /**
     * Downloads the selected stretch (milliseconds); the progress dialog's cancel stops it and
     * tells onCancel.
     */
    public void startDownLoad(long startTime, long endTime, DialogActionListener listener) {
        if (gone()) {
            return;
        }
        // Any earlier download dialog is closed and dropped first.
        dismissDownLoadProgress();
        // Built but not shown here; showDownloadProgress shows it on the first progress value.
        mDownloadDialog = CameraDialogUtil.getInstance().getProgressDialog(mActivity,
                mActivity.getString(R.string.ipc_cloud_download_cancel), true, false, true,
                (builder, click) -> {
                    // Only cancel stops the download and tells the listener. Every click closes
                    // the dialog, whatever onCancel returns.
                    if (click == DialogBuilder.CLICK.TYPE_CANCEL) {
                        mPresenter.stopPlayBackDownload();
                        if (listener != null) {
                            listener.onCancel(null);
                        }
                    }
                    return true;
                });
        // Started after the dialog exists, so the first progress call finds it rather than being
        // dropped.
        mPresenter.startPlayBackDownload(startTime, endTime);
    }

    public void showDownloadProgress(int progress) {
        // Progress with no download dialog is ignored, whether none was started or it was already
        // dismissed.
        if (mDownloadDialog == null || gone()) {
            return;
        }
        // A value of 42 shows as the download label, a space, then "42%".
        mDownloadDialog.setProgress(progress, mActivity.getString(R.string.ipc_cloud_download_precent) + " " + progress + "%");
        if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.show();
        }
    }

    public void dismissDownLoadProgress() {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
        mDownloadDialog = null;
    }

    /** The end of a download: the progress closes and a tip tells the result (with its code). */
    public void showDownloadFinish(boolean success, String devId, int code, Object extra) {
        // The progress closes even when the activity is finishing; only the toast needs a live
        // activity.
        dismissDownLoadProgress();
        if (gone()) {
            return;
        }
        // A failure adds its code in parentheses unless the code is 0. For example, code 5 gives
        // the failed text followed by "(5)", and code 0 gives the failed text alone.
        String tip = success ? mActivity.getString(R.string.ipc_cloud_download_complete)
                : mActivity.getString(R.string.ipc_cloud_download_failed) + (code != 0 ? "(" + code + ")" : "");
        showTipToast(mActivity, tip, success);
    }

    /** The SD format progress; it closes at 100 or when the value leaves 0..100. */
    public void showSdcardFormatProgress(int percent, String text, long delay) {
        if (gone()) {
            return;
        }
        // A negative value, or 100 and above, ends the display. For example, 100 closes and drops
        // the dialog, while 99 keeps it open at "99%".
        if (percent < 0 || percent >= 100) {
            if (mFormatDialog != null && mFormatDialog.isShowing()) {
                mFormatDialog.dismiss();
            }
            mFormatDialog = null;
            return;
        }
        if (mFormatDialog == null) {
            // Created once and reused for every later in-range value until the format display
            // ends.
            mFormatDialog = CameraDialogUtil.getInstance().getProgressDialog(mActivity, null, false, false, true, null);
        }
        // The caller's text comes first, then the percentage: text "Formatting" with 30 shows
        // "Formatting 30%".
        mFormatDialog.setProgress(percent, text + " " + percent + "%");
        if (!mFormatDialog.isShowing()) {
            mFormatDialog.show();
        }
    }

    /** A shared device without control permission. */
    public void showNoShareControlTip() {
        showTipToast(mActivity, mActivity.getString(R.string.ipc_share_no_cloud_auth_tips), false);
    }

    public void showTipToast(Activity activity, String tip, boolean success) {
        // A null activity or an empty tip shows nothing.
        if (activity == null || TextUtils.isEmpty(tip)) {
            return;
        }
        CameraToastUtil.shortToast(activity, tip);
    }
}
