/*
 * Binds a LinearLayout-rooted layout that has one RecyclerView child. The layout's container field
 * is the root view itself, so only the RecyclerView needs a lookup. The inflate overloads create
 * the views and pass them to bind. bind throws with the resource name if the RecyclerView id is
 * absent.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageTimeScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTimeScaleContainer;

  @NonNull
  public final RecyclerView rvTimeScale;

  private CameraStorageTimeScaleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTimeScaleContainer, @NonNull RecyclerView rvTimeScale) {
    this.rootView = rootView;
    this.llTimeScaleContainer = llTimeScaleContainer;
    this.rvTimeScale = rvTimeScale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageTimeScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageTimeScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.camera_storage_time_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageTimeScaleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // No lookup is made for the container: it is the root cast to LinearLayout, so
      // llTimeScaleContainer and getRoot() return the same object. A root of another type throws
      // ClassCastException here, before any child lookup.
      LinearLayout llTimeScaleContainer = (LinearLayout) rootView;

      // rv_time_scale is the only id assigned before the break, so whenever the throw is reached
      // it reports this view.
      id = R.id.rv_time_scale;
      RecyclerView rvTimeScale = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeScale == null) {
        break missingId;
      }

      return new CameraStorageTimeScaleBinding((LinearLayout) rootView, llTimeScaleContainer,
          rvTimeScale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
