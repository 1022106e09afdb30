/*
 * Describes one translation file record as a mutable data class whose fields are all nullable with
 * a null default, so it can be built with no arguments and filled in field by field. Because the
 * fields are var, equals and hashCode follow current values, so changing a field after putting an
 * instance in a HashSet or HashMap key can make it unfindable.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationFile (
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
    var gid: String? = null,
)
