/*
 * Holds one translate-file record as mutable, nullable properties that all default to null, so an
 * instance can be created empty and filled in field by field. Beyond the generated data-class
 * members, its only behavior is a custom text form.
 */
package com.calverex.smart.ai.db.entity

/**
 * Because this is a data class, equals, hashCode and copy use every constructor property,
 * including the text fields that toString leaves out.
 */
data class TranslateFileEntity(
    var fileId: Long? = null,
    var noteFileId: Long? = null,
    var uid: String? = null,
    var directoryId: Long? = null,
    var deviceUniqueId: String? = null,
    var name: String? = null,
    var recordTime: Long? = null,
    var duration: Long? = null,
    var recordType: Int? = null,
    var audioFormat: Int? = null,
    var deviceId: String? = null,
    var source: Int? = null,
    var filePath: String? = null,
    var wavFilePath: String? = null,
    var amplitudes: String? = null,
    var visit: Int? = null,
    var originalLanguage: String? = null,
    var targetLanguage: String? = null,
    var originalText: String? = null,
    var targetText: String? = null,
    var recordId: String? = null,
    var agentId: String? = null,
    var gid: String? = null
) {

    /**
     * Replaces the generated toString and omits noteFileId, originalText and targetText, so long
     * text never reaches the printed form.
     */
    override fun toString(): String {
        // The label is "File(", not the class name, and unset fields print as null; for example, a
        // default instance begins "File(fileId=null, uid=null,".
        return "File(" +
                "fileId=$fileId, " +
                "uid=$uid, " +
                "directoryId=$directoryId, " +
                "deviceUniqueId=$deviceUniqueId, " +
                "name=$name, " +
                "recordTime=$recordTime, " +
                "duration=$duration, " +
                "recordType=$recordType, " +
                "audioFormat=$audioFormat, " +
                "deviceId=$deviceId, " +
                "source=$source, " +
                "filePath=$filePath, " +
                "wavFilePath=$wavFilePath, " +
                "amplitudes=$amplitudes, " +
                "visit=$visit,"+
                "originalLanguage=$originalLanguage, " +
                "targetLanguage=$targetLanguage, " +
                "recordId=$recordId, " +
                "agentId=$agentId, " +
                "gid=$gid," +
                ")"
    }
}
