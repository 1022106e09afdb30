/*
 * Gives typed access to the seven controls of the camera_storage_controller_layout layout, six
 * ImageViews and one TextView, under a LinearLayout root. inflate builds the tree and passes it to
 * bind, which resolves every control by id in a fixed order and throws, naming the first that is
 * absent. The wrapper keeps the references only; click handling and state changes belong to
 * callers.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCameraCloudMute;

  @NonNull
  public final ImageView ivCloudAutoFit;

  @NonNull
  public final ImageView ivCloudFullScreen;

  @NonNull
  public final ImageView ivCloudPortraitFullScreen;

  @NonNull
  public final ImageView ivCloudRecord;

  @NonNull
  public final ImageView ivCloudSnapshot;

  @NonNull
  public final TextView tvCloudSpeedPlay;

  /**
   * The constructor is private, so inflate and bind are the only ways to obtain an instance.
   */
  private CameraStorageControllerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCameraCloudMute, @NonNull ImageView ivCloudAutoFit,
      @NonNull ImageView ivCloudFullScreen, @NonNull ImageView ivCloudPortraitFullScreen,
      @NonNull ImageView ivCloudRecord, @NonNull ImageView ivCloudSnapshot,
      @NonNull TextView tvCloudSpeedPlay) {
    this.rootView = rootView;
    this.ivCameraCloudMute = ivCameraCloudMute;
    this.ivCloudAutoFit = ivCloudAutoFit;
    this.ivCloudFullScreen = ivCloudFullScreen;
    this.ivCloudPortraitFullScreen = ivCloudPortraitFullScreen;
    this.ivCloudRecord = ivCloudRecord;
    this.ivCloudSnapshot = ivCloudSnapshot;
    this.tvCloudSpeedPlay = tvCloudSpeedPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return this layout's root for bind, while
    // still using the parent for layout params. addView attaches the root afterwards, so a parent
    // is required when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_storage_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The assignment before each search keeps id on the child being tried, so a break reports that
    // child. A missing iv_cloud_record, for example, is reported even though four earlier controls
    // were found.
    missingId: {
      id = R.id.iv_camera_cloud_mute;
      // findChildViewById is generic, so the assignment casts its result. A view with this id that
      // is not an ImageView would fail with a ClassCastException instead of the missing-view
      // message.
      ImageView ivCameraCloudMute = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraCloudMute == null) {
        break missingId;
      }

      id = R.id.iv_cloud_auto_fit;
      ImageView ivCloudAutoFit = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudAutoFit == null) {
        break missingId;
      }

      id = R.id.iv_cloud_full_screen;
      ImageView ivCloudFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_cloud_portrait_full_screen;
      ImageView ivCloudPortraitFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudPortraitFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_cloud_record;
      ImageView ivCloudRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudRecord == null) {
        break missingId;
      }

      id = R.id.iv_cloud_snapshot;
      ImageView ivCloudSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudSnapshot == null) {
        break missingId;
      }

      id = R.id.tv_cloud_speed_play;
      // Unlike the six image controls before it, this one is typed as a TextView, so the view with
      // this id must be one.
      TextView tvCloudSpeedPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSpeedPlay == null) {
        break missingId;
      }

      return new CameraStorageControllerLayoutBinding((LinearLayout) rootView, ivCameraCloudMute, ivCloudAutoFit, ivCloudFullScreen, ivCloudPortraitFullScreen, ivCloudRecord, ivCloudSnapshot, tvCloudSpeedPlay);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
