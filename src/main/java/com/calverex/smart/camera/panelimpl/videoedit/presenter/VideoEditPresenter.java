/*
 * Keeps the editing choices (audio switches and volumes, chosen overlay track, current effect) in
 * fields and pushes each change to the attached view. For a disabled track, the view is sent a
 * volume of 0. Each long job takes a number from the volatile task counter. copy checks that
 * number between buffers, and the main-thread callbacks check it again to tell a failure from a
 * cancel. downloadOverlayAudio, selectVideoEffect, downloadVideo, cancelEditVideo and onDestroy
 * all bump the same counter, so starting any of them stops a copy still running for another.
 * createCacheDir must run before an effect can be saved.
 */
package com.calverex.smart.camera.panelimpl.videoedit.presenter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditPresenter;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditView;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditBean;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditOperationCallback;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video editor's logic. The overlay audio tracks come from the cloud (API
 * "thing.m.ipc.video.edit.audio.list") and are downloaded into the cache; an AI effect is made by
 * the cloud (API "thing.m.ipc.video.edit.effect", which answers the effect video's "url") and
 * downloaded into the cache before it plays; the download copies the video shown now (the effect
 * video or the original) into the given folder. Files move on a worker thread; the screen hears
 * the results on the main thread. A cancel stops the copy under way and drops its partial file.
 */
public class VideoEditPresenter implements IVideoEditPresenter {
    private static final String TAG = "[VideoEdit]VideoEditPresenter";
    public static final String API_AUDIO_LIST = "thing.m.ipc.video.edit.audio.list";
    public static final String API_VIDEO_EFFECT = "thing.m.ipc.video.edit.effect";
    /**
     * Failure codes given to VideoEditOperationCallback by downloadOverlayAudio: ERROR_CANCELLED
     * when a later task or a cancel replaced the download.
     */
    public static final int ERROR_DOWNLOAD = -1;
    public static final int ERROR_CANCELLED = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so copies run one after another. A new copy waits until the previous one notices
     * the changed task number and stops.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Business business = new Business(mainHandler);

    private IVideoEditView mView;
    private String homeId;
    private long stockId;
    private String originVideo;
    private long enterPageTimestamp;
    private File cacheDir;
    private File overlayAudioDir;
    /**
     * A boxed Boolean, so that null means the metadata has not been read yet.
     */
    private Boolean hasOriginAudio;

    private boolean enableOriginAudio = true;
    private boolean enableOverlayAudio;
    private float originAudioVolume = 1f;
    private float overlayAudioVolume = 1f;
    private String overlayAudioPath;
    private String overlayAudioName;

    private VideoEffectType videoEffect = VideoEffectType.VIDEO_EFFECT_TYPE_NONE;
    private String effectVideo;
    /** Bumped by each new copy and by a cancel; a copy whose number is no longer current stops. */
    private volatile int task;

    public VideoEditPresenter() {
    }

    public VideoEditPresenter(IVideoEditView view) {
        mView = view;
    }

    @Override
    public void attachView(Object view) {
        if (view instanceof IVideoEditView) {
            mView = (IVideoEditView) view;
        }
    }

    @Override
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @Override
    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    @Override
    public void setOriginVideoData(String videoUrl) {
        this.originVideo = videoUrl;
        // Resetting the cache makes the next hasOriginAudio read the new video's metadata.
        this.hasOriginAudio = null;
    }

    @Override
    public void setEnterPageTimestamp(long timestamp) {
        this.enterPageTimestamp = timestamp;
    }

    @Override
    public void createCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "video_edit");
        overlayAudioDir = new File(cacheDir, "overlay_audio");
        // A failure is only logged. copy creates a missing parent folder again before it writes.
        if (!overlayAudioDir.isDirectory() && !overlayAudioDir.mkdirs()) {
            L.e(TAG, "cannot make " + overlayAudioDir);
        }
    }

    /** Whether the original video has a sound track (read once from its metadata). */
    @Override
    public boolean hasOriginAudio() {
        if (hasOriginAudio == null) {
            boolean has = false;
            if (!TextUtils.isEmpty(originVideo)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Absolute paths are read directly; anything else goes through the URI
                    // overload with an empty header map.
                    if (originVideo.startsWith("/")) {
                        retriever.setDataSource(originVideo);
                    } else {
                        retriever.setDataSource(originVideo, new java.util.HashMap<>());
                    }
                    // Any answer other than "yes", or an exception, leaves false.
                    has = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                } catch (Exception e) {
                    L.e(TAG, "cannot read " + originVideo + ": " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The result is cached even after a failed read, and is not retried until
            // setOriginVideoData.
            hasOriginAudio = has;
        }
        return hasOriginAudio;
    }

    @Override
    public void fetchOverlayAudioList() {
        ThingApiParams params = new ThingApiParams(API_AUDIO_LIST, "1.0");
        params.putPostData("homeId", homeId);
        business.asyncArrayList(params, VideoEditBean.class, new Business.ResultListener<ArrayList<VideoEditBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<VideoEditBean> bizResult, String apiName) {
                L.e(TAG, "audio list failed: " + (bizResponse == null ? "" : bizResponse.getErrorCode()));
                if (mView != null) {
                    mView.onViewFetchOverlayAudioListFail();
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<VideoEditBean> bizResult, String apiName) {
                if (mView != null) {
                    // A missing list reaches the view as an empty one.
                    mView.onViewFetchOverlayAudioList(bizResult == null ? new ArrayList<>() : bizResult);
                }
            }
        });
    }

    @Override
    public String getOverlayAudioCache() {
        // Empty until createCacheDir has run.
        return overlayAudioDir == null ? "" : overlayAudioDir.getAbsolutePath();
    }

    @Override
    public void downloadOverlayAudio(Context context, String url, String path, VideoEditOperationCallback callback) {
        File target = new File(path);
        // copy deletes any file it does not finish, so a non-empty file it left behind is
        // complete. The callback then fires at once on the caller's thread, and no task is
        // started.
        if (target.isFile() && target.length() > 0) {
            callback.onSuccess();
            return;
        }
        // Bumping the counter also stops an effect or video copy still running.
        final int myTask = ++task;
        worker.execute(() -> {
            boolean ok = copy(url, target, myTask, null);
            mainHandler.post(() -> {
                if (ok) {
                    callback.onSuccess();
                } else {
                    // If the number is still current, the copy failed on its own (ERROR_DOWNLOAD).
                    // Otherwise it was replaced. Example: with myTask 5, a cancelEditVideo makes
                    // task 6, so the callback gets ERROR_CANCELLED.
                    callback.onFailure(myTask == task ? ERROR_DOWNLOAD : ERROR_CANCELLED);
                }
            });
        });
    }

    @Override
    public void setOverlayAudioFilePath(String path, String name) {
        overlayAudioPath = path;
        overlayAudioName = name;
        if (mView != null) {
            mView.onViewSetOverlayAudioPath(path, name);
            // The volume follows the switch, so a track picked while overlay audio is off plays at
            // 0.
            mView.onViewSetOverlayAudioVolume(enableOverlayAudio ? overlayAudioVolume : 0f);
        }
    }

    @Override
    public void enableOverlayAudio(boolean enable) {
        // Only the switch goes to the view; the stored volume is left as last set.
        enableOverlayAudio = enable;
        if (mView != null) {
            mView.onViewEnableOverlayAudio(enable);
        }
    }

    @Override
    public boolean isEnableOverlayAudio() {
        return enableOverlayAudio;
    }

    @Override
    public void closeOverlayAudio() {
        // The view is not told, and enableOverlayAudio keeps its value.
        overlayAudioPath = null;
        overlayAudioName = null;
    }

    /** The chosen overlay track (its file), or null. */
    public String getOverlayAudioPath() {
        return overlayAudioPath;
    }

    @Override
    public void enableOriginAudio(boolean enable) {
        enableOriginAudio = enable;
        if (mView != null) {
            // The view hears this switch as a volume: 0 when off, the stored level when on. The
            // stored level survives for the next enable.
            mView.onViewSetOriginAudioVolume(enable ? originAudioVolume : 0f);
        }
    }

    @Override
    public boolean isEnableOriginAudio() {
        return enableOriginAudio;
    }

    @Override
    public float getOriginAudioVolume() {
        return originAudioVolume;
    }

    @Override
    public void setOriginAudioVolume(float volume) {
        originAudioVolume = volume;
        // While the original sound is off, the new level is only stored and reaches the view at
        // the next enable.
        if (enableOriginAudio && mView != null) {
            mView.onViewSetOriginAudioVolume(volume);
        }
    }

    @Override
    public float getOverlayAudioVolume() {
        return overlayAudioVolume;
    }

    @Override
    public void setOverlayAudioVolume(float volume) {
        overlayAudioVolume = volume;
        // While overlay audio is off, the new level is only stored.
        if (enableOverlayAudio && mView != null) {
            mView.onViewSetOverlayAudioVolume(volume);
        }
    }

    @Override
    public void selectVideoEffect(Context context, VideoEffectType type) {
        // Choosing no effect needs no request and does not bump the task counter.
        if (type == VideoEffectType.VIDEO_EFFECT_TYPE_NONE) {
            removeVideoEffect();
            return;
        }
        // Captured so that a failure or cancel can tell the view which effect to return to.
        final VideoEffectType previous = videoEffect;
        // Taken before the request, so any start or cancel while the cloud works makes onSuccess
        // see a stale number.
        final int myTask = ++task;
        if (mView != null) {
            mView.onViewShowConvertDialog();
        }
        ThingApiParams params = new ThingApiParams(API_VIDEO_EFFECT, "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("stockId", stockId);
        params.putPostData("effectType", type.getValue());
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                convertFailed(previous);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // Replaced while the cloud worked: nothing is downloaded, and the view returns to
                // the video and effect shown before.
                if (myTask != task) {
                    if (mView != null) {
                        mView.onViewHideConvertDialog();
                        mView.onViewCancelVideoEffect(currentVideo(), previous);
                    }
                    return;
                }
                String url = bizResult == null ? null : bizResult.getString("url");
                if (TextUtils.isEmpty(url) || cacheDir == null) {
                    convertFailed(previous);
                    return;
                }
                // One file per effect and stock item. For example, value 3 with stockId 42 gives
                // effect_3_42.mp4; choosing it again overwrites that file.
                File target = new File(cacheDir, "effect_" + type.getValue() + "_" + stockId + ".mp4");
                worker.execute(() -> {
                    boolean ok = copy(url, target, myTask, progress -> {
                        if (mView != null) {
                            mView.onViewConvertProgress(progress);
                        }
                    });
                    mainHandler.post(() -> {
                        // Once the view is gone the result is dropped, and even a finished copy is
                        // not recorded as the current effect.
                        if (mView == null) {
                            return;
                        }
                        mView.onViewHideConvertDialog();
                        if (ok) {
                            // Only a finished copy changes these fields, so currentVideo switches
                            // to the effect video only now.
                            videoEffect = type;
                            effectVideo = target.getAbsolutePath();
                            mView.onViewStartPlayEffectVideo(effectVideo);
                        } else if (myTask == task) {
                            convertFailed(previous);
                        } else {
                            mView.onViewCancelVideoEffect(currentVideo(), previous);
                        }
                    });
                });
            }
        });
    }

    private void convertFailed(VideoEffectType previous) {
        if (mView == null) {
            return;
        }
        mView.onViewHideConvertDialog();
        mView.onViewConvertFail();
        // The effect fields change only on success, so currentVideo is still the video shown
        // before the request.
        mView.onViewCancelVideoEffect(currentVideo(), previous);
    }

    /** The video the screen shows now: the effect video, or the original. */
    private String currentVideo() {
        // Both fields must be set; after removeVideoEffect this falls back to the original.
        return videoEffect != VideoEffectType.VIDEO_EFFECT_TYPE_NONE && effectVideo != null ? effectVideo : originVideo;
    }

    public VideoEffectType getVideoEffect() {
        return videoEffect;
    }

    @Override
    public void removeVideoEffect() {
        videoEffect = VideoEffectType.VIDEO_EFFECT_TYPE_NONE;
        effectVideo = null;
        if (mView != null) {
            mView.onViewRemoveVideoEffect(originVideo);
        }
    }

    @Override
    public void downloadVideo(Context context, String folder, String fileName) {
        // The source is fixed now, so an effect chosen during the copy does not change what is
        // saved.
        String source = currentVideo();
        // With nothing to copy, the view gets a failure without ever seeing the dialog.
        if (TextUtils.isEmpty(source)) {
            if (mView != null) {
                mView.onViewDownloadFail();
            }
            return;
        }
        if (mView != null) {
            mView.onViewShowDownloadDialog();
        }
        File target = new File(folder, fileName);
        final int myTask = ++task;
        worker.execute(() -> {
            boolean ok = copy(source, target, myTask, progress -> {
                if (mView != null) {
                    mView.onViewDownloadProgress(progress);
                }
            });
            mainHandler.post(() -> {
                if (mView == null) {
                    return;
                }
                mView.onViewHideDownloadDialog();
                if (ok) {
                    mView.onViewDownloadSuccess();
                } else if (myTask == task) {
                    mView.onViewDownloadFail();
                }
            });
        });
    }

    @Override
    public void cancelEditVideo() {
        // Bumping the counter alone is enough: each running copy stops at its next buffer, and
        // pending callbacks see a stale number.
        task++;
    }

    private interface Progress {
        void onProgress(float progress);
    }

    /**
     * length[0] receives the source size: the file length for local files, or the reported content
     * length for URLs, which is -1 when unknown and turns progress off. A missing local file
     * throws FileNotFoundException, which copy catches.
     */
    private InputStream open(String source, long[] length) throws IOException {
        if (source.startsWith("/")) {
            File file = new File(source);
            length[0] = file.length();
            return new FileInputStream(file);
        }
        Uri uri = Uri.parse(source);
        // file: URIs are read straight from disk. Anything else goes through URL, so a scheme URL
        // cannot open raises an IOException that copy catches.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            length[0] = file.length();
            return new FileInputStream(file);
        }
        URLConnection connection = new URL(source).openConnection();
        length[0] = connection.getContentLengthLong();
        return connection.getInputStream();
    }

    /** Copies source (a path or a URL) into target; false on an error or when the task was replaced. */
    private boolean copy(String source, File target, int myTask, Progress progress) {
        File folder = target.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            L.e(TAG, "cannot make " + folder);
            return false;
        }
        long[] length = new long[1];
        boolean ok = false;
        // try-with-resources closes both streams even when the loop breaks on a cancel.
        try (InputStream in = open(source, length); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked before writing, so no bytes reach the file after a cancel.
                if (myTask != task) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                if (progress != null && length[0] > 0) {
                    // Example: with a length of 1,000,000, after two 65,536-byte buffers done is
                    // 131,072, giving 0.131. min caps the value at 1 when more bytes arrive than
                    // were announced.
                    final float fraction = Math.min(1f, done * 1f / length[0]);
                    mainHandler.post(() -> progress.onProgress(fraction));
                }
            }
            // A break leaves ok false. A task change right after the last read also counts as
            // cancelled.
            ok = myTask == task;
        } catch (IOException e) {
            L.e(TAG, "copy of " + source + " failed: " + e.getMessage());
        }
        // A partial or failed file is removed, so target exists only after a full copy; the delete
        // result is ignored.
        if (!ok) {
            target.delete();
        }
        return ok;
    }

    @Override
    public void onDestroy() {
        // The bump stops running and queued copies; queued ones still open their source but stop
        // at the first buffer. With mView null, their results are dropped. The overlay-audio
        // callback is still called, with ERROR_CANCELLED.
        task++;
        mView = null;
        business.onDestroy();
        worker.shutdown();
    }
}
