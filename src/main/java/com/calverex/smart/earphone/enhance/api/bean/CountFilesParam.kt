/*
 * Mutable filter fields for counting files; every field is nullable with no default.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class CountFilesParam(
    var directoryId: Long?,
    var recordType: Int?,
    var source: Int?,
    var deviceId: String?,
    var remove: Boolean?,
)
