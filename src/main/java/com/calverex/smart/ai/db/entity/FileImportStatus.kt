/*
 * Lists the outcomes of a file import, each with a numeric code and an English message. User
 * cancellation is 0, and the failure cases run from 20101 to 20113.
 */
package com.calverex.smart.ai.db.entity

enum class FileImportStatus(val code: Int, val msg: String) {
    /**
     * Code 0 sets user cancellation apart from the 201xx range used by every other entry.
     */
    FILE_IMPORT_CANCEL(0, "Import cancelled by user"),
    FILE_COUNT_EXCEEDED(20101, "File count exceeded"),
    FILE_SIZE_TOO_LARGE(20102, "File size too large"),
    FORMAT_ERROR(20103, "Format error"),
    INSUFFICIENT_STORAGE(20104, "Insufficient storage"),
    FILE_NOT_FOUND(20105, "File not found"),
    FILE_ATTRIBUTES_CHANGED(20106, "File attributes changed"),
    FILE_DURATION_TOO_LONG(20107, "File duration too long"),
    SDK_INIT_FAILED(20108, "SDK initialization failed"),
    DECODE_START_FAILED(20109, "Failed to start audio decoding"),
    FILE_FORMAT_ERROR_CANNOT_DECODE(20110, "File format error, cannot be decoded"),
    DECODE_INTERRUPTED_BY_FILE_ERROR(20111, "Decoding interrupted due to file error"),
    IMPORT_ABNORMALLY_INTERRUPTED(20112, "Import abnormally interrupted"),
    MP3_CREATE_FAILED(20113, "mp3 create fail"),
}
