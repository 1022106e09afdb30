/*
 * Paged answer of getWarnDeviceList: hasMore tells whether another pageNo can be asked for, and
 * list may be null.
 */
package com.calverex.smart.personal.message.core.bean

/**
 * One page of the devices that can remind by phone or SMS.
 */
class WarnDeviceBean {
    var hasMore: Boolean = false
    var totalCount: Int = 0
    var list: List<WarnDevice>? = null

    /**
     * A device with the number of its alarm kinds that remind ([noticeNum]) out of all ([allNoticeNum]).
     */
    class WarnDevice : Cloneable {
        var deviceId: String = ""
        var name: String? = null
        var iconUrl: String? = null
        var noticeNum: Int = 0
        var allNoticeNum: Int = 0

        /**
         * Shallow copy through Object.clone; the covariant return spares a cast, and the String
         * fields are shared references.
         */
        public override fun clone(): WarnDevice = super.clone() as WarnDevice
    }
}
