/*
 * Binds a list panel whose LinearLayout root holds eight children: a RecyclerView, a
 * ConstraintLayout, five TextViews and a plain View. Callers get an instance through an inflate
 * overload, or by calling bind on an existing view. bind resolves each child by id, stops at the
 * first absent one, and otherwise passes all eight to the private constructor. The RecyclerView is
 * handed over exactly as inflated, so setting its adapter and layout manager is left to the
 * caller.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditPopwndOverlayAudioListBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to LinearLayout; getRoot returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout llCloudDlgSpeedContainer;

  @NonNull
  public final TextView overlayAudioListOriginAudio;

  @NonNull
  public final TextView overlayAudioListOverlayAudio;

  /**
   * bind attaches no adapter or layout manager to this view.
   */
  @NonNull
  public final RecyclerView overlayAudioListRvList;

  @NonNull
  public final TextView overlayAudioListSetVolume;

  /**
   * Bound like the other TextViews; bind sets no visibility or text on it, so it shows whatever
   * the layout declares.
   */
  @NonNull
  public final TextView overlayAudioListTvError;

  /**
   * Typed as plain View, so any widget class carrying this id is accepted.
   */
  @NonNull
  public final View overlayAudioListVOutside;

  @NonNull
  public final TextView tvTitle;

  private VideoEditPopwndOverlayAudioListBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout llCloudDlgSpeedContainer,
      @NonNull TextView overlayAudioListOriginAudio,
      @NonNull TextView overlayAudioListOverlayAudio,
      @NonNull RecyclerView overlayAudioListRvList, @NonNull TextView overlayAudioListSetVolume,
      @NonNull TextView overlayAudioListTvError, @NonNull View overlayAudioListVOutside,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llCloudDlgSpeedContainer = llCloudDlgSpeedContainer;
    this.overlayAudioListOriginAudio = overlayAudioListOriginAudio;
    this.overlayAudioListOverlayAudio = overlayAudioListOverlayAudio;
    this.overlayAudioListRvList = overlayAudioListRvList;
    this.overlayAudioListSetVolume = overlayAudioListSetVolume;
    this.overlayAudioListTvError = overlayAudioListTvError;
    this.overlayAudioListVOutside = overlayAudioListVOutside;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditPopwndOverlayAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout_* attributes have no container to resolve
    // against until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditPopwndOverlayAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind needs; parent only lends
    // LayoutParams before the optional manual addView.
    View root = inflater.inflate(R.layout.video_edit_popwnd_overlay_audio_list, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException, after inflation
    // already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditPopwndOverlayAudioListBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Checked first, so when this container is missing it is the id reported even if later ids
      // are missing too.
      id = R.id.ll_cloud_dlg_speed_container;
      ConstraintLayout llCloudDlgSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCloudDlgSpeedContainer == null) {
        break missingId;
      }

      id = R.id.overlay_audio_list_origin_audio;
      TextView overlayAudioListOriginAudio = ViewBindings.findChildViewById(rootView, id);
      if (overlayAudioListOriginAudio == null) {
        break missingId;
      }

      id = R.id.overlay_audio_list_overlay_audio;
      TextView overlayAudioListOverlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (overlayAudioListOverlayAudio == null) {
        break missingId;
      }

      // Typed lookup: the element with this id must be a RecyclerView or subclass, or the
      // assignment throws ClassCastException.
      id = R.id.overlay_audio_list_rv_list;
      RecyclerView overlayAudioListRvList = ViewBindings.findChildViewById(rootView, id);
      if (overlayAudioListRvList == null) {
        break missingId;
      }

      id = R.id.overlay_audio_list_set_volume;
      TextView overlayAudioListSetVolume = ViewBindings.findChildViewById(rootView, id);
      if (overlayAudioListSetVolume == null) {
        break missingId;
      }

      id = R.id.overlay_audio_list_tv_error;
      TextView overlayAudioListTvError = ViewBindings.findChildViewById(rootView, id);
      if (overlayAudioListTvError == null) {
        break missingId;
      }

      id = R.id.overlay_audio_list_v_outside;
      View overlayAudioListVOutside = ViewBindings.findChildViewById(rootView, id);
      if (overlayAudioListVOutside == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type, after all
      // eight lookups succeeded.
      return new VideoEditPopwndOverlayAudioListBinding((LinearLayout) rootView,
          llCloudDlgSpeedContainer, overlayAudioListOriginAudio, overlayAudioListOverlayAudio,
          overlayAudioListRvList, overlayAudioListSetVolume, overlayAudioListTvError,
          overlayAudioListVOutside, tvTitle);
    }
    // Runs only after a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
