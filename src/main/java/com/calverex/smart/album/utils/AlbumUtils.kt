/*
 * Shared media helpers for MIME lookup by extension, copying a file into the shared gallery,
 * deleting a bean's file and gallery row, decoding a size-bounded bitmap for display, and
 * formatting durations. The presenter uses getMimeType and deleteMedia, and the adapters use
 * loadBitmap and formatDuration. Failures are logged and reported as false or null.
 */
package com.calverex.smart.album.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

object AlbumUtils {

    private const val TAG = "AlbumUtils"

    /** Folder under Pictures/ or Movies/ that downloads go to. */
    private const val ALBUM_FOLDER = "Album"

    /**
     * Fallback for extensions the platform's MimeTypeMap does not know; the keys are lower case to
     * match the lowered extension.
     */
    private val MIME_TYPES = mapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "bmp" to "image/bmp", "webp" to "image/webp", "heic" to "image/heic",
        "mp4" to "video/mp4", "3gp" to "video/3gpp", "mkv" to "video/x-matroska",
        "webm" to "video/webm", "mov" to "video/quicktime", "avi" to "video/x-msvideo",
    )

    /** The MIME type of a file name by its extension (null when unknown). */
    @JvmStatic
    fun getMimeType(fileName: String): String? {
        // A name with no dot, or one ending in a dot, gives an empty extension and so null; for
        // example, Clip.MP4 gives mp4.
        val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension.isEmpty()) {
            return null
        }
        // The platform table wins, and the local map only fills its gaps.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: MIME_TYPES[extension]
    }

    /**
     * Copies the file into the phone's gallery: Pictures/Album for an image, Movies/Album for a
     * video. False when the file is missing or the gallery does not take it.
     */
    @JvmStatic
    fun saveToAlbum(context: Context, path: String, mimeType: String, isImage: Boolean): Boolean {
        val source = File(path)
        if (!source.isFile) {
            L.e(TAG, "saveToAlbum: no file $path")
            return false
        }
        // Pictures for images and Movies for videos, with the Album subfolder on both paths below.
        val directory = if (isImage) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES
        return try {
            // From Android 10, MediaStore places the file through RELATIVE_PATH; before that, the
            // public folder is written directly and then scanned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val collection = if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator + ALBUM_FOLDER)
                    // IS_PENDING set to 1 keeps the entry hidden from other apps until the copy is
                    // done; it is cleared after the copy.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                // If the gallery refuses the row, the method returns false before anything is
                // written.
                val uri = resolver.insert(collection, values) ?: return false
                val out = resolver.openOutputStream(uri)
                if (out == null) {
                    // A row whose stream cannot be opened is removed, so no empty entry is left.
                    resolver.delete(uri, null, null)
                    return false
                }
                out.use { output -> source.inputStream().use { it.copyTo(output) } }
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } else {
                val folder = File(Environment.getExternalStoragePublicDirectory(directory), ALBUM_FOLDER)
                folder.mkdirs()
                val target = File(folder, source.name)
                // overwrite set to true replaces a file of the same name in the folder.
                source.copyTo(target, true)
                // The scan registers the copy with the gallery; it runs asynchronously, and its
                // result is not awaited.
                MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mimeType), null)
            }
            true
        } catch (e: Exception) {
            L.e(TAG, "saveToAlbum $path", e)
            false
        }
    }

    /** Deletes the file of the bean and its gallery entry, if it has one. */
    @JvmStatic
    fun deleteMedia(context: Context, bean: MediaBean): Boolean {
        // Tries both the file and the gallery row; the result is true when either one was removed.
        var deleted = false
        bean.path?.let { deleted = File(it).delete() }
        val uri = bean.mediaUri
        // Only a content Uri names a gallery row; file Uris, such as those the presenter builds
        // for folder files, are skipped here.
        if (uri != null && "content" == uri.scheme) {
            try {
                // A deleted row counts even when the file delete failed; if the resolver call
                // throws, it is logged and the file result stands.
                deleted = context.contentResolver.delete(uri, null, null) > 0 || deleted
            } catch (e: Exception) {
                L.e(TAG, "delete $uri", e)
            }
        }
        return deleted
    }

    /**
     * The picture of a photo (or a frame of a video) scaled down so that neither side is more than
     * twice [maxSide]; null when it cannot be read.
     */
    @JvmStatic
    fun loadBitmap(bean: MediaBean, maxSide: Int): Bitmap? {
        // Beans with no file path, such as gallery items without DATA, get no picture.
        val path = bean.path ?: return null
        return try {
            if (bean.isVideo) {
                // A video gives the frame that frameAtTime picks, unscaled; maxSide applies to
                // photos only.
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(path)
                    retriever.frameAtTime
                } finally {
                    retriever.release()
                }
            } else {
                // The first pass reads only the size and allocates no pixels.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, bounds)
                var sample = 1
                // Doubles the sample until both sides fit within twice maxSide. Example: a 4000 by
                // 3000 photo with maxSide 1080 passes at 2, because 2000 fits under 2160, and
                // decodes at 2000 by 1500. A maxSide of 0 or less, or an unreadable size (-1),
                // leaves 1.
                while (maxSide > 0 && (bounds.outWidth / sample > maxSide * 2 || bounds.outHeight / sample > maxSide * 2)) {
                    sample *= 2
                }
                // The second pass decodes the pixels; decodeFile returns null for a file it cannot
                // read.
                BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            }
        } catch (e: Exception) {
            L.e(TAG, "loadBitmap $path", e)
            null
        }
    }

    /** A length in milliseconds as m:ss (or h:mm:ss). */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        // Hours are not wrapped into days. For example, 5405000 ms gives 1:30:05, and 65000 ms
        // gives 1:05.
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return if (hours > 0) {
            // Locale.ROOT keeps ASCII digits whatever the user's locale.
            String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
        }
    }
}
