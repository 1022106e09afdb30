/*
 * Wraps an inflated player-controller layout in typed references to its time labels, progress seek
 * bar and root row. Both inflate overloads funnel into bind, which looks up each required child by
 * id and fails fast if one is absent. The root view is stored twice, as rootView and as
 * videoOperaLl, so both point to the same LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditVideoPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final SeekBar mediaControllerProgress;

  @NonNull
  public final TextView startTime;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final LinearLayout videoOperaLl;

  private VideoEditVideoPlayerControllerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView endTime, @NonNull SeekBar mediaControllerProgress,
      @NonNull TextView startTime, @NonNull LinearLayout videoOperaLl) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.mediaControllerProgress = mediaControllerProgress;
    this.startTime = startTime;
    this.videoOperaLl = videoOperaLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditVideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditVideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand, so the inflated root
    // (not the parent) is what gets bound; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.video_edit_video_player_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditVideoPlayerControllerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the exception after the block names exactly the first missing view.
    missingId: {
      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.media_controller_progress;
      SeekBar mediaControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerProgress == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      LinearLayout videoOperaLl = (LinearLayout) rootView;

      return new VideoEditVideoPlayerControllerBinding((LinearLayout) rootView, endTime,
          mediaControllerProgress, startTime, videoOperaLl);
    }
    // Turns the failing integer id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
