/*
 * The callbacks come in groups. Downloads and conversions each have a dialog that is shown, given
 * progress, hidden and told the outcome. The audio callbacks carry the volumes, the path and the
 * switch state, and the list callbacks carry the overlay audio list or its failure. Both
 * onViewRemoveVideoEffect and onViewCancelVideoEffect hand back the original video so the player
 * can return to it.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

import java.util.ArrayList;

/**
 * The video editor screen as its presenter drives it. Progress values are fractions from 0 to 1.
 */
public interface IVideoEditView {
    void onViewShowDownloadDialog();

    void onViewDownloadProgress(float progress);

    void onViewHideDownloadDialog();

    void onViewDownloadSuccess();

    void onViewDownloadFail();

    void onViewSetOverlayAudioVolume(float volumeFactor);

    void onViewSetOriginAudioVolume(float volumeFactor);

    void onViewSetOverlayAudioPath(String overlayAudioPath, String overlayAudioName);

    void onViewEnableOverlayAudio(boolean isChecked);

    void onViewRemoveVideoEffect(String originVideo);

    void onViewCancelVideoEffect(String originVideo, VideoEffectType type);

    void onViewStartPlayEffectVideo(String url);

    void onViewShowConvertDialog();

    void onViewConvertProgress(float progress);

    void onViewHideConvertDialog();

    void onViewConvertFail();

    void onViewFetchOverlayAudioList(ArrayList<VideoEditBean> data);

    void onViewFetchOverlayAudioListFail();
}
