/*
 * Binds a layout whose root is the custom CameraStorageTopToolBar view, and exposes no child
 * fields. The inflate overloads create the view and pass it to bind. bind checks the root for null
 * and casts it to the custom type, which is then returned by getRoot().
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageTopToolBar;

public final class CameraStorageTopToolBarLayoutBinding implements ViewBinding {
  @NonNull
  private final CameraStorageTopToolBar rootView;

  private CameraStorageTopToolBarLayoutBinding(@NonNull CameraStorageTopToolBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CameraStorageTopToolBar getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageTopToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageTopToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_storage_top_tool_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageTopToolBarLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time. This check turns a null root into
    // a NullPointerException that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child lookups. A root of any other type fails here with ClassCastException.
    return new CameraStorageTopToolBarLayoutBinding((CameraStorageTopToolBar) rootView);
  }
}
