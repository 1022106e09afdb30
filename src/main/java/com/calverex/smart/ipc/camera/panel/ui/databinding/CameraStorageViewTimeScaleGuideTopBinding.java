/*
 * Binds a separate LinearLayout-rooted layout that also has a single Button with the btn_got_it
 * id. It follows the same flow: an inflate overload creates the views, and bind looks up the
 * button and fails fast if it is missing. The id constant is shared by name across layouts, but
 * each binding only searches the root it is given.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class CameraStorageViewTimeScaleGuideTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGotIt;

  private CameraStorageViewTimeScaleGuideTopBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGotIt) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraStorageViewTimeScaleGuideTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraStorageViewTimeScaleGuideTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent without being added to it. The addView below
    // attaches it only when attachToParent is true, and that case fails if parent is null.
    View root = inflater.inflate(R.layout.camera_storage_view_time_scale_guide_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraStorageViewTimeScaleGuideTopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // With only btn_got_it to find, a missing button makes the NullPointerException below name
    // that view.
    missingId: {
      id = R.id.btn_got_it;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CameraStorageViewTimeScaleGuideTopBinding((LinearLayout) rootView, btnGotIt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
