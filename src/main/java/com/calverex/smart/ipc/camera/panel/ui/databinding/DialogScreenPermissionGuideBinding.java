/*
 * Binds a LinearLayout-rooted layout with two TextViews, tvGoToOpen and tvNextStep. An inflate
 * overload creates the views, and bind looks up go-to-open first, then next-step. bind throws on
 * the first one absent. Only a root with both children yields an instance, and its fields are
 * fixed from then on.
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

public final class DialogScreenPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoToOpen;

  @NonNull
  public final TextView tvNextStep;

  private DialogScreenPermissionGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGoToOpen, @NonNull TextView tvNextStep) {
    this.rootView = rootView;
    this.tvGoToOpen = tvGoToOpen;
    this.tvNextStep = tvNextStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScreenPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScreenPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached. The addView below attaches
    // it only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_screen_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScreenPermissionGuideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // If tv_go_to_open is missing, the break runs before id is set to tv_next_step, so the message
    // names go-to-open even when both views are absent.
    missingId: {
      id = R.id.tv_go_to_open;
      TextView tvGoToOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToOpen == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogScreenPermissionGuideBinding((LinearLayout) rootView, tvGoToOpen,
          tvNextStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
