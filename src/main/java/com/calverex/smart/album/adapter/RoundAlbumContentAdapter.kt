/*
 * Keeps AlbumContentAdapter's paging and video playback but swaps the video layout and replaces
 * photo binding: each photo is decoded, cut to a circle, shown, and written out under its name.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.widget.ImageView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.album.utils.AlbumUtils

/**
 * The viewer of round (fisheye) cameras: a photo is shown cut to its circle, and what is shown is
 * saved (AlbumRoundUtils.getViewBitmapSaveFile) for sharing and downloading.
 */
class RoundAlbumContentAdapter(context: Context) : AlbumContentAdapter(context) {

    override fun getVideoLayout(): Int = R.layout.view_camera_album_round_video

    override fun bindImage(imageView: ImageView, bean: MediaBean) {
        val source = AlbumUtils.loadBitmap(bean, context.resources.displayMetrics.widthPixels)
        // An unreadable photo clears the page, so a reused view keeps no earlier picture, and
        // nothing is saved.
        if (source == null) {
            imageView.setImageBitmap(null)
            return
        }
        val round = AlbumRoundUtils.toRoundBitmap(source)
        imageView.setImageBitmap(round)
        // Written on every bind, so the saved file is replaced each time the page is shown; the
        // returned flag is not checked.
        AlbumRoundUtils.saveViewBitmap(context, bean.name, round)
    }
}
