/*
 * Gives typed access to the four text entries of the camera_storage_cloud_popwnd_menu layout under
 * a LinearLayout root. bind finds each entry by id in a fixed order and either builds the wrapper
 * or throws, naming the first missing entry. Both inflate overloads end in bind.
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

public final class CameraStorageCloudPopwndMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStorageCloudAiSet;

  @NonNull
  public final TextView tvStorageCloudDelete;

  @NonNull
  public final TextView tvStorageCloudDownload;

  @NonNull
  public final TextView tvStorageCloudOrder;

  private CameraStorageCloudPopwndMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvStorageCloudAiSet, @NonNull TextView tvStorageCloudDelete,
      @NonNull TextView tvStorageCloudDownload, @NonNull TextView tvStorageCloudOrder) {
    this.rootView = rootView;
    this.tvStorageCloudAiSet = tvStorageCloudAiSet;
    this.tvStorageCloudDelete = tvStorageCloudDelete;
    this.tvStorageCloudDownload = tvStorageCloudDownload;
    this.tvStorageCloudOrder = tvStorageCloudOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageCloudPopwndMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageCloudPopwndMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind expects.
    // addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.camera_storage_cloud_popwnd_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageCloudPopwndMenuBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips straight to the exception with id still set to that
    // entry. For example, a missing tv_storage_cloud_download stops the search before
    // tv_storage_cloud_order.
    missingId: {
      id = R.id.tv_storage_cloud_ai_set;
      TextView tvStorageCloudAiSet = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageCloudAiSet == null) {
        break missingId;
      }

      id = R.id.tv_storage_cloud_delete;
      TextView tvStorageCloudDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageCloudDelete == null) {
        break missingId;
      }

      id = R.id.tv_storage_cloud_download;
      TextView tvStorageCloudDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageCloudDownload == null) {
        break missingId;
      }

      id = R.id.tv_storage_cloud_order;
      TextView tvStorageCloudOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageCloudOrder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four entries are found. A root of another
      // type therefore yields a ClassCastException rather than the missing-view error.
      return new CameraStorageCloudPopwndMenuBinding((LinearLayout) rootView, tvStorageCloudAiSet, tvStorageCloudDelete, tvStorageCloudDownload, tvStorageCloudOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
