/*
 * A pushed-device list view: it is given the list, drops one item, and learns that saving
 * succeeded.
 */
package com.calverex.smart.message.base.view

import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

interface ILinePushedDeviceListView {
    fun upDataDeviceList(list: List<LinePushDeviceBean>)

    fun removeItem(bean: LinePushDeviceBean)

    fun savePushedDeviceSuccess()
}
