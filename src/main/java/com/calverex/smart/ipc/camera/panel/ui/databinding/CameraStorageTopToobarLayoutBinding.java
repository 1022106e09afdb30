/*
 * Binds a RelativeLayout-rooted layout that has a single TextView child, kept as
 * tvCameraStorageToolbarBack. The inflate overloads create the views and hand them to bind. bind
 * finds the one required child by id and throws a NullPointerException naming the resource if it
 * is absent. It then builds the instance through the private constructor.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageTopToobarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCameraStorageToolbarBack;

  private CameraStorageTopToobarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCameraStorageToolbarBack) {
    this.rootView = rootView;
    this.tvCameraStorageToolbarBack = tvCameraStorageToolbarBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageTopToobarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageTopToobarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false gives the root matching layout params.
    // The addView below then attaches it only when asked, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.camera_storage_top_toobar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageTopToobarLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // tv_camera_storage_toolbar_back is the single looked-up id, so the throw below can only
    // report that one view.
    missingId: {
      id = R.id.tv_camera_storage_toolbar_back;
      TextView tvCameraStorageToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraStorageToolbarBack == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CameraStorageTopToobarLayoutBinding((RelativeLayout) rootView,
          tvCameraStorageToolbarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
