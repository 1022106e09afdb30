/*
 * Binds a ConstraintLayout-rooted dialog layout with a footer LinearLayout and four TextViews:
 * title, tips, confirm and cancel. The inflate overloads create the views and pass them to bind.
 * bind finds the five children by id in a fixed order: footer, cancel, confirm, tips, then title.
 * The first miss ends binding with an exception naming that resource. An instance exists only when
 * all five lookups succeed, so every exposed field refers to a view in the bound tree.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;

public final class DialogAiCloudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDialogFooter;

  @NonNull
  public final TextView tvDialogCancel;

  @NonNull
  public final TextView tvDialogConfirm;

  @NonNull
  public final TextView tvDialogTips;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogAiCloudBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDialogFooter, @NonNull TextView tvDialogCancel,
      @NonNull TextView tvDialogConfirm, @NonNull TextView tvDialogTips,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.llDialogFooter = llDialogFooter;
    this.tvDialogCancel = tvDialogCancel;
    this.tvDialogConfirm = tvDialogConfirm;
    this.tvDialogTips = tvDialogTips;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the dialog views with no parent, so the caller must place or show the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false, so the root takes parent's layout params without being
    // added. The addView below attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiCloudBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups stop at the first failure, so only one missing view is ever reported. For example,
    // if both tv_dialog_tips and tv_dialog_title are missing, id holds R.id.tv_dialog_tips when
    // the break runs, and the title is never looked up.
    missingId: {
      id = R.id.ll_dialog_footer;
      LinearLayout llDialogFooter = ViewBindings.findChildViewById(rootView, id);
      if (llDialogFooter == null) {
        break missingId;
      }

      id = R.id.tv_dialog_cancel;
      TextView tvDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_confirm;
      TextView tvDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_tips;
      TextView tvDialogTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTips == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogAiCloudBinding((ConstraintLayout) rootView, llDialogFooter, tvDialogCancel,
          tvDialogConfirm, tvDialogTips, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
