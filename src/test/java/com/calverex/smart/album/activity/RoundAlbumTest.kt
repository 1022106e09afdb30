/*
 * Drives the round album under Robolectric by opening RoundAlbumActivity through its router target
 * from a plain host activity. The list is then laid out at a fixed size so cells exist, and the
 * tests tap cells or viewer buttons. Cells are found by the MediaBean held in their tag. The
 * viewer is built from the intent the album started for result. Download checks read the resulting
 * MediaStore rows back with their bytes, while share checks open the chooser intent the viewer
 * starts.
 */
package com.calverex.smart.album.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.api.router.UrlRouter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RoundAlbumTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Measures and lays the list out at exactly 1080 by 1920 pixels so the RecyclerView attaches
     * child views for cell() to search, then idles the main looper to run anything posted during
     * that pass.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The round album opened through its router target, from a screen of the app. */
    private fun openRoundAlbum(folder: File): RoundAlbumActivity {
        // A set-up plain Activity is the caller, so the start the router makes is recorded by its
        // shadow and can be read back as nextStartedActivity.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val extras = Bundle()
        // The folder and download flag travel as extras, while the camera uuid travels as a query
        // parameter of the URL; the first test expects both to reach the viewer intent.
        extras.putStringArray(AlbumActivity.EXTRA_ABSOLUTE_PATHS, arrayOf(folder.absolutePath))
        extras.putBoolean(AlbumActivity.EXTRA_SUPPORT_DOWNLOAD, true)
        // execute must return true, which the test takes as the router accepting the target.
        assertTrue(UrlRouter.execute(caller, "thingSmart://" + RoundAlbumActivity.ROUTER_ROUND_LOCAL_ALBUM + "?extra_camera_uuid=cam7", extras))
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(RoundAlbumActivity::class.java.name, intent.component!!.className)
        // Built from the recorded intent so the album sees the same extras and query the router
        // passed on.
        val album = Robolectric.buildActivity(RoundAlbumActivity::class.java, intent).setup().get()
        layOut(album.albumListRv)
        return album
    }

    private fun cell(album: AlbumActivity, name: String): View {
        val list = album.albumListRv
        // Only attached children are searched, so the named item must be on screen after layOut;
        // first throws if no child's tag is a MediaBean with that name.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { (it.tag as? MediaBean)?.name == name }
    }

    @Test
    fun routerTargetOpensTheRoundAlbumAndATapItsViewer() {
        val album = openRoundAlbum(AlbumTestFiles.folder(context.cacheDir))
        assertEquals(listOf("front.jpg", "yard.png", "clip.mp4"), album.mAlbumAdapter!!.allMediaBean.map { it.name })
        // the round cells sit under the circle mask
        assertNotNull(cell(album, "yard.png").findViewById(R.id.photo_thumbnail_bg))

        // yard.png is index 1 in the order asserted above, so the viewer should open with position
        // 1 and request code 100.
        cell(album, "yard.png").performClick()
        val started = shadowOf(album).nextStartedActivityForResult
        assertEquals(RoundAlbumContentActivity::class.java.name, started.intent.component!!.className)
        assertEquals(100, started.requestCode)
        assertEquals(1, started.intent.getIntExtra("position", -1))
        assertEquals("cam7", started.intent.getStringExtra("extra_camera_uuid"))
        assertTrue(started.intent.getBooleanExtra("extra_support_download", false))

        // a long press selects instead of opening
        generateSequence { shadowOf(album).nextStartedActivity }.toList()
        // Starts recorded so far were drained just above, so the final check sees only starts
        // caused by this long press and the following tap.
        cell(album, "front.jpg").performLongClick()
        assertEquals(100, album.status)
        cell(album, "front.jpg").performClick()
        assertEquals(listOf("front.jpg"), album.mAlbumAdapter!!.allMediaBean.filter { it.isSelect }.map { it.name })
        // The sequence keeps pulling nextStartedActivity until it returns null, collecting every
        // start since the drain.
        val opened = generateSequence { shadowOf(album).nextStartedActivity }.toList()
        assertTrue(opened.none { it.component?.className == RoundAlbumContentActivity::class.java.name })
    }

    /**
     * Each call opens a fresh album over the same cache folder, taps the named cell and builds the
     * content viewer from the intent started for result, then lays out its pager so the current
     * page is attached.
     */
    private fun openViewer(name: String): RoundAlbumContentActivity {
        val album = openRoundAlbum(AlbumTestFiles.folder(context.cacheDir))
        cell(album, name).performClick()
        val intent = shadowOf(album).nextStartedActivityForResult.intent
        val viewer = Robolectric.buildActivity(RoundAlbumContentActivity::class.java, intent).setup().get()
        layOut(viewer.albumViewPager)
        return viewer
    }

    /**
     * One MediaStore row plus the full content read from it; relativePath is nullable because the
     * column may be empty.
     */
    private class GalleryRow(val name: String, val mimeType: String, val relativePath: String?, val pending: Int, val bytes: ByteArray)

    /**
     * Queries every row of the collection with no selection or sort, and reads each item's bytes
     * through a content URI made from its _ID. A null cursor gives an empty list, and indexes 0 to
     * 4 follow the order of the columns array.
     */
    private fun galleryRows(collection: Uri): List<GalleryRow> {
        val resolver = context.contentResolver
        val rows = ArrayList<GalleryRow>()
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING)
        resolver.query(collection, columns, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val uri = android.content.ContentUris.withAppendedId(collection, c.getLong(0))
                // The !! makes the test fail if a row has no readable content.
                val bytes = resolver.openInputStream(uri)!!.use { it.readBytes() }
                rows.add(GalleryRow(c.getString(1), c.getString(2), c.getString(3), c.getInt(4), bytes))
            }
        }
        return rows
    }

    @Test
    fun roundViewerDownloadsTheRoundPhotoToTheGallery() {
        val viewer = openViewer("yard.png")
        assertEquals("yard.png", viewer.title.toString())
        // what the page shows of the photo is saved for sharing and downloading
        val shown = AlbumRoundUtils.getViewBitmapSaveFile(viewer, "yard.png")!!
        // The saved file must exist with content before the download runs.
        assertTrue(shown.length() > 0)

        viewer.findViewById<View>(R.id.album_download).performClick()

        // single() fails if the download inserted no image row or more than one.
        val row = galleryRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).single()
        assertEquals("yard.png", row.name)
        assertEquals("image/png", row.mimeType)
        assertEquals("Pictures/Album", row.relativePath)
        assertEquals(0, row.pending)
        // The gallery bytes equal the file getViewBitmapSaveFile returned, and pending is back to
        // 0, so the row is complete.
        assertArrayEquals(shown.readBytes(), row.bytes)
        assertEquals(viewer.getString(R.string.success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roundViewerDownloadWithoutTheShownPhotoSaysItFailed() {
        val viewer = openViewer("yard.png")
        // delete must return true, which proves the saved view file existed before being removed.
        assertTrue(AlbumRoundUtils.getViewBitmapSaveFile(viewer, "yard.png")!!.delete())

        viewer.findViewById<View>(R.id.album_download).performClick()

        // With the saved view file gone, no image row is written and the failure string from the
        // base module is toasted.
        assertTrue(galleryRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
        assertEquals(viewer.getString(com.calverex.smart.base.R.string.fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roundViewerDownloadsAVideoAsItsFileAndSharesItThroughTheFileProvider() {
        val viewer = openViewer("clip.mp4")
        viewer.findViewById<View>(R.id.album_download).performClick()
        val row = galleryRows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).single()
        assertEquals("clip.mp4", row.name)
        assertEquals("Movies/Album", row.relativePath)
        // For a video only size, type and path are checked, unlike the photo case which compares
        // bytes with the saved view file.
        assertEquals(64, row.bytes.size)
        assertEquals("video/mp4", row.mimeType)

        viewer.findViewById<View>(R.id.album_share).performClick()
        // The chooser wraps the actual send intent in EXTRA_INTENT; the deprecated typed
        // getParcelableExtra is used and its warning suppressed.
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", send.type)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        // A video is shared as a content URI under this file provider authority.
        assertEquals("com.calverex.smart.fileprovider", stream.authority)
    }

    @Test
    fun roundViewerSharesTheShownPhotoThroughTheShareService() {
        val viewer = openViewer("front.jpg")
        viewer.findViewById<View>(R.id.album_share).performClick()
        val chooser = shadowOf(viewer).nextStartedActivity
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // For a photo only the stream's path is checked, ending in album_round/front.jpg, with the
        // full URI string as the failure message.
        assertTrue(stream.toString(), stream.path!!.endsWith("album_round/front.jpg"))
    }

    @Test
    fun viewerDeleteAsksFirstThenRemovesThePage() {
        val viewer = openViewer("front.jpg")
        // front.jpg is the first entry of the static mMediaList here, so this is the file the
        // delete should remove.
        val file = File(AlbumContentActivity.mMediaList!![0].path!!)
        viewer.findViewById<View>(R.id.album_delete).performClick()
        // The delete asks through a dialog, and only pressing its confirm button removes the file.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
            .findViewById<View>(com.calverex.smart.uispecs.R.id.uispecs_dialog_confirm).performClick()
        assertTrue(!file.exists())
        // After removal the viewer moves on to yard.png and records RESULT_OK on itself.
        assertEquals("yard.png", viewer.title.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
    }
}
