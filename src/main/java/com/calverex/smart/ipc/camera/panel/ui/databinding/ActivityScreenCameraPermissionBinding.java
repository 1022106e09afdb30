/*
 * Binds the views of the activity_screen_camera_permission layout, which has a LinearLayout root,
 * to eight typed fields. inflate builds the layout and passes its root to bind. bind looks up each
 * child by ID in alphabetical order of ID name and, on the first miss, throws a
 * NullPointerException naming that ID; otherwise the private constructor stores every view.
 */
package com.calverex.smart.ipc.camera.panel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class ActivityScreenCameraPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnNoMore;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final RelativeLayout rlNotificationPermission;

  /**
   * Typed as the library's SwitchButton; if the view at sw_notification is of another class, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchButton swNotification;

  @NonNull
  public final TextView tbTitleView;

  @NonNull
  public final Toolbar toolbarTopView;

  /**
   * Private, so the only way to get an instance is bind, after all eight lookups succeed.
   */
  private ActivityScreenCameraPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNext, @NonNull TextView btnNoMore, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivIllustration, @NonNull RelativeLayout rlNotificationPermission,
      @NonNull SwitchButton swNotification, @NonNull TextView tbTitleView,
      @NonNull Toolbar toolbarTopView) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnNoMore = btnNoMore;
    this.flTitle = flTitle;
    this.ivIllustration = ivIllustration;
    this.rlNotificationPermission = rlNotificationPermission;
    this.swNotification = swNotification;
    this.tbTitleView = tbTitleView;
    this.toolbarTopView = toolbarTopView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenCameraPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenCameraPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only borrows parent for layout params and returns the layout's
    // own root, which bind needs.
    View root = inflater.inflate(R.layout.activity_screen_camera_permission, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenCameraPermissionBinding bind(@NonNull View rootView) {
    // Stays at the ID of the last lookup attempted; after a break it identifies the missing view.
    int id;
    // Any null result breaks out of this block. For example, a missing fl_title leaves id at
    // R.id.fl_title, and the lookups for iv_illustration onward never run.
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_no_more;
      TextView btnNoMore = ViewBindings.findChildViewById(rootView, id);
      if (btnNoMore == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.iv_illustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.rl_notification_permission;
      RelativeLayout rlNotificationPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlNotificationPermission == null) {
        break missingId;
      }

      id = R.id.sw_notification;
      SwitchButton swNotification = ViewBindings.findChildViewById(rootView, id);
      if (swNotification == null) {
        break missingId;
      }

      id = R.id.tb_title_view;
      TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new ActivityScreenCameraPermissionBinding((LinearLayout) rootView, btnNext, btnNoMore,
          flTitle, ivIllustration, rlNotificationPermission, swNotification, tbTitleView,
          toolbarTopView);
    }
    // Converts the failing numeric ID into its resource name so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
