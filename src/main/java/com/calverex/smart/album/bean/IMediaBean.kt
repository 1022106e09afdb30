/*
 * Common type of grid entries; itemType is the RecyclerView view type that picks each entry's
 * holder.
 */
package com.calverex.smart.album.bean

/**
 * An entry of the album grid: a day heading ([TYPE_SECTION], spanning the whole row) or a photo
 * or video ([MediaBean]).
 */
interface IMediaBean {

    val itemType: Int

    companion object {
        const val TYPE_SECTION = 0
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
    }
}
