/*
 * Binds a layout whose FrameLayout root holds an ImageView and a CircularProgressBar, exposing
 * both as final fields. Both inflate overloads end in bind. bind finds each required child under
 * the root before the private constructor runs, so a returned instance never holds a null view.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.panelimpl.dialog.view.CircularProgressBar;
import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditDialogProgressLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; bind casts it to FrameLayout, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CircularProgressBar progressbar;

  private VideoEditDialogProgressLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull CircularProgressBar progressbar) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoEditDialogProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditDialogProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root, not parent,
    // while a non-null parent still supplies LayoutParams; attaching is done by hand afterwards.
    // With attachToParent true and parent null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.video_edit_dialog_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditDialogProgressLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Each lookup first stores its id, so after a break id holds the one that failed; with
      // ivClose found but progressbar absent, the message names R.id.progressbar.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progressbar;
      CircularProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      return new VideoEditDialogProgressLayoutBinding((FrameLayout) rootView, ivClose, progressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
