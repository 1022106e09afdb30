/*
 * Feeds a RecyclerView (such as a pager) the viewer's pages from its own list of MediaBeans, which
 * setData replaces and removeItem shrinks. Each page's view type comes from the bean's itemType. A
 * video gets an inflated VideoHolder, and a photo gets a bare full-size ImageView that bindImage
 * fills. The round subclass overrides bindImage and getVideoLayout. A VideoHolder shares a
 * prepared flag among bind, stop and its click and error listeners, so a video's Uri is set once
 * per play and is reset whenever the holder is rebound or recycled.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.utils.AlbumUtils

/**
 * The pages of the viewer, one photo or video each. A video shows its first frame under a play
 * button and plays in place (Android's media player).
 */
open class AlbumContentAdapter(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the pages; every position passed to the methods below indexes into
     * it.
     */
    private val medias = ArrayList<MediaBean>()

    fun setData(list: List<MediaBean>) {
        medias.clear()
        medias.addAll(list)
        // Every page is redrawn, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    /**
     * Null for a position outside the list rather than an exception.
     */
    fun getItem(position: Int): MediaBean? = medias.getOrNull(position)

    /**
     * Out-of-range positions are ignored; notifyItemRemoved drops only that page instead of
     * redrawing all of them.
     */
    fun removeItem(position: Int) {
        if (position in medias.indices) {
            medias.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Overridable layout of a video page; it must contain the four views that VideoHolder looks up
     * by id.
     */
    open fun getVideoLayout(): Int = R.layout.view_camera_album_video

    /** Shows the photo on its page. */
    open fun bindImage(imageView: ImageView, bean: MediaBean) {
        // Decoded within a bound set by the screen width: on a 1080-pixel-wide screen neither side
        // exceeds 2160.
        imageView.setImageBitmap(AlbumUtils.loadBitmap(bean, context.resources.displayMetrics.widthPixels))
    }

    override fun getItemCount(): Int = medias.size

    /**
     * MediaBean gives TYPE_VIDEO for a video MIME type and TYPE_IMAGE otherwise, which decides the
     * holder created below.
     */
    override fun getItemViewType(position: Int): Int = medias[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == IMediaBean.TYPE_VIDEO) {
            return VideoHolder(LayoutInflater.from(context).inflate(getVideoLayout(), parent, false))
        }
        // Any type other than video gets a plain ImageView that is itself the page, so nothing is
        // inflated and onBindViewHolder casts itemView back to ImageView.
        val imageView = ImageView(context)
        imageView.id = R.id.view_zoomable_image
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = medias[position]
        if (holder is VideoHolder) {
            holder.bind(bean)
        } else {
            bindImage(holder.itemView as ImageView, bean)
        }
    }

    /**
     * A page leaving the screen stops its video and shows its cover again, so it cannot keep
     * playing off-screen.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? VideoHolder)?.stop()
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val videoView: VideoView = itemView.findViewById(R.id.mg_video_view)
        private val cover: ImageView = itemView.findViewById(R.id.mg_video_cover)
        private val controller: ImageView = itemView.findViewById(R.id.mg_controller)
        private val totalTime: TextView = itemView.findViewById(R.id.mg_total_time)
        /**
         * True once the bean's Uri has been handed to the VideoView; pausing keeps it so the next
         * click resumes, while stop and errors clear it.
         */
        private var prepared = false

        fun bind(bean: MediaBean) {
            // Holders are reused, so the previous video's playback and prepared flag are dropped
            // before the new bean is shown.
            stop()
            // The cover is a decoded frame of the video and is hidden only once playback starts.
            cover.setImageBitmap(AlbumUtils.loadBitmap(bean, context.resources.displayMetrics.widthPixels))
            // An unknown length (0) leaves the time blank rather than showing 0:00.
            totalTime.text = if (bean.duration > 0) AlbumUtils.formatDuration(bean.duration) else ""
            videoView.setOnCompletionListener {
                controller.setImageResource(R.drawable.local_album_start)
            }
            // Returning true tells VideoView the error is handled here; the flag is cleared so the
            // next click sets the Uri again.
            videoView.setOnErrorListener { _, _, _ ->
                controller.setImageResource(R.drawable.local_album_start)
                cover.visibility = View.VISIBLE
                prepared = false
                totalTime.setText(R.string.ipc_errmsg_play_error)
                true
            }
            // One button toggles play and pause; the Uri is set only on the first play, so pages
            // that are only scrolled past load no video.
            controller.setOnClickListener {
                if (videoView.isPlaying) {
                    videoView.pause()
                    controller.setImageResource(R.drawable.local_album_start)
                } else {
                    if (!prepared) {
                        videoView.setVideoURI(bean.mediaUri)
                        prepared = true
                    }
                    cover.visibility = View.GONE
                    videoView.start()
                    controller.setImageResource(R.drawable.local_album_stop)
                }
            }
        }

        /**
         * Returns the page to its unplayed state, with playback stopped, the cover shown and the
         * play icon back; bind and onViewRecycled both rely on it.
         */
        fun stop() {
            videoView.stopPlayback()
            prepared = false
            cover.visibility = View.VISIBLE
            controller.setImageResource(R.drawable.local_album_start)
        }
    }
}
