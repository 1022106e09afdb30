/*
 * Binds a panel layout whose LinearLayout root holds eleven children: two SeekBars, seven
 * TextViews, one plain View and one ConstraintLayout. Both inflate overloads end in bind. bind
 * resolves every child by id in a fixed order and constructs the binding only once all eleven are
 * present, so every public field is non-null for the life of the instance. The fields are final
 * and refer to the views found in that one bind call; binding a different view tree needs a new
 * call.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditPopwndAudioVolumeBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to LinearLayout there and handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar audioVolumeSeekbarOriginAudioVolume;

  @NonNull
  public final SeekBar audioVolumeSeekbarOverlayAudioVolume;

  @NonNull
  public final TextView audioVolumeTvOriginAudioVolume;

  @NonNull
  public final TextView audioVolumeTvOriginAudioVolumeValue;

  @NonNull
  public final TextView audioVolumeTvOverlayAudioVolume;

  @NonNull
  public final TextView audioVolumeTvOverlayAudioVolumeValue;

  @NonNull
  public final TextView audioVolumeTvTitle;

  /**
   * Typed as TextView, so the layout element with this id must be a TextView or subclass;
   * otherwise the assignment from the generic lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TextView audioVolumeViewOriginAudioVolume;

  /**
   * Typed as plain View, so a widget of any class with this id satisfies bind.
   */
  @NonNull
  public final View audioVolumeViewOutside;

  /**
   * Typed as TextView like its origin counterpart; the same ClassCastException rule applies to its
   * layout element.
   */
  @NonNull
  public final TextView audioVolumeViewOverlayAudioVolume;

  @NonNull
  public final ConstraintLayout llCloudDlgSpeedContainer;

  private VideoEditPopwndAudioVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar audioVolumeSeekbarOriginAudioVolume,
      @NonNull SeekBar audioVolumeSeekbarOverlayAudioVolume,
      @NonNull TextView audioVolumeTvOriginAudioVolume,
      @NonNull TextView audioVolumeTvOriginAudioVolumeValue,
      @NonNull TextView audioVolumeTvOverlayAudioVolume,
      @NonNull TextView audioVolumeTvOverlayAudioVolumeValue, @NonNull TextView audioVolumeTvTitle,
      @NonNull TextView audioVolumeViewOriginAudioVolume, @NonNull View audioVolumeViewOutside,
      @NonNull TextView audioVolumeViewOverlayAudioVolume,
      @NonNull ConstraintLayout llCloudDlgSpeedContainer) {
    this.rootView = rootView;
    this.audioVolumeSeekbarOriginAudioVolume = audioVolumeSeekbarOriginAudioVolume;
    this.audioVolumeSeekbarOverlayAudioVolume = audioVolumeSeekbarOverlayAudioVolume;
    this.audioVolumeTvOriginAudioVolume = audioVolumeTvOriginAudioVolume;
    this.audioVolumeTvOriginAudioVolumeValue = audioVolumeTvOriginAudioVolumeValue;
    this.audioVolumeTvOverlayAudioVolume = audioVolumeTvOverlayAudioVolume;
    this.audioVolumeTvOverlayAudioVolumeValue = audioVolumeTvOverlayAudioVolumeValue;
    this.audioVolumeTvTitle = audioVolumeTvTitle;
    this.audioVolumeViewOriginAudioVolume = audioVolumeViewOriginAudioVolume;
    this.audioVolumeViewOutside = audioVolumeViewOutside;
    this.audioVolumeViewOverlayAudioVolume = audioVolumeViewOverlayAudioVolume;
    this.llCloudDlgSpeedContainer = llCloudDlgSpeedContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditPopwndAudioVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root gets no LayoutParams from a container, so whoever adds
    // it later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditPopwndAudioVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent; bind must
    // receive that root to find the children and to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.video_edit_popwnd_audio_volume, parent, false);
    // Attaching happens only after inflation and needs a non-null parent; a null parent here
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditPopwndAudioVolumeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so with several ids absent only the earliest is reported;
      // if both SeekBars are missing, the message names the origin one because it is checked
      // first.
      id = R.id.audio_volume_seekbar_origin_audio_volume;
      SeekBar audioVolumeSeekbarOriginAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeSeekbarOriginAudioVolume == null) {
        break missingId;
      }

      id = R.id.audio_volume_seekbar_overlay_audio_volume;
      SeekBar audioVolumeSeekbarOverlayAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeSeekbarOverlayAudioVolume == null) {
        break missingId;
      }

      id = R.id.audio_volume_tv_origin_audio_volume;
      TextView audioVolumeTvOriginAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeTvOriginAudioVolume == null) {
        break missingId;
      }

      id = R.id.audio_volume_tv_origin_audio_volume_value;
      TextView audioVolumeTvOriginAudioVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeTvOriginAudioVolumeValue == null) {
        break missingId;
      }

      id = R.id.audio_volume_tv_overlay_audio_volume;
      TextView audioVolumeTvOverlayAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeTvOverlayAudioVolume == null) {
        break missingId;
      }

      id = R.id.audio_volume_tv_overlay_audio_volume_value;
      TextView audioVolumeTvOverlayAudioVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeTvOverlayAudioVolumeValue == null) {
        break missingId;
      }

      id = R.id.audio_volume_tv_title;
      TextView audioVolumeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeTvTitle == null) {
        break missingId;
      }

      id = R.id.audio_volume_view_origin_audio_volume;
      TextView audioVolumeViewOriginAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeViewOriginAudioVolume == null) {
        break missingId;
      }

      id = R.id.audio_volume_view_outside;
      View audioVolumeViewOutside = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeViewOutside == null) {
        break missingId;
      }

      id = R.id.audio_volume_view_overlay_audio_volume;
      TextView audioVolumeViewOverlayAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (audioVolumeViewOverlayAudioVolume == null) {
        break missingId;
      }

      // Last of the eleven lookups; a missing container fails only after all ten earlier children
      // were found.
      id = R.id.ll_cloud_dlg_speed_container;
      ConstraintLayout llCloudDlgSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCloudDlgSpeedContainer == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // though all eleven lookups succeeded.
      return new VideoEditPopwndAudioVolumeBinding((LinearLayout) rootView,
          audioVolumeSeekbarOriginAudioVolume, audioVolumeSeekbarOverlayAudioVolume,
          audioVolumeTvOriginAudioVolume, audioVolumeTvOriginAudioVolumeValue,
          audioVolumeTvOverlayAudioVolume, audioVolumeTvOverlayAudioVolumeValue,
          audioVolumeTvTitle, audioVolumeViewOriginAudioVolume, audioVolumeViewOutside,
          audioVolumeViewOverlayAudioVolume, llCloudDlgSpeedContainer);
    }
    // Reached only by a break; getResourceName turns the stored id back into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
