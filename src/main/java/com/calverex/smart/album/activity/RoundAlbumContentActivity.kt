/*
 * Round-style media viewer that swaps in RoundAlbumContentAdapter and overrides sharing and
 * saving. For images, both paths use the file that AlbumRoundUtils.getViewBitmapSaveFile returns
 * for the media name, not the media URI, and act only if that file exists. Images are shared
 * through the lazily built share manager and saved to the gallery with a result toast. Other media
 * are shared through a system chooser, and saving them is not handled here.
 */
package com.calverex.smart.album.activity

import android.content.Intent
import android.net.Uri
import androidx.core.net.toFile
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumContentAdapter
import com.calverex.smart.album.adapter.RoundAlbumContentAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumRoundUtils
import com.calverex.smart.album.utils.AlbumUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.utils.ToastUtil

class RoundAlbumContentActivity : AlbumContentActivity() {

    /**
     * Built on first access by shareManagerInit, so only image sharing creates it.
     */
    private val shareManager: AbsShareManager by lazy { shareManagerInit() }

    override fun getAdapter(): AlbumContentAdapter {
        return RoundAlbumContentAdapter(this)
    }

    override fun shareMedia(media: MediaBean?) {
        if (media == null || media.mediaUri == null) {
            return
        }
        if (media.isImage) {
            val file =
                AlbumRoundUtils.getViewBitmapSaveFile(
                    this,
                    media.name,
                )
            // A missing file is logged and toasted; there is no fallback to the media URI.
            if (file != null && file.exists()) {
                shareManager.doShareByImage(this@RoundAlbumContentActivity, "file://" + file.path)
            } else {
                L.e("AlbumContentActivity", "shareMedia file is null");
                ToastUtil.showToast(this@RoundAlbumContentActivity, "file is null");
            }
            return
        }
        val uri = (media.mediaUri as Uri?) ?: return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        try {
            val streamUri: Uri = if ("file" == uri.scheme) {
                ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                    applicationContext,
                    uri.toFile(),
                )
            } else {
                uri
            }
            intent.putExtra(Intent.EXTRA_STREAM, streamUri)
            intent.type = media.mimeType
            val shareIntent =
                Intent.createChooser(intent, getString(R.string.action_more))
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownBeginClick(bean: MediaBean?): Boolean {
        if (bean == null) return false

        if (bean.isImage) {
            var saved = false
            AlbumRoundUtils.getViewBitmapSaveFile(this, bean.name)?.let {
                if (it.exists()){
                    saved = AlbumUtils.saveToAlbum(
                        this@RoundAlbumContentActivity,
                        it.absolutePath,
                        bean.mimeType,
                        true,
                    )
                }
            }

            ToastUtil.shortToast(
                this@RoundAlbumContentActivity,
                getString(
                    if (saved) R.string.success else com.calverex.smart.base.R.string.fail,
                ),
            )

            // Returns true for images whether or not the save worked, and false for other media
            // without doing anything.
            return true
        } else {
            return false
        }
    }

}
