/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the binding's root is
 * that parent rather than a view of its own. inflate adds the inflated layout under parent and
 * then runs bind on parent. bind finds a FrameLayout and a TextureView by id, and can also be
 * called on any view that already contains both.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditVideoPlayerBinding implements ViewBinding {
  /**
   * Typed as View and stored without a cast, because it is whichever container was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flVideoView;

  @NonNull
  public final TextureView mgVideoView;

  private VideoEditVideoPlayerBinding(@NonNull View rootView, @NonNull FrameLayout flVideoView,
      @NonNull TextureView mgVideoView) {
    this.rootView = rootView;
    this.flVideoView = flVideoView;
    this.mgVideoView = mgVideoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at run time; it fails before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so the return value is
    // ignored and bind searches parent itself.
    inflater.inflate(R.layout.video_edit_video_player, parent);
    return bind(parent);
  }

  @NonNull
  public static VideoEditVideoPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.fl_video_view;
      FrameLayout flVideoView = ViewBindings.findChildViewById(rootView, id);
      if (flVideoView == null) {
        break missingId;
      }

      id = R.id.mg_video_view;
      TextureView mgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoView == null) {
        break missingId;
      }

      // rootView is stored uncast, so getRoot returns the same container that was passed in.
      return new VideoEditVideoPlayerBinding(rootView, flVideoView, mgVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
