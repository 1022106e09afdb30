/*
 * Enumerates failures of a record merge, each pairing a numeric code with a short English message;
 * the codes are unique.
 */
package com.calverex.smart.earphone.enhance.api.enums

enum class MergeError(val code: Int, val msg: String) {
    EMPTY_IDS(20220, "recordIds is empty"),
    MERGE_FAILED(20221, "merge failed"),
    NETWORK_UNAVAILABLE(20222, "network unavailable"),
    FILE_NOT_EXIST(20223, "file not exist"),
    UPLOAD_RECORDS_FAILED(20224, "upload records failed"),
    MERGE_REPORT_FAILED(20225, "merge report failed"),
    RECORD_NOT_FOUND(20226, "record not found"),
    UNKNOWN_ERROR(20227, "unknown error"),
    /**
     * 20228 does not appear among the codes, so this constant takes 20229.
     */
    CREATE_MERGED_RECORD_FAILED(20229, "create merged RecordFile failed")
}
