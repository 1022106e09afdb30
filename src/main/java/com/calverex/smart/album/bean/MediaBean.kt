/*
 * Holds one media item's file facts and its selection; the MIME type alone decides isImage,
 * isVideo and the view type.
 */
package com.calverex.smart.album.bean

import android.net.Uri

/**
 * A photo or video of the album: its file (path, or null for a gallery item that has none),
 * the Uri it is read through, its type and whether it is selected.
 */
class MediaBean(
    val name: String,
    val path: String?,
    val mediaUri: Uri?,
    val mimeType: String,
    val dateModified: Long,
    val size: Long,
) : IMediaBean {

    /**
     * The selection lives on the bean, so the presenter finds what to delete by scanning the beans
     * it handed out.
     */
    var isSelect: Boolean = false

    /** Length of a video in milliseconds (0 when unknown). */
    var duration: Long = 0L

    val isImage: Boolean
        get() = mimeType.startsWith("image/")

    val isVideo: Boolean
        get() = mimeType.startsWith("video/")

    /**
     * Anything that is not a video, including a MIME type that is neither image nor video, counts
     * as an image.
     */
    override val itemType: Int
        get() = if (isVideo) IMediaBean.TYPE_VIDEO else IMediaBean.TYPE_IMAGE
}
