/*
 * Per-format file writer whose create may return null; write, update and finish each take a File,
 * such as one that create produced.
 */
package com.calverex.smart.earphone.enhance.common.api

import java.io.File

interface IFileCreator {

    fun write(file: File, data: ByteArray, format: InputFormat, property: FileProperty)

    fun create(name: String, recordId: String, property: FileProperty = FileProperty()): File?

    fun update(file: File, property: FileUpdateProperty)

    fun finish(file: File)
}
