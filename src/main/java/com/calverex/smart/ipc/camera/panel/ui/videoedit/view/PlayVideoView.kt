/*
 * Plays a local video file on a TextureView through one MediaPlayer, can mix in a second
 * MediaPlayer with a background audio track, and reports preparation, progress, play state and
 * completion to a listener. The video player is built when the surface texture becomes available,
 * or when setVideoData finds a surface but no player, and it is released when that surface is
 * destroyed. The onPrepared callback of prepareAsync sets mHasPrepared, which gates starting,
 * resuming and seeking. Boolean flags shared by all control methods record init, prepared, started
 * and audio-started state, and each method checks them before touching a player. While the video
 * plays, a Timer polls its position every 16 ms and posts updates to the UI thread, and seek-bar
 * moves shift both players together.
 */
package com.calverex.smart.ipc.camera.panel.ui.videoedit.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.utils.ToastUtil
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class PlayVideoView : ConstraintLayout {

    /**
     * Looked up from the inflated layout; the lifecycle of its SurfaceTexture drives creating and
     * releasing the video player.
     */
    private var mgVideoView: TextureView? = null

    /**
     * Path of the local video file; while it is null, initVideoMediaPlayer returns before building
     * a player.
     */
    private var mVideoUrl: String? = null

    private var mVideoMediaPlayer: MediaPlayer? = null

    private var mOverlayAudioUrl: Uri? = null

    private var mOverlayAudioPlayer: MediaPlayer? = null

    /**
     * Set at the start of initVideoMediaPlayer, before the player is configured, and cleared only
     * in unInitVideoMediaPlayer; it blocks a second init and gates resumeVideo and pauseVideo.
     */
    private var mHasInitVideoMediaPlayer = false

    /**
     * Set once startVideo has started playback and cleared by stopVideo and
     * unInitVideoMediaPlayer; resumeVideo and pauseVideo act only while it is set.
     */
    private var mHasStartVideo = false

    /**
     * Set only in the onPrepared listener; while it is false, start and seek calls are ignored.
     */
    private var mHasPrepared = false

    /**
     * True from startOverlayAudio until stopOverlayAudio; onPrepared and startVideoWithUrl use it
     * to resume the audio together with the video.
     */
    private var mHasStartOverlayAudio = false

    /**
     * Records whether the video was playing when a seek-bar drag began, so that only then does
     * onStopTrackingTouch resume.
     */
    private var shouldRestorePlaying = false

    private var mUpdateTimer: Timer? = null

    /**
     * Every constructor inflates the layout before initVideoPlayer, which needs mg_video_view to
     * be present.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.video_edit_video_player, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.video_edit_video_player, this)
        initVideoPlayer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.video_edit_video_player, this)
        initVideoPlayer()
    }

    private var onAlbumVideoViewListener: OnAlbumVideoViewListener? = null

    fun setOnAlbumVideoViewListener(listener: OnAlbumVideoViewListener) {
        this.onAlbumVideoViewListener = listener
    }

    /**
     * The final rewind takes effect only while the player is still prepared, because seekVideoPlay
     * checks mHasPrepared.
     */
    fun onActivityRestart() {
        L.i(TAG, "onActivityRestart")
        pauseVideo()
        stopOverlayAudio()
        setPlayerControllerState(true)
        resetVideoPlayerStatus()
    }

    /**
     * onDetachedFromWindow cancels the timer, so polling restarts here if playback went on while
     * the view was detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isVideoPlaying()) {
            monitorProgress()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Rewinds and stops the progress timer; the player itself is released when the surface is destroyed.
        mUpdateTimer?.cancel()
        mUpdateTimer = null
        resetVideoPlayerStatus()
    }

    /**
     * Returning true from onSurfaceTextureDestroyed lets the TextureView release the
     * SurfaceTexture after the player has been released.
     */
    private fun initVideoPlayer() {
        resetVideoPlayerStatus()

        mgVideoView = findViewById(R.id.mg_video_view)

        mgVideoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                L.i(TAG, "onSurfaceTextureAvailable")
                initVideoMediaPlayer(surfaceTexture = surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                L.i(TAG, "onSurfaceTextureDestroyed")
                unInitVideoMediaPlayer()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    /**
     * This is a no-op until preparation finishes, since seekVideoPlay checks mHasPrepared.
     */
    private fun resetVideoPlayerStatus() {
        seekVideoPlay(0)
    }

    fun setVideoData(url: String?) {
        L.i(TAG, "setVideoData=$url")
        mVideoUrl = url

        resetVideoPlayerStatus()

        // A null url or a missing file leaves any current player as it is, apart from the rewind
        // above.
        val videoUrl = mVideoUrl ?: return

        if (!File(videoUrl).exists()) {
            L.w(TAG, "setVideoData, fail not exist")
            return
        }
        // Without a player, one is built on the available surface; an existing player gets the
        // new source. mHasPrepared becomes true in onPrepared after prepareAsync finishes.
        if (mVideoMediaPlayer == null) {
            mgVideoView?.surfaceTexture?.let { initVideoMediaPlayer(surfaceTexture = it) }
            return
        }
        // MediaPlayer accepts setDataSource only in the Idle state, so the player has to be reset
        // first, as startVideoWithUrl does through stopVideo.
        mVideoMediaPlayer?.setDataSource(videoUrl)
        mVideoMediaPlayer?.prepareAsync()
    }

    fun isVideoPlaying(): Boolean {
        return mVideoMediaPlayer?.isPlaying ?: false
    }

    fun setVideoVolume(leftVolume: Float, rightVolume: Float) {
        mVideoMediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    /**
     * Starts only once per preparation. After a pause, resumeVideo continues playback, because
     * mHasStartVideo stays true and blocks this method.
     */
    fun startVideo() {
        if (mHasStartVideo) {
            L.i(TAG, "startVideo, has start")
            return
        }
        if (!mHasPrepared) {
            L.i(TAG, "startVideo, has not prepared")
            return
        }
        if (isVideoPlaying()) {
            L.i(TAG, "startVideo, has play")
            return
        }
        L.i(TAG, "startVideo")
        setPlayerControllerState(false)
        mVideoMediaPlayer?.start()
        mHasStartVideo = true

        monitorProgress();
    }

    /**
     * reset returns the player to Idle and drops its source, so it needs a new data source and
     * prepare before it plays again; the surface is attached again from the current texture for
     * that next run.
     */
    fun stopVideo() {
        L.i(TAG, "stopVideo")
        setPlayerControllerState(true)
        if (isVideoPlaying()) {
            mVideoMediaPlayer?.stop()
        }
        mVideoMediaPlayer?.reset()
        mgVideoView?.surfaceTexture?.let { mVideoMediaPlayer?.setSurface(Surface(it)) }
        mHasStartVideo = false
        mHasPrepared = false
    }

    /**
     * Continues a paused video only when the player is initialised, prepared and already started
     * once.
     */
    fun resumeVideo() {
        if (!mHasInitVideoMediaPlayer) {
            L.w(TAG, "resumeVideo, has not init video player")
            return
        }
        if (!mHasPrepared) {
            L.i(TAG, "resumeVideo, has not prepared")
            return
        }
        if (!mHasStartVideo) {
            L.i(TAG, "resumeVideo, has not start")
            return
        }
        if (isVideoPlaying()) {
            return
        }
        L.i(TAG, "resumeVideo")
        setPlayerControllerState(false)
        mVideoMediaPlayer?.start()
        monitorProgress()
    }

    /**
     * The paused state is reported before the player pauses; the progress timer then cancels
     * itself on its next tick, once isPlaying is false.
     */
    fun pauseVideo() {
        if (!mHasInitVideoMediaPlayer) {
            L.w(TAG, "pauseVideo, has not init video player")
            return
        }
        if (!mHasStartVideo) {
            L.i(TAG, "pauseVideo, has not start")
            return
        }

        if (!isVideoPlaying()) {
            return
        }
        L.i(TAG, "pauseVideo")
        setPlayerControllerState(true)
        if (isVideoPlaying()) {
            mVideoMediaPlayer?.pause()
        }
    }

    /**
     * Inverts the flag: passing true (paused) reports isPlaying false to the listener.
     */
    private fun setPlayerControllerState(isPause: Boolean) {
        onAlbumVideoViewListener?.onPlayStateChanged(!isPause)
    }

    /**
     * The task runs at once and then every 16 ms on the Timer thread, and post moves the player
     * query onto the UI thread. For example, at 5,000 ms into a 20,000 ms clip the listener gets
     * (5000, 20000). A duration of 0 is skipped without a report.
     */
    private fun monitorProgress() {
        val timer = Timer()
        this.mUpdateTimer = timer

        timer.schedule(object :TimerTask(){
            override fun run() {
                post {
                if (isVideoPlaying()) {
                    val mediaPlayer = mVideoMediaPlayer ?: return@post
                    if (mediaPlayer.duration == 0) {
                        L.e(TAG, "duration is 0")
                        return@post
                    }else{
                        val currentPosition = mediaPlayer.currentPosition
                        onAlbumVideoViewListener?.onProgressChanged(currentPosition, mediaPlayer.duration)
                    }
                }else{
                    // Cancels whichever timer is stored in mUpdateTimer at that moment.
                    mUpdateTimer?.cancel()
                }
                }
            }
        }, 0, 16);
    }

    /**
     * Listeners, stream type and the 0.8 volume are set only when a new MediaPlayer is built. The
     * data source, the surface and prepareAsync are applied on every call that passes the init and
     * url checks.
     */
    private fun initVideoMediaPlayer(surfaceTexture: SurfaceTexture) {
        if (mHasInitVideoMediaPlayer) {
            L.e(TAG, "initVideoMediaPlayer, has init video player")
            return
        }
        val surface = Surface(surfaceTexture);
        try {
            val videoUrl = mVideoUrl ?: return
            L.i(TAG, "initVideoMediaPlayer")
            mHasInitVideoMediaPlayer = true
            if (mVideoMediaPlayer == null) {
                mVideoMediaPlayer = MediaPlayer()
                mVideoMediaPlayer?.setOnBufferingUpdateListener { _, _ ->
                }
                mVideoMediaPlayer?.setOnCompletionListener {
                    L.i(TAG, "video OnCompletionListener")
                    // The rewind works because the player is still prepared. mHasStartVideo stays
                    // true, so a later resumeVideo replays from the start, and the audio is paused
                    // but keeps its position.
                    resetVideoPlayerStatus()
                    setPlayerControllerState(true)
                    pauseOverlayAudio()
                    onAlbumVideoViewListener?.onPlayFinish()
                }
                mVideoMediaPlayer?.setOnPreparedListener {
                    L.e(TAG, "video onPrepared")
                    // mHasPrepared is set before the listener callbacks, so a startVideo call from
                    // onPrepare passes its prepared check. The (0, duration) report lets the UI
                    // set its seek-bar range.
                    mHasPrepared = true
                    if (mHasStartOverlayAudio) {
                        L.i(TAG, "video onPrepared, need resume audio")
                        resumeOverlayAudio()
                    }
                    onAlbumVideoViewListener?.onPrepare()
                    onAlbumVideoViewListener?.onProgressChanged(0, it.duration);
                }
                mVideoMediaPlayer?.setOnVideoSizeChangedListener { mediaPlayer, width, height ->
                    onVideoSizeChanged(mediaPlayer, width, height)
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                mVideoMediaPlayer?.setOnErrorListener { mediaPlayer, what, extra ->
                    onVideoError(mediaPlayer, what, extra)
                    true
                }
                mVideoMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // 默认音量0.8
                mVideoMediaPlayer?.setVolume(0.8f, 0.8f)
            }
            mVideoMediaPlayer?.setDataSource(videoUrl)
            mVideoMediaPlayer?.setSurface(surface)

            // 异步准备完成之后才能开始相应的播放
            mVideoMediaPlayer?.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Clears all video flags so the next available surface builds a fresh player; the overlay
     * audio state is left as it is.
     */
    private fun unInitVideoMediaPlayer() {
        L.i(TAG, "unInitVideoMediaPlayer")
        mVideoMediaPlayer?.stop()
        mVideoMediaPlayer?.reset()
        mVideoMediaPlayer?.release()
        mVideoMediaPlayer = null
        mHasInitVideoMediaPlayer = false
        mHasPrepared = false
        mHasStartVideo = false
    }

    /**
     * 根据视频大小重设VideoView尺寸
     */
    private fun onVideoSizeChanged(mediaPlayer: MediaPlayer?, videoWidth: Int, videoHeight: Int) {
        // Fits the TextureView inside this view and keeps the aspect ratio, using this view's own
        // width and height. For example, a 1920x1080 video (scale 0.5625) in a 1080x1920 view
        // (winScale about 1.78) takes the width branch and becomes 1080x607. A 1080x1920 video in
        // a 1080x1000 view takes the height branch and becomes 562x1000.
        mgVideoView?.post {
            if (mVideoUrl == null) {
                return@post
            }
            // The cast requires the TextureView's parent in the layout to be a FrameLayout.
            var layoutParams = mgVideoView?.layoutParams as FrameLayout.LayoutParams
            val scale = videoHeight.toFloat() / videoWidth.toFloat()
            val winScale = height.toFloat() / width.toFloat()
            val viewWidth: Int
            val viewHeight: Int
            if (scale > winScale) {
                // 高度为窗口高度
                viewHeight = height
                viewWidth = (videoWidth.toFloat() / videoHeight.toFloat() * viewHeight).toInt()
            } else {
                // 宽度为窗口宽度
                viewWidth = width
                viewHeight =
                    (scale * viewWidth).toInt()
            }
            layoutParams.width = viewWidth
            layoutParams.height = viewHeight
            mgVideoView?.layoutParams = layoutParams
        }
    }

    /**
     * Only the what code goes into the toast; extra is only logged.
     */
    private fun onVideoError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        L.e(TAG, "onVideoError ($what,$extra)")
        // 默认错误内容
        var errorMsg = resources.getString(R.string.ipc_errmsg_play_error)
        // 将错误码toast出去
        ToastUtil.showToast(
            context,
            errorMsg.format(what.toString())
        )
        return true
    }


    // 叠加背景音
    private fun initOverlayAudioPlayer() {
        // prepare is synchronous, so startOverlayAudio can seek and start right after this
        // returns. Without a url, no player is built and later calls on it do nothing.
        try {
            val overlayAudioUrl = mOverlayAudioUrl ?: return
            if (mOverlayAudioPlayer == null) {
                mOverlayAudioPlayer = MediaPlayer()
                // Loops by hand, and only while the video plays; with isLooping false, the audio
                // stays stopped once the track ends while the video is not playing.
                mOverlayAudioPlayer?.setOnCompletionListener {
                    if (mVideoMediaPlayer != null && mVideoMediaPlayer!!.isPlaying) {
                        L.e(TAG, "audio play over, loop play again")
                        val audioPlayer = mOverlayAudioPlayer ?: return@setOnCompletionListener
                        audioPlayer.seekTo(0)
                        audioPlayer.start()
                    }
                }
                mOverlayAudioPlayer?.setOnErrorListener { mp, what, extra ->
                    onOverlayAudioError(mp, what, extra)
                    true
                }
                // 叠加音量默认 0.2
                mOverlayAudioPlayer?.setVolume(0.2f, 0.2f)
                mOverlayAudioPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            // Needs the player in the Idle state, which stopOverlayAudio's reset provides before
            // startOverlayAudioWithUrl starts a new track.
            mOverlayAudioPlayer?.setDataSource(context, overlayAudioUrl)
            mOverlayAudioPlayer?.isLooping = false
            mOverlayAudioPlayer?.prepare()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun onOverlayAudioError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        L.e(TAG, "onOverlayAudioError ($what,$extra)")
        // 默认错误内容
        var errorMsg = resources.getString(R.string.ipc_errmsg_play_error)
        // 将错误码toast出去
        ToastUtil.showToast(
            context,
            errorMsg.format(what.toString())
        )
        return true
    }

    /**
     * The null check makes repeated calls do nothing; unlike stopOverlayAudio, this leaves
     * mHasStartOverlayAudio as it was.
     */
    fun releaseOverlayAudioPlayer() {
        if (mOverlayAudioPlayer == null) {
            return
        }
        L.e(TAG, "releaseOverlayAudioPlayer")
        mOverlayAudioPlayer?.stop()
        mOverlayAudioPlayer?.reset()
        mOverlayAudioPlayer?.release()
        mOverlayAudioPlayer = null
    }

    fun setOverlayAudioUrl(url: Uri) {
        L.i(TAG, "setOverlayAudioUrl,url=$url")
        mOverlayAudioUrl = url;
    }

    /**
     * The flag is set before init, so it stays true even when no url is set or preparation throws.
     */
    fun startOverlayAudio() {
        if (mHasStartOverlayAudio) {
            L.i(TAG, "startOverlayAudio, has not start")
            return
        }
        L.i(TAG, "startOverlayAudio")
        mHasStartOverlayAudio = true
        initOverlayAudioPlayer()
        mOverlayAudioPlayer?.seekTo(0)
        mOverlayAudioPlayer?.start()
    }

    /**
     * reset returns the player to Idle but keeps the object, so the next start sets the source and
     * prepares again.
     */
    fun stopOverlayAudio() {
        L.i(TAG, "stopOverlayAudio")
        if (isOverlayAudioPlaying()) {
            mOverlayAudioPlayer?.stop()
        }
        mOverlayAudioPlayer?.reset()
        mHasStartOverlayAudio = false
    }

    fun pauseOverlayAudio() {
        if (!mHasStartOverlayAudio) {
            return
        }
        if (!isOverlayAudioPlaying()) {
            L.i(TAG, "pauseOverlayAudio, has not play")
            return
        }
        L.i(TAG, "pauseOverlayAudio")
        mOverlayAudioPlayer?.pause()
    }

    fun resumeOverlayAudio() {
        if (!mHasStartOverlayAudio) {
            L.w(TAG, "resumeOverlayAudio, audio has not start")
            return
        }
        if (isOverlayAudioPlaying()) {
            L.w(TAG, "resumeOverlayAudio, audio has play")
            return
        }
        L.i(TAG, "resumeOverlayAudio")
        mOverlayAudioPlayer?.start()
    }


    /**
     * Wraps the video position into the audio length. For example, with 30,000 ms of audio and the
     * video at 75,000 ms, the audio seeks to 15,000 ms; zero or negative positions map to 0.
     */
    fun seekOverlayAudioSyncVideo(videoPosition: Int) {
        // 同步播放位置 duration 是毫秒
        val audioPlayer = mOverlayAudioPlayer ?: return
        if (!mHasStartOverlayAudio) {
            L.i(TAG, "seekOverlayAudioSyncVideo, not start")
            return
        }
        val audioDuration = audioPlayer.duration
        val audioPositiion = if (videoPosition > 0) videoPosition % audioDuration else 0;
        audioPlayer.seekTo(audioPositiion)
    }

    fun isOverlayAudioPlaying(): Boolean {
        return mOverlayAudioPlayer?.isPlaying ?: false;
    }

    fun setOverlayAudioVolume(leftVolume: Float, rightVolume: Float) {
        mOverlayAudioPlayer?.setVolume(leftVolume, rightVolume);
    }

    /**
     * Handles a seek from the seek bar and moves both players to the same point, so the audio
     * stays in step.
     */
    fun onProgressChanged(progress: Int) {
        if (mVideoMediaPlayer != null) {
            seekVideoPlay(progress)
            seekOverlayAudioSyncVideo(progress)
        }
    }

    /**
     * On API 26 and later, SEEK_CLOSEST lands on the exact frame; the older seekTo(int) uses the
     * player's default mode, which can land on a nearby sync frame.
     */
    fun seekVideoPlay(msec: Int) {
        if (!mHasPrepared) {
            L.i(TAG, "seekVideoPlay, has not prepared")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVideoMediaPlayer?.seekTo(msec.toLong(), MediaPlayer.SEEK_CLOSEST)
        } else {
            mVideoMediaPlayer?.seekTo(msec);
        }
    }

    /**
     * Pauses the player directly rather than through pauseVideo, so the listener hears about the
     * pause only once.
     */
    fun onStartTrackingTouch() {
        setPlayerControllerState(true);

        if (isVideoPlaying()) {
            shouldRestorePlaying = true;
            mVideoMediaPlayer?.pause()
            pauseOverlayAudio()
        }
    }

    /**
     * The listener is told at once, before the delayed resume runs. resumeVideo checks its flags
     * again then, so the resume is skipped if the player was released in the meantime.
     */
    fun onStopTrackingTouch() {
        if (shouldRestorePlaying) {
            setPlayerControllerState(false)
            shouldRestorePlaying = false;
            // 延迟100ms后恢复播放
            postDelayed({
                resumeVideo()
                resumeOverlayAudio()
            }, 100)
            onAlbumVideoViewListener?.onStartVideoWhenStopTrackingTouch()
        }
    }

    /**
     * Replaces the audio track and restarts both players from 0; resumeVideo restarts only a video
     * that was already started once.
     */
    fun startOverlayAudioWithUrl(filePath: String) {
        L.i(TAG, "startOverlayAudioWithUrl,filePath=" + filePath)
        stopOverlayAudio()
        val uri = Uri.fromFile(File(filePath))
        setOverlayAudioUrl(uri)
        startOverlayAudio()

        seekVideoPlay(0)
        if (!isVideoPlaying()) {
            resumeVideo()
        }
        L.i(TAG, "startOverlayAudioWithUrl,leave")
    }

    /**
     * stopVideo must come first so that setVideoData finds the player Idle. Because prepareAsync
     * completes later, startVideo here returns at its not-prepared check unless preparation has
     * already finished.
     */
    fun startVideoWithUrl(filePath: String) {
        L.i(TAG, "startVideoWithUrl,filePath=$filePath")
        stopVideo()
        pauseOverlayAudio()
        seekOverlayAudioSyncVideo(0)

        setVideoData(filePath)
        startVideo()
        if (mHasStartOverlayAudio) {
            resumeOverlayAudio()
        }

        L.i(TAG, "startVideoWithUrl,leave")
    }

    /**
     * Callbacks this view fires; onProgressChanged comes from the polling timer through post, and
     * the others come from the player listeners and the control methods.
     */
    interface OnAlbumVideoViewListener {
        /**
         * 准备完成
         */
        fun onPrepare();
        /**
         * 播放结束
         */
        fun onPlayFinish();
        /**
         * 进度发生变化
         */
        fun onProgressChanged(progress: Int, max: Int)
        /**
         * 播放器控制条，状态改变
         */
        fun onPlayStateChanged(isPlaying: Boolean);

        /**
         * onStopTrackingTouch，结束拖动并恢复播放时回调此方法
         */
        fun onStartVideoWhenStopTrackingTouch();
    }

    companion object {
        /**
         * 视频超出所设大小的code
         */
        const val PLAY_ERROR_CODE_OUT_OFF_SIZE = "100"

        private const val TAG = "[VideoEdit]PlayVideoView"
    }
}
