/*
 * Abstract microservice that hands out an audio transcoder and a file handler as separate objects.
 */
package com.calverex.smart.earphone.enhance.common.api

import com.calverex.smart.api.service.MicroService

abstract class AbsWearCommonService : MicroService() {
    abstract fun dataFlowTranscoder(): IDataFlowTransCoding

    abstract fun fileHandler(): IWearFile
}
