/*
 * Adds and removes cloud switch listeners, with the same generic signatures as
 * AbsCloudSyncSwitchService.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener

interface ICloudSwitchRefresh {
    fun addCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>);
    fun removeCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>);
}
