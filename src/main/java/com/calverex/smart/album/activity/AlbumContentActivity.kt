/*
 * Copies the static media list into a local list when the activity is created, then shows it in a
 * horizontal RecyclerView that a PagerSnapHelper turns into a one-item-per-screen pager. A scroll
 * listener reports the snapped page to showPage, which keeps currentPosition and the title in
 * step. Share, download and delete always act on the item at currentPosition. Deleting removes the
 * item from the local list and the adapter, sets RESULT_OK, and closes the viewer once nothing is
 * left. Subclasses can supply their own adapter and take over downloads.
 */
package com.calverex.smart.album.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumContentAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.extend.gone
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The viewer of the album: the photos and videos of [mMediaList], paged sideways from the one at
 * the extra "position". Share, download to the gallery (with the extra "extra_support_download")
 * and delete act on the page shown.
 */
open class AlbumContentActivity : BaseActivity() {

    lateinit var albumViewPager: RecyclerView
    private lateinit var mAdapter: AlbumContentAdapter
    /**
     * The viewer's own copy of the items; deletions change this list, not mMediaList.
     */
    private val mMedias = ArrayList<MediaBean>()
    /**
     * Index into mMedias of the page shown; kept within its indices whenever the list is not
     * empty.
     */
    var currentPosition = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        // The static list is read only here, so later changes to it do not reach a viewer that is
        // already open.
        mMediaList?.let { mMedias.addAll(it) }
        // Clamps the extra to the list: with 5 items a position of 9 becomes 4. With no items,
        // maxOf keeps the range at 0..0, since coerceIn throws when the maximum is below the
        // minimum.
        currentPosition = intent.getIntExtra("position", 0).coerceIn(0, maxOf(0, mMedias.size - 1))
        initToolbar()
        setDisplayHomeAsUpEnabled()
        initView()
        updateTitle()
    }

    /**
     * Called once from initView, before the data is set; an override may return a subclass of the
     * adapter.
     */
    open fun getAdapter(): AlbumContentAdapter = AlbumContentAdapter(this)

    private fun initView() {
        albumViewPager = findViewById(R.id.album_viewpager2)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        albumViewPager.layoutManager = layoutManager
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(albumViewPager)
        mAdapter = getAdapter()
        mAdapter.setData(mMedias)
        albumViewPager.adapter = mAdapter
        // Opens on the requested item instead of the first.
        albumViewPager.scrollToPosition(currentPosition)
        albumViewPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView gives null when no child is laid out, so nothing changes then.
                    val page = snapHelper.findSnapView(layoutManager) ?: return
                    showPage(layoutManager.getPosition(page))
                }
            }
        })

        findViewById<View>(R.id.album_share).setOnClickListener { shareMedia(currentMedia()) }
        val download = findViewById<View>(R.id.album_download)
        // Without the extra the download button is hidden and has no listener.
        if (intent.getBooleanExtra(AlbumActivity.EXTRA_SUPPORT_DOWNLOAD, false)) {
            download.setOnClickListener {
                val bean = currentMedia()
                // If the hook returns true, the file is not copied to the gallery.
                if (!onDownBeginClick(bean)) {
                    downloadMedia(bean)
                }
            }
        } else {
            download.gone()
        }
        findViewById<View>(R.id.album_delete).setOnClickListener { confirmDelete() }
    }

    /** Shows the page at [position] (it scrolls there if needed). */
    fun showPage(position: Int) {
        // Out-of-range positions, including any position when the list is empty, are ignored.
        if (position !in mMedias.indices) {
            return
        }
        // The pager moves only when the page changes, but the title is refreshed every time.
        if (position != currentPosition) {
            currentPosition = position
            albumViewPager.scrollToPosition(position)
        }
        updateTitle()
    }

    private fun currentMedia(): MediaBean? = mMedias.getOrNull(currentPosition)

    private fun updateTitle() {
        title = currentMedia()?.name ?: getString(R.string.ipc_photo_album_title)
    }

    /** The share service of the app. */
    protected fun shareManagerInit(): AbsShareManager =
        MicroServiceManager.getInstance().findServiceByInterface(AbsShareManager::class.java.name)

    /** Shares the file of the page through the apps that take its type. */
    open fun shareMedia(media: MediaBean?) {
        // A missing item or URI means nothing is shared.
        val uri: Uri = media?.mediaUri ?: return
        try {
            // Android does not allow handing file: URIs to other apps, so these are wrapped in a
            // content URI from the app's file provider; other schemes pass through as they are.
            val streamUri = if ("file" == uri.scheme) {
                ThingUniFileProvider.getUriForFileWithDefaultAuthor(applicationContext, uri.toFile())
            } else {
                uri
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_STREAM, streamUri)
            intent.type = media.mimeType
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.action_more)))
        } catch (e: Exception) {
            L.e(TAG, "shareMedia", e)
        }
    }

    /**
     * Called before the page's file is downloaded; true means it was handled here and the
     * file is not copied to the gallery.
     */
    open fun onDownBeginClick(bean: MediaBean?): Boolean = false

    private fun downloadMedia(bean: MediaBean?) {
        // Nothing happens without a path; the toast reports whether saveToAlbum succeeded.
        val path = bean?.path ?: return
        val saved = AlbumUtils.saveToAlbum(this, path, bean.mimeType, bean.isImage)
        ToastUtil.shortToast(this, if (saved) getString(R.string.success) else getString(com.calverex.smart.base.R.string.fail))
    }

    private fun confirmDelete() {
        // The item is fixed when the dialog opens, so confirming deletes that item even if the
        // page changed in the meantime.
        val bean = currentMedia() ?: return
        FamilyDialog.Builder.create()
            .TitleBuild(TitleManager(this, getString(R.string.ipc_album_delete_hint), true))
            .FooterBuild(FooterConfirmAndCancelManager(this, getString(R.string.thing_cancel), getString(R.string.thing_delete),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(extraParam: Any?): Boolean {
                        deleteMedia(bean)
                        return true
                    }

                    override fun onCancel(extraParam: Any?): Boolean = true
                }).also {
                it.setConfirmAndCancelColor(ContextCompat.getColor(this, com.calverex.smart.base.R.color.orange_58),
                    ContextCompat.getColor(this, com.calverex.smart.uispecs.R.color.uispecs_text_color_title_second))
            })
            .CancelBuild(true).build().show(this)
    }

    private fun deleteMedia(bean: MediaBean) {
        // The index is looked up again because the list may have changed since the dialog opened;
        // an item that is no longer there is skipped.
        val position = mMedias.indexOf(bean)
        if (position < 0) {
            return
        }
        // The file is deleted first, then the item is removed from the local list and then from
        // the adapter, so both keep the same indices.
        AlbumUtils.deleteMedia(this, bean)
        mMedias.removeAt(position)
        mAdapter.removeItem(position)
        // Tells the caller that the media changed.
        setResult(RESULT_OK)
        if (mMedias.isEmpty()) {
            finish()
            return
        }
        // Stays on the same index, which now shows the next item, or moves back one when the last
        // item was deleted. With 3 items, deleting index 2 leaves 2 items and shows index 1;
        // deleting index 1 shows the item that was at index 2.
        currentPosition = position.coerceAtMost(mMedias.size - 1)
        albumViewPager.scrollToPosition(currentPosition)
        updateTitle()
    }

    companion object {
        private const val TAG = "AlbumContentActivity"

        /** The photos and videos the album hands over (the intent holds only the position). */
        @JvmField
        var mMediaList: List<MediaBean>? = null
    }
}
