/*
 * Declares an abstract MicroService that wraps an audio algorithm set up once with a byte array.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService

/**
 * RDX 音频算法服务
 */
abstract class AbsRDXAlgorithmService : MicroService() {

    abstract fun init(plaintext: ByteArray)
    
    /**
     * Reads inData, writes into the caller's outData buffer and returns an Int status.
     */
    abstract fun process(inData:ShortArray, outData:ShortArray,modifiedText:ByteArray):Int

}
