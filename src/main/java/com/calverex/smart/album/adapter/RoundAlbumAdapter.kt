/*
 * Reuses all of AlbumAdapter's grid behaviour and only swaps in round-item layouts for photo and
 * video cells through the two layout hooks.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import com.calverex.smart.album.R

/**
 * The album grid of round (fisheye) cameras: the thumbnails sit under a circle mask.
 */
class RoundAlbumAdapter(context: Context, listener: OnItemClickListener) : AlbumAdapter(context, listener) {

    override fun getPhotoLayout(): Int = R.layout.camera_album_recycle_item_round_photo

    override fun getVideoLayout(): Int = R.layout.camera_album_recycle_item_round_video
}
