/*
 * Binds a LinearLayout-rooted layout with four TextViews: title, go-to-open, next-step and
 * permission content. An inflate overload creates the views, then bind looks up the four ids in
 * that order. bind throws on the first one absent, naming its resource. The private constructor is
 * reached only when every lookup has returned a view, so none of the public fields is null.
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

public final class DialogPushPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvGoToOpen;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvPermissionContent;

  private DialogPushPermissionGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvGoToOpen, @NonNull TextView tvNextStep,
      @NonNull TextView tvPermissionContent) {
    this.rootView = rootView;
    this.tvDialogTitle = tvDialogTitle;
    this.tvGoToOpen = tvGoToOpen;
    this.tvNextStep = tvNextStep;
    this.tvPermissionContent = tvPermissionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the views detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root fitting layout params but leaves attaching to the
    // check below, where a null parent fails if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_push_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushPermissionGuideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // For example, if title and go-to-open are found but tv_next_step is not, the break leaves id
    // at R.id.tv_next_step. The message then names that view, and tv_permission_content is never
    // checked.
    missingId: {
      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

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

      id = R.id.tv_permission_content;
      TextView tvPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionContent == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogPushPermissionGuideBinding((LinearLayout) rootView, tvDialogTitle,
          tvGoToOpen, tvNextStep, tvPermissionContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
