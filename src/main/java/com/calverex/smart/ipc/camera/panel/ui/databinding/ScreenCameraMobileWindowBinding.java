/*
 * Binds an inflated layout to four typed fields: a Fresco SimpleDraweeView, two ImageViews and a
 * LocalCameraMonitor. Both inflate overloads end in bind. bind checks the children in a fixed
 * order. It either returns a binding around the root cast to ConstraintLayout or throws a
 * NullPointerException with the name of the first missing id.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.screen.view.LocalCameraMonitor;

public final class ScreenCameraMobileWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivScreenCamMobileAvatar;

  @NonNull
  public final ImageView ivScreenCamMobileChange;

  @NonNull
  public final LocalCameraMonitor ivScreenCamMobileView;

  @NonNull
  public final ImageView ivScreenCamMobileWindowDefault;

  /**
   * Private; reached only from bind after every view was found to be non-null.
   */
  private ScreenCameraMobileWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivScreenCamMobileAvatar,
      @NonNull ImageView ivScreenCamMobileChange,
      @NonNull LocalCameraMonitor ivScreenCamMobileView,
      @NonNull ImageView ivScreenCamMobileWindowDefault) {
    this.rootView = rootView;
    this.ivScreenCamMobileAvatar = ivScreenCamMobileAvatar;
    this.ivScreenCamMobileChange = ivScreenCamMobileChange;
    this.ivScreenCamMobileView = ivScreenCamMobileView;
    this.ivScreenCamMobileWindowDefault = ivScreenCamMobileWindowDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenCameraMobileWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The root is added by hand before bind runs, so if
   * a view is missing, the exception is thrown after the root is already attached.
   */
  @NonNull
  public static ScreenCameraMobileWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_camera_mobile_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root, which is cast when the binding is built. The check order
   * (avatar, change, view, default) decides which missing id is reported when several are absent.
   */
  @NonNull
  public static ScreenCameraMobileWindowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_screen_cam_mobile_avatar;
      SimpleDraweeView ivScreenCamMobileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCamMobileAvatar == null) {
        break missingId;
      }

      id = R.id.iv_screen_cam_mobile_change;
      ImageView ivScreenCamMobileChange = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCamMobileChange == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to LocalCameraMonitor happens at this
      // assignment. A view of another type under this id throws ClassCastException here rather
      // than in the lookup.
      id = R.id.iv_screen_cam_mobile_view;
      LocalCameraMonitor ivScreenCamMobileView = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCamMobileView == null) {
        break missingId;
      }

      id = R.id.iv_screen_cam_mobile_window_default;
      ImageView ivScreenCamMobileWindowDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenCamMobileWindowDefault == null) {
        break missingId;
      }

      return new ScreenCameraMobileWindowBinding((ConstraintLayout) rootView,
          ivScreenCamMobileAvatar, ivScreenCamMobileChange, ivScreenCamMobileView,
          ivScreenCamMobileWindowDefault);
    }
    // id still holds the lookup that broke out, and getResourceName gives its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
