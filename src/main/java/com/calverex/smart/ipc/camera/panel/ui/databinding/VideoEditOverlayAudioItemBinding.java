/*
 * Binds a row layout whose LinearLayout root holds two TextViews. The inflate overloads create the
 * view and pass it to bind. bind looks up both children by id and builds the instance only when
 * both exist, so callers can set text through the fields without further lookups.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditOverlayAudioItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoEditRvItemTvIndex;

  @NonNull
  public final TextView videoEditRvItemTvName;

  private VideoEditOverlayAudioItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView videoEditRvItemTvIndex, @NonNull TextView videoEditRvItemTvName) {
    this.rootView = rootView;
    this.videoEditRvItemTvIndex = videoEditRvItemTvIndex;
    this.videoEditRvItemTvName = videoEditRvItemTvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditOverlayAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container, so its layout_*
    // attributes take effect only when some container later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditOverlayAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind needs; parent, if given, only
    // supplies LayoutParams until the optional addView below.
    View root = inflater.inflate(R.layout.video_edit_overlay_audio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditOverlayAudioItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is set before each lookup so the failure path reports the exact missing id; if the index
    // TextView is found and the name one is not, the message carries the resource name of
    // R.id.video_edit_rv_item_tv_name.
    missingId: {
      id = R.id.video_edit_rv_item_tv_index;
      TextView videoEditRvItemTvIndex = ViewBindings.findChildViewById(rootView, id);
      if (videoEditRvItemTvIndex == null) {
        break missingId;
      }

      id = R.id.video_edit_rv_item_tv_name;
      TextView videoEditRvItemTvName = ViewBindings.findChildViewById(rootView, id);
      if (videoEditRvItemTvName == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here, after both lookups succeeded.
      return new VideoEditOverlayAudioItemBinding((LinearLayout) rootView, videoEditRvItemTvIndex,
          videoEditRvItemTvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
