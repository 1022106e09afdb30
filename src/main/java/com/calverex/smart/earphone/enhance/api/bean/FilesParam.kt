/*
 * Ten mutable, nullable fields with no defaults; every one must be passed, null allowed, at
 * construction.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class FilesParam(
    var directoryId: Long?,
    var recordType: Int?,
    var deviceId: String?,
    var transfer: Int?,
    var source: Int?,
    var remove: Boolean?,
    var orderBy: Int?,
    var asc: Int?,
    var lastFileId: Int?,
    var pageSize: Int?
)
