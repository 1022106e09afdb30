/*
 * Handles the delete dialog for the album's selected files. The presenter's deleteSelectFiles is
 * called before the adapter's cancel(), because cancel() clears the select flags stored in the
 * beans. Both buttons return true.
 */
package com.calverex.smart.album.activity

import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

/**
 * The buttons of the album's delete dialog: confirm deletes the selected files and goes back to
 * browsing; cancel only closes the dialog.
 */
class FooterMangerListener(private val activity: AlbumActivity) : BooleanConfirmAndCancelListener {

    override fun onConfirm(extraParam: Any?): Boolean {
        activity.mPresenter?.deleteSelectFiles()
        activity.mAlbumAdapter?.cancel()
        activity.setViewStatus(AlbumAdapter.STATUS_BROWSE)
        return true
    }

    override fun onCancel(extraParam: Any?): Boolean = true
}
