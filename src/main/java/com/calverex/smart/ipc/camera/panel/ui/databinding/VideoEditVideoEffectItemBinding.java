/*
 * Binds a layout whose LinearLayout root holds a single ImageView, exposed as a final field. The
 * inflate overloads create the view and hand it to bind. bind verifies the image child exists
 * before the private constructor pairs it with the root, so a returned instance always has both.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class VideoEditVideoEffectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView videoEditRvItemIvContent;

  private VideoEditVideoEffectItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView videoEditRvItemIvContent) {
    this.rootView = rootView;
    this.videoEditRvItemIvContent = videoEditRvItemIvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent: the root is neither attached nor given LayoutParams by a container.
   */
  @NonNull
  public static VideoEditVideoEffectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoEditVideoEffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root bind expects; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.video_edit_video_effect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoEditVideoEffectItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Typed lookup: the element with this id must be an ImageView or subclass, else the
      // assignment throws ClassCastException.
      id = R.id.video_edit_rv_item_iv_content;
      ImageView videoEditRvItemIvContent = ViewBindings.findChildViewById(rootView, id);
      if (videoEditRvItemIvContent == null) {
        break missingId;
      }

      // Cast requires a LinearLayout root; another root type throws ClassCastException.
      return new VideoEditVideoEffectItemBinding((LinearLayout) rootView,
          videoEditRvItemIvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
