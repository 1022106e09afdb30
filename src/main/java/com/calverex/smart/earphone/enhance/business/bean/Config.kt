/*
 * Holds upload settings; every field is nullable and defaults to null, so callers may supply any
 * subset.
 */
package com.calverex.smart.earphone.enhance.business.bean

data class Config(
    val uploadId: String? = null,
    val partSize: Int?  = null,
    val partNumberList: List<Int>? = null,
    val uploadRespDTOMap: Map<String, PartUploadVO>? = null,
    val bucketName: String? = null,
    val storageKey: String? = null,
) {

}
