/*
 * Holds an update for the file with fileId; every other property is nullable with no default, so
 * each must be passed.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class FileUpdateParam(
    var fileId: Long,
    var directoryId: Long?, // 移动到别的目录
    var name: String?,
    var fileName: String?,
    var wavFileName: String?,
    var amplitudes: String?,
    var status: Int?,
    var visit: Int?,
    var remove: Boolean?,
    var storageKey: String?,
    var transfer: Int?
)
