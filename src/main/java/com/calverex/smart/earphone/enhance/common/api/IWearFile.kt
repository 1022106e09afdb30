/*
 * Mirrors IFileCreator's create, write, update and finish, adding a FileType argument to each.
 */
package com.calverex.smart.earphone.enhance.common.api

import java.io.File

interface IWearFile {
    /**
     * Because the defaulted property comes before the required name and recordId, callers that
     * omit it must pass those two by name.
     */
    fun createFile(
        type: FileType,
        property: FileProperty = FileProperty(),
        name: String,
        recordId: String
    ): File?

    fun writeFile(
        type: FileType,
        file: File,
        data: ByteArray,
        format: InputFormat,
        property: FileProperty = FileProperty()
    )

    fun updateFile(type: FileType, file: File,property: FileUpdateProperty = FileUpdateProperty())

    fun finish(type: FileType, file: File)
}
