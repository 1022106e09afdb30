/*
 * Binds an inflated layout to five typed fields: two ImageViews, two TextViews and a TouchSeekBar.
 * Both inflate overloads pass the inflated view to bind. bind looks up the children in a fixed
 * order and builds the binding only if all of them exist. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.ipc.camera.panel.ui.R;

public final class ScreenCameraOperaLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivScreenCamOperaPlay;

  @NonNull
  public final ImageView ivScreenCamOperaVolume;

  @NonNull
  public final TouchSeekBar sbScreenCamOperaVolume;

  @NonNull
  public final TextView tvScreenCamOperaClarity;

  @NonNull
  public final TextView tvScreenCamOperaPlay;

  /**
   * Private; instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private ScreenCameraOperaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivScreenCamOperaPlay, @NonNull ImageView ivScreenCamOperaVolume,
      @NonNull TouchSeekBar sbScreenCamOperaVolume, @NonNull TextView tvScreenCamOperaClarity,
      @NonNull TextView tvScreenCamOperaPlay) {
    this.rootView = rootView;
    this.ivScreenCamOperaPlay = ivScreenCamOperaPlay;
    this.ivScreenCamOperaVolume = ivScreenCamOperaVolume;
    this.sbScreenCamOperaVolume = sbScreenCamOperaVolume;
    this.tvScreenCamOperaClarity = tvScreenCamOperaClarity;
    this.tvScreenCamOperaPlay = tvScreenCamOperaPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenCameraOperaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it. The inflater
   * always gets attachment false, so root is the layout's own top view.
   */
  @NonNull
  public static ScreenCameraOperaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_camera_opera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout when the binding is built, so another root type throws
   * ClassCastException after all lookups pass.
   */
  @NonNull
  public static ScreenCameraOperaLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup lets a break carry the failing id to the throw. For example,
      // a missing sb_screen_cam_opera_volume leaves id at that value even though both image views
      // were found.
      id = R.id.iv_screen_cam_opera_play;
      ImageView ivScreenCamOperaPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCamOperaPlay == null) {
        break missingId;
      }

      id = R.id.iv_screen_cam_opera_volume;
      ImageView ivScreenCamOperaVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCamOperaVolume == null) {
        break missingId;
      }

      id = R.id.sb_screen_cam_opera_volume;
      TouchSeekBar sbScreenCamOperaVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbScreenCamOperaVolume == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_opera_clarity;
      TextView tvScreenCamOperaClarity = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamOperaClarity == null) {
        break missingId;
      }

      id = R.id.tv_screen_cam_opera_play;
      TextView tvScreenCamOperaPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenCamOperaPlay == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view.
      return new ScreenCameraOperaLayoutBinding((ConstraintLayout) rootView, ivScreenCamOperaPlay,
          ivScreenCamOperaVolume, sbScreenCamOperaVolume, tvScreenCamOperaClarity,
          tvScreenCamOperaPlay);
    }
    // Turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
