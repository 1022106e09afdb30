/*
 * Binds a layout whose LinearLayout root holds a single TextView. The inflate overloads create the
 * view and pass it to bind. bind checks for that one child and wraps it with the root; if the
 * child is absent it throws before any binding exists.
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

public final class VideoEditPopwndVideoEffectNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoEditRvItemTvName;

  private VideoEditPopwndVideoEffectNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView videoEditRvItemTvName) {
    this.rootView = rootView;
    this.videoEditRvItemTvName = videoEditRvItemTvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent: the root gets no container LayoutParams and is not attached.
   */
  @NonNull
  public static VideoEditPopwndVideoEffectNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditPopwndVideoEffectNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root for bind; attaching, when asked, happens by hand
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.video_edit_popwnd_video_effect_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditPopwndVideoEffectNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The same R.id constant is looked up by VideoEditOverlayAudioItemBinding; each binding
      // searches only below its own root, so the two do not interfere.
      id = R.id.video_edit_rv_item_tv_name;
      TextView videoEditRvItemTvName = ViewBindings.findChildViewById(rootView, id);
      if (videoEditRvItemTvName == null) {
        break missingId;
      }

      // Cast to LinearLayout; any other root type throws ClassCastException here.
      return new VideoEditPopwndVideoEffectNameBinding((LinearLayout) rootView,
          videoEditRvItemTvName);
    }
    // With one lookup, this failure path always reports video_edit_rv_item_tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
