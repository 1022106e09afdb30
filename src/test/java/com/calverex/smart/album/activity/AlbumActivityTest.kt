/*
 * Drives AlbumActivity under Robolectric, on folders of test media from AlbumTestFiles and on
 * MediaStore entries. open starts the activity with a folder, theme and title in the extras and
 * lays out its list. cell lays the list out again and finds a grid cell by the MediaBean in its
 * tag, so clicks go through real views. The tests follow the status field, the title-bar select
 * text, the delete bar, and the adapter's media and selection. They cover browsing, selection,
 * select all, deleting with a confirmation dialog, opening the viewer and reloading when it
 * returns.
 */
package com.calverex.smart.album.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.MediaBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun open(folder: File, theme: Int = 2, title: String? = "Front door"): AlbumActivity {
        val intent = Intent(context, AlbumActivity::class.java)
            .putExtra(AlbumActivity.EXTRA_ABSOLUTE_PATHS, arrayOf(folder.absolutePath))
            .putExtra(AlbumActivity.EXTRA_ALBUM_THEME, theme)
            .putExtra(AlbumActivity.EXTRA_CAMERA_NAV_TITLE, title)
        val activity = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        layOut(activity.albumListRv)
        return activity
    }

    private fun layOut(list: RecyclerView) {
        // A fixed 1080 × 1920 measure and layout makes the RecyclerView attach its cells without a
        // window; idling the main looper runs the posted binding work.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The grid cell of the media named [name]. */
    private fun cell(activity: AlbumActivity, name: String): View {
        // Laid out again because an earlier click may have changed the adapter's contents.
        layOut(activity.albumListRv)
        val list = activity.albumListRv
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            // Only attached children are searched; a name not among them ends in the
            // AssertionError below.
            if ((child.tag as? MediaBean)?.name == name) return child
        }
        throw AssertionError("no cell for $name")
    }

    private fun selectText(activity: AlbumActivity) = activity.albumSelectTv.text.toString()

    @Test
    fun gridSelectSelectAllAndDeleteWithConfirm() {
        val folder = AlbumTestFiles.folder(context.cacheDir)
        val activity = open(folder)

        assertEquals("Front door", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val adapter = activity.mAlbumAdapter!!
        // two days: today's two photos under one heading, the video of three days ago under another
        assertEquals(5, adapter.itemCount)
        assertTrue(adapter.getItemViewType(0) == 0 && adapter.getItemViewType(3) == 0)
        // allMediaBean holds only the media, without the headings.
        assertEquals(listOf("front.jpg", "yard.png", "clip.mp4"), adapter.allMediaBean.map { it.name })
        assertEquals(View.VISIBLE, activity.albumListRv.visibility)
        assertEquals(View.GONE, activity.albumEmpty.visibility)
        assertEquals("Select", selectText(activity))

        // long press enters selection; taps select single items
        cell(activity, "yard.png").performLongClick()
        // After a long press the status reads 100, and the delete bar and Cancel appear.
        assertEquals(100, activity.status)
        assertEquals(View.VISIBLE, activity.deleteFilesRl.visibility)
        assertEquals(View.VISIBLE, activity.tvCancel.visibility)
        assertEquals("Select all", selectText(activity))
        cell(activity, "yard.png").performClick()
        // The long press alone leaves yard.png unselected; the tap selects it and nothing else.
        assertEquals(listOf("yard.png"), adapter.allMediaBean.filter { it.isSelect }.map { it.name })

        // select all, then deselect all, from the title bar
        activity.albumSelectTv.performClick()
        // Tapping the title-bar text once gives status 102; tapping it again clears every
        // selection and returns the status to 100.
        assertEquals(102, activity.status)
        assertTrue(adapter.checkSelectAll())
        assertEquals("Deselect all", selectText(activity))
        activity.albumSelectTv.performClick()
        assertEquals(100, activity.status)
        assertTrue(adapter.allMediaBean.none { it.isSelect })

        // nothing selected: delete does not ask
        activity.deleteFilesRl.performClick()
        // With nothing selected, the delete bar opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())

        // tapping every item selects all
        for (name in listOf("front.jpg", "yard.png", "clip.mp4")) cell(activity, name).performClick()
        // Tapping all three reaches the same 102 status and Deselect all text as the title-bar
        // select all; untapping front.jpg goes back to 100.
        assertEquals(102, activity.status)
        assertEquals("Deselect all", selectText(activity))
        cell(activity, "front.jpg").performClick()
        assertEquals(100, activity.status)

        // delete the two selected after the confirmation; a cancel first keeps them
        activity.deleteFilesRl.performClick()
        // The dialog opened by this delete tap; its cancel leaves every file in place.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<View>(com.calverex.smart.uispecs.R.id.uispecs_dialog_cancel).performClick()
        assertTrue(File(folder, "yard.png").exists())
        activity.deleteFilesRl.performClick()
        // A second delete tap opens a fresh dialog, which getLatestDialog returns; its confirm
        // deletes the selected files.
        ShadowDialog.getLatestDialog().findViewById<View>(com.calverex.smart.uispecs.R.id.uispecs_dialog_confirm).performClick()

        // Only the selected yard.png and clip.mp4 are gone; the deselected front.jpg stays.
        assertFalse(File(folder, "yard.png").exists())
        assertFalse(File(folder, "clip.mp4").exists())
        assertTrue(File(folder, "front.jpg").exists())
        assertEquals(listOf("front.jpg"), adapter.allMediaBean.map { it.name })
        // After deleting, the activity is back to browsing: status 101, no delete bar, and Select
        // in the title bar.
        assertEquals(101, activity.status)
        assertEquals(View.GONE, activity.deleteFilesRl.visibility)
        assertEquals("Select", selectText(activity))
    }

    @Test
    fun tapWhileBrowsingOpensTheViewerAtThatItem() {
        val folder = AlbumTestFiles.folder(context.cacheDir)
        val activity = open(folder)
        cell(activity, "clip.mp4").performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        // Tapping while browsing opens AlbumContentActivity for a result, with request code
        // RESULT_DELETE.
        assertEquals(AlbumContentActivity::class.java.name, started.intent.component!!.className)
        assertEquals(AlbumActivity.RESULT_DELETE, started.requestCode)
        // Position 2 is clip.mp4's index in the media list, not its adapter position 4, which
        // counts the two headings.
        assertEquals(2, started.intent.getIntExtra("position", -1))
        // The viewer reads its list from the shared mMediaList that the album sets.
        assertEquals("clip.mp4", AlbumContentActivity.mMediaList!![2].name)
    }

    @Test
    fun cancelLeavesSelectionAndClearsIt() {
        val activity = open(AlbumTestFiles.folder(context.cacheDir))
        // The first tap enters selection and the second selects all.
        activity.albumSelectTv.performClick()
        activity.albumSelectTv.performClick()
        assertEquals(102, activity.status)
        activity.tvCancel.performClick()
        assertEquals(101, activity.status)
        // Cancel clears the selection and returns the status to 101.
        assertTrue(activity.mAlbumAdapter!!.allMediaBean.none { it.isSelect })
        assertEquals(View.GONE, activity.tvCancel.visibility)
        assertNotNull(activity.toolBar.navigationIcon)
    }

    @Test
    fun emptyFolderInTheBlackThemeShowsTheEmptyTextAndSelectDoesNothing() {
        val empty = File(context.cacheDir, "album_empty_" + System.nanoTime()).apply { mkdirs() }
        // A file that is not media, so the folder lists nothing.
        File(empty, "readme.txt").writeText("no media")
        val activity = open(empty, theme = 1, title = null)
        assertEquals(View.INVISIBLE, activity.albumListRv.visibility)
        assertEquals(View.VISIBLE, activity.albumEmpty.visibility)
        // With a null title, the toolbar falls back to Album.
        assertEquals("Album", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // Theme 1 paints the toolbar with this colour.
        assertEquals(0xFF161616.toInt(), (activity.toolBar.background as android.graphics.drawable.ColorDrawable).color)
        assertNotNull(activity.toolBar.navigationIcon)
        activity.albumSelectTv.performClick()
        // With no media, Select leaves the status at 101 and shows no delete bar.
        assertEquals(101, activity.status)
        assertEquals(View.GONE, activity.deleteFilesRl.visibility)
    }

    @Test
    fun theViewerReturningReadsTheFolderAgain() {
        val folder = AlbumTestFiles.folder(context.cacheDir)
        val activity = open(folder)
        cell(activity, "front.jpg").performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        File(folder, "front.jpg").delete()
        // Even a cancelled result from the viewer makes the activity read the folder again, which
        // drops the deleted front.jpg.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null)
        val adapter = activity.mAlbumAdapter!!
        assertEquals(listOf("yard.png", "clip.mp4"), adapter.allMediaBean.map { it.name })
        // Two headings plus yard.png and clip.mp4.
        assertEquals(4, adapter.itemCount)
    }

    @Test
    fun galleryAlbumNamedInTheExtrasIsReadFromTheMediaStore() {
        val resolver = context.contentResolver
        fun addToGallery(name: String, folder: String) {
            val values = android.content.ContentValues()
            values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name)
            values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png")
            values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, folder)
            val uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            // Bytes are written so that the entry has content behind it.
            resolver.openOutputStream(uri)!!.use { it.write(ByteArray(16)) }
        }
        // a gallery album (bucket) is the folder a picture is in
        addToGallery("porch.png", "Pictures")
        addToGallery("beach.png", "DCIM/Holiday")

        val intent = Intent(context, AlbumActivity::class.java)
            .putExtra(AlbumActivity.EXTRA_ALBUM_NAMES, arrayOf("Pictures"))
        val activity = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        val medias = activity.mAlbumAdapter!!.allMediaBean
        assertEquals(listOf("porch.png"), medias.map { it.name })
        // Gallery items are addressed by a content URI rather than a file path.
        assertEquals("content", medias[0].mediaUri!!.scheme)
    }
}
