/*
 * Builds the album list for the view. queryMedia gathers beans from the given files or folders and
 * from the MediaStore image and video buckets into one map keyed by path. It then sorts them by
 * date modified and inserts a day heading before each new day. The sorted list kept in medias
 * holds the same bean objects the view receives, so selection flags set through the view are read
 * back by hasSelectFiles and deleteSelectFiles. Deleting reruns the whole query, and onDestroy
 * drops the view so later results reach no screen.
 */
package com.calverex.smart.album.presenter

import android.content.ContentUris
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateFormat
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.bean.MediaSectionBean
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.util.Calendar

/**
 * Reads the album: the photos and videos in the folders (or the files) of [absolutePaths], and
 * those of the gallery albums (MediaStore buckets) named in [albumNames]. They are shown newest
 * first under a heading for each day. The selection lives in the beans the view was given.
 */
class AlbumPresenter(
    context: Context,
    private var view: AlbumContract.View?,
    private val albumNames: Array<String>?,
    private val absolutePaths: Array<String>?,
) : AlbumContract.Presenter {

    /**
     * The application context, so the presenter keeps no reference to the screen's own context.
     */
    private val context: Context = context.applicationContext
    /**
     * Media beans only, without headings; replaced on every query.
     */
    private var medias: List<MediaBean> = emptyList()

    override fun queryMedia() {
        // Keyed by file path, or by content Uri when the gallery gives no path, so a file found
        // both in a folder and in a gallery bucket appears once, with the gallery entry replacing
        // the file entry.
        val found = LinkedHashMap<String, MediaBean>()
        absolutePaths?.forEach { path ->
            val file = File(path)
            // A folder is listed one level deep and an unreadable one adds nothing; any other path
            // is taken as a single file, and entries that are not regular files are then dropped.
            val files = if (file.isDirectory) file.listFiles()?.toList().orEmpty() else listOf(file)
            files.filter { it.isFile }.forEach { f ->
                fileBean(f)?.let { found[f.absolutePath] = it }
            }
        }
        albumNames?.forEach { name ->
            queryGallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, found)
            queryGallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, found)
        }
        // Newest first; items with equal times keep their order, since the sort is stable.
        medias = found.values.sortedByDescending { it.dateModified }
        // With no view attached, the result is only kept in medias.
        view?.updateData(withDayHeadings(medias))
    }

    override fun hasSelectFiles(): Boolean = medias.any { it.isSelect }

    /** Deletes the selected files (and their gallery entries), then reads the album again. */
    override fun deleteSelectFiles() {
        // Works on the beans of the last query and ignores each deletion's result; the fresh query
        // afterwards shows what is left.
        medias.filter { it.isSelect }.forEach { bean ->
            AlbumUtils.deleteMedia(context, bean)
        }
        queryMedia()
    }

    override fun onDestroy() {
        view = null
    }

    private fun fileBean(file: File): MediaBean? {
        // A file with an unknown extension, or with a type that is neither image nor video, is
        // skipped.
        val mimeType = AlbumUtils.getMimeType(file.name) ?: return null
        if (!mimeType.startsWith("image/") && !mimeType.startsWith("video/")) {
            return null
        }
        // Uri.fromFile gives a file Uri, which deleteMedia leaves alone because it only deletes
        // content Uris through the resolver.
        val bean = MediaBean(file.name, file.absolutePath, Uri.fromFile(file), mimeType, file.lastModified(), file.length())
        if (bean.isVideo) {
            bean.duration = videoDuration(file)
        }
        return bean
    }

    /**
     * Duration from the file's metadata, 0 when it is missing, unparsable or unreadable; the
     * retriever is released in every case, and a failing release is ignored.
     */
    private fun videoDuration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            L.w(TAG, "no duration for ${file.name}: ${e.message}")
            0L
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun queryGallery(collection: Uri, albumName: String, found: MutableMap<String, MediaBean>) {
        // The collection passed in tells which kind is queried; videos also ask for DURATION,
        // which then sits at column index 6.
        val isVideo = collection == MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val columns = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
        )
        if (isVideo) {
            columns.add(MediaStore.Video.VideoColumns.DURATION)
        }
        // Any query failure is logged, and the bucket then adds nothing.
        try {
            // Matches on bucket display name, so every bucket with that name is included; no sort
            // order is requested, since queryMedia sorts.
            context.contentResolver.query(
                collection,
                columns.toTypedArray(),
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "=?",
                arrayOf(albumName),
                null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Columns are read by position, so the list above fixes the indexes: 0 id, 1
                    // name, 2 MIME type, 3 date, 4 size, 5 data path.
                    val id = cursor.getLong(0)
                    val uri = ContentUris.withAppendedId(collection, id)
                    // DATA may be null, leaving the bean with no path, and loadBitmap then gives
                    // it no picture.
                    val path = cursor.getString(5)
                    // A missing name falls back to the id and a missing MIME type to a wildcard of
                    // the collection's kind, so isVideo still matches the collection;
                    // DATE_MODIFIED is in seconds, so times 1000 matches File.lastModified, for
                    // example 90 becomes 90000.
                    val bean = MediaBean(
                        cursor.getString(1) ?: id.toString(),
                        path,
                        uri,
                        cursor.getString(2) ?: (if (isVideo) "video/*" else "image/*"),
                        cursor.getLong(3) * 1000,
                        cursor.getLong(4),
                    )
                    if (isVideo) {
                        // Read as milliseconds, the unit formatDuration expects.
                        bean.duration = cursor.getLong(6)
                    }
                    // Same key scheme as the file scan, so duplicates collapse into one entry.
                    found[path ?: uri.toString()] = bean
                }
            }
        } catch (e: Exception) {
            L.e(TAG, "gallery album $albumName: ${e.message}")
        }
    }

    /**
     * Expects input sorted newest first, because a heading is added whenever the day changes.
     * Example: items at 18:00 and 09:00 on one day and 23:00 the day before give heading, item,
     * item, heading, item.
     */
    private fun withDayHeadings(sorted: List<MediaBean>): List<IMediaBean> {
        val result = ArrayList<IMediaBean>()
        // Date format of the user's locale and settings.
        val dateFormat = DateFormat.getDateFormat(context)
        // -1 is not a local midnight in practice, so the first bean opens a heading.
        var lastDay = -1L
        for (bean in sorted) {
            val day = startOfDay(bean.dateModified)
            if (day != lastDay) {
                result.add(MediaSectionBean(dateFormat.format(day)))
                lastDay = day
            }
            result.add(bean)
        }
        return result
    }

    /**
     * Local midnight of the time in the device's default time zone, so items share a heading when
     * they share a calendar day there.
     */
    private fun startOfDay(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }

    companion object {
        private const val TAG = "AlbumPresenter"
    }
}
