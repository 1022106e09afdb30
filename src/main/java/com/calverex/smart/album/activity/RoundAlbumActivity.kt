/*
 * Round-style album grid that only overrides the adapter factory, giving RoundAlbumAdapter a click
 * listener that drives the inherited status field. While status is 101, a tap opens
 * RoundAlbumContentActivity on the tapped item, and a long press changes the view status and shows
 * the delete bar. In any other status, a tap switches between status 102 and 100 and updates the
 * select label to match.
 */
package com.calverex.smart.album.activity

import android.content.Intent
import android.view.View
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.album.adapter.RoundAlbumAdapter
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.extend.visible
import com.calverex.stencil.utils.ActivityUtils
import java.io.Serializable

class RoundAlbumActivity: AlbumActivity() {

    companion object {
        const val ROUTER_ROUND_LOCAL_ALBUM = "rtsp_local_round_album"
    }

    override fun getAdapter(): AlbumAdapter {
        return RoundAlbumAdapter(this, object : AlbumAdapter.OnItemClickListener {
            override fun onClick(v: View) {
                if (status != 101) {
                    // If the adapter reports every item selected, the status moves to 102 and the
                    // label offers deselect. Otherwise the status drops back to 100 with
                    // select-all, but only when it was 102.
                    if (mAlbumAdapter?.checkSelectAll() == true) {
                        mAlbumAdapter?.setStatus(102)
                        status = 102
                        albumSelectTv.text = getString(R.string.thing_ez_deselect)
                    } else if (status == 102) {
                        mAlbumAdapter?.setStatus(100)
                        status = 100
                        albumSelectTv.text = getString(R.string.thing_ez_select_all)
                    }
                } else {
                    val bean = v.tag as MediaBean
                    val mCurrMedia = mAlbumAdapter?.allMediaBean
                    // The whole list goes through the shared static field, not the intent, so the
                    // detail screen reads the same list the index points into.
                    AlbumContentActivity.mMediaList = mCurrMedia
                    val intent = Intent(this@RoundAlbumActivity, RoundAlbumContentActivity::class.java)
                    intent.putExtra(
                        "position",
                        mCurrMedia?.indexOf(bean) as Serializable?
                    )
                    intent.putExtra("extra_support_download", mExtraSupportDownload)
                    intent.putExtra("extra_camera_uuid", getIntent().getStringExtra(
                        "extra_camera_uuid"))
                    ActivityUtils.startActivityForResult(this@RoundAlbumActivity, intent, 100, 0, false)
                }
            }

            override fun onLongClick(v: View?): Boolean {
                if (status == 101) {
                    if(mAlbumAdapter != null) {
                        setViewStatus(mAlbumAdapter!!.transformStatus())
                    }
                    deleteFilesRl.visible();
                }
                // Returns false whatever the status.
                return false
            }
        })
    }
}
