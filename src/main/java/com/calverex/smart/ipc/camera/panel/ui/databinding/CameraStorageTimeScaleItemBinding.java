/*
 * Binds a layout whose root is itself a single TextView. That one view is exposed both as
 * getRoot() and as tvStorageTimeScale. bind does no child lookups, so the only ways to fail are a
 * null root or a root that is not a TextView.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageTimeScaleItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvStorageTimeScale;

  private CameraStorageTimeScaleItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvStorageTimeScale) {
    this.rootView = rootView;
    this.tvStorageTimeScale = tvStorageTimeScale;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageTimeScaleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageTimeScaleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_storage_time_scale_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageTimeScaleItemBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation and does no runtime check. A null root is rejected here with
    // a NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text field and the root are the same object, because the layout has nothing besides its
    // root.
    TextView tvStorageTimeScale = (TextView) rootView;

    return new CameraStorageTimeScaleItemBinding((TextView) rootView, tvStorageTimeScale);
  }
}
