/*
 * Wires the common wear service to the shared file handler and transcoder; each call returns the
 * same cached instance from getInstance.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import com.calverex.smart.earphone.enhance.common.api.IDataFlowTransCoding
import com.calverex.smart.earphone.enhance.common.api.IWearFile

class WearCommonServiceImpl : AbsWearCommonService() {
    override fun fileHandler(): IWearFile = WearFileImpl.getInstance()
    override fun dataFlowTranscoder(): IDataFlowTransCoding = DataFlowTransCoderImpl.getInstance()
}
