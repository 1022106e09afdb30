/*
 * getAudioMetadata combines the name and size from the content resolver with the fields from
 * MediaMetadataRetriever. copyUriToTempFile streams the Uri into a time-stamped file in the temp
 * folder, and deleteImportTempFiles removes that folder as a whole. File Uris are read straight
 * from their path, other Uris go through the content resolver, and failed lookups fall back to the
 * Uri's last path segment or to 0.
 */
package com.calverex.smart.earphone.enhance.common.util

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Reads what the importer needs from a picked audio file (a content:// or file:// Uri) and keeps
 * the import's temporary copies under `<cacheDir>/import_temp`.
 */
object AudioFileUtils {

    private const val IMPORT_TEMP_DIR = "import_temp"

    data class AudioMetadata(
        val displayName: String?,
        val mimeType: String?,
        val fileSizeBytes: Long,
        val durationMs: Long?,
        val sampleRate: Int?,
        val bitrate: Int?,
        val channels: Int?
    )

    /**
     * Nothing here catches exceptions, so a setDataSource failure on unreadable input reaches the
     * caller. The finally block still releases the retriever.
     */
    fun getAudioMetadata(context: Context, uri: Uri): AudioMetadata {
        val displayName = getDisplayName(context, uri)
        val size = getSize(context, uri)
        val retriever = MediaMetadataRetriever()
        try {
            if (uri.scheme == ContentResolver.SCHEME_FILE) retriever.setDataSource(uri.path) else retriever.setDataSource(context, uri)
            // The mime type comes from the resolver first, then from the container metadata, then
            // from the file extension.
            val mimeType = context.contentResolver.getType(uri)
                ?: retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?: mimeTypeOf(displayName)
            return AudioMetadata(
                displayName = displayName,
                mimeType = mimeType,
                fileSizeBytes = size,
                durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull(),
                sampleRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)?.toIntOrNull(),
                bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull(),
                channels = null
            )
        } finally {
            retriever.release()
        }
    }

    /**
     * Copies the picked file into the import temp folder; the path of the copy, or null on failure.
     */
    fun copyUriToTempFile(context: Context, uri: Uri): String? {
        return runCatching {
            // The result of mkdirs is ignored; if the folder cannot be made, opening the output
            // fails and runCatching turns that failure into null.
            val dir = File(context.cacheDir, IMPORT_TEMP_DIR).apply { mkdirs() }
            val name = getDisplayName(context, uri) ?: "audio"
            // The millisecond prefix keeps two imports with the same name apart, as in
            // <millis>_talk.mp3.
            val target = File(dir, "${System.currentTimeMillis()}_$name")
            // A null input stream skips the copy, so no file is created and the method returns
            // null.
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.absolutePath
        }.getOrNull()
    }

    fun clearTempFiles(context: Context) {
        deleteImportTempFiles(context)
    }

    fun deleteImportTempFiles(context: Context) {
        File(context.cacheDir, IMPORT_TEMP_DIR).deleteRecursively()
    }

    fun getFileNameFromUriString(context: Context, uriString: String?): String? {
        if (uriString.isNullOrEmpty()) return null
        return getDisplayName(context, Uri.parse(uriString))
    }

    fun getFileNameWithoutExtensionFromUriString(context: Context, uriString: String?): String? {
        // A name without a dot is returned whole: "memo" stays "memo", and "a.b.mp3" gives "a.b".
        return getFileNameFromUriString(context, uriString)?.substringBeforeLast('.')
    }

    private fun getDisplayName(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.lastPathSegment
        // A failed query or an empty cursor falls back to the Uri's last path segment.
        return runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment
    }

    private fun getSize(context: Context, uri: Uri): Long {
        // A file Uri without a path gives 0, and so does a missing file through File.length.
        if (uri.scheme == ContentResolver.SCHEME_FILE) return File(uri.path ?: return 0L).length()
        // A size the provider cannot report gives 0, so 0 does not prove the file is empty.
        return runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                if (it.moveToFirst()) it.getLong(0) else null
            }
        }.getOrNull() ?: 0L
    }

    private fun mimeTypeOf(name: String?): String? {
        // A null name gives null; otherwise the extension after the last dot is lower-cased, so
        // "Talk.M4A" gives "m4a".
        val ext = name?.substringAfterLast('.', "")?.lowercase() ?: return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }
}
