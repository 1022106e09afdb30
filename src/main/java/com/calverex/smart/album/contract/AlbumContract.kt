/*
 * Pairs the album screen with its presenter: the presenter reads media and pushes entries through
 * updateData, and onDestroy detaches the view.
 */
package com.calverex.smart.album.contract

import com.calverex.smart.album.bean.IMediaBean

interface AlbumContract {

    interface View {
        /** The album's entries, day headings and media, newest first. */
        fun updateData(mediaBeans: List<IMediaBean>)
    }

    interface Presenter {
        fun queryMedia()

        fun hasSelectFiles(): Boolean

        fun deleteSelectFiles()

        fun onDestroy()
    }
}
