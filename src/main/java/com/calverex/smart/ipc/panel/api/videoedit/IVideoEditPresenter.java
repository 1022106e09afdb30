/*
 * The setters give the presenter the context of one editing session: home, stock id, source video
 * URL and entry time, and createCacheDir takes a Context to set up local storage. Overlay audio
 * flows from fetchOverlayAudioList, whose list reaches the view's onViewFetchOverlayAudioList, to
 * downloadOverlayAudio into getOverlayAudioCache, and then to setOverlayAudioFilePath. Effects and
 * the final download report conversion and download progress through the IVideoEditView.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

import android.content.Context;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;

/**
 * The video editor's logic: the video to edit, the overlay audio tracks and both volumes, the AI
 * video effects, and the download of the result. Volumes are factors from 0 to 1.
 */
public interface IVideoEditPresenter extends IBasePresenter<Object, IVideoEditView> {
    void setHomeId(String homeId);

    void setStockId(long stockId);

    void setOriginVideoData(String videoUrl);

    void setEnterPageTimestamp(long timestamp);

    void createCacheDir(Context context);

    boolean hasOriginAudio();

    void fetchOverlayAudioList();

    /** The folder the overlay audio tracks are downloaded to. */
    String getOverlayAudioCache();

    /**
     * The callback reports only the end of this one download, not through the view.
     */
    void downloadOverlayAudio(Context context, String url, String path, VideoEditOperationCallback callback);

    void setOverlayAudioFilePath(String path, String name);

    void enableOverlayAudio(boolean enable);

    boolean isEnableOverlayAudio();

    void closeOverlayAudio();

    void enableOriginAudio(boolean enable);

    boolean isEnableOriginAudio();

    float getOriginAudioVolume();

    void setOriginAudioVolume(float volume);

    float getOverlayAudioVolume();

    void setOverlayAudioVolume(float volume);

    void selectVideoEffect(Context context, VideoEffectType type);

    void removeVideoEffect();

    void downloadVideo(Context context, String folder, String fileName);

    /** Stops the conversion or download under way. */
    void cancelEditVideo();
}
