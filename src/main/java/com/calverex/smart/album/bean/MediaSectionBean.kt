/*
 * A day heading whose view type is always TYPE_SECTION.
 */
package com.calverex.smart.album.bean

/**
 * The heading above the photos and videos of one day.
 */
class MediaSectionBean(val title: String) : IMediaBean {
    override val itemType: Int
        get() = IMediaBean.TYPE_SECTION
}
